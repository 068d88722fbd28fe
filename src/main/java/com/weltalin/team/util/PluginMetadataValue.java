/*
 * Wraps any object with its owning plugin so it can be stored as Bukkit metadata; value() returns
 * the object as given, and getOwningPlugin() lets Bukkit remove just this plugin's entries.
 */
package com.weltalin.team.util;

import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public final class PluginMetadataValue implements MetadataValue{
	
	/**
	 * Held by reference, so later changes to a mutable object show through value().
	 */
	private Object value;
	private Plugin owningPlugin;
	
	public PluginMetadataValue(Object value, Plugin owningPlugin) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}

	@Override
	public final Object value() {
		return value;
	}

	@Override
	public final int asInt() {
		return 0;
	}

	@Override
	public final float asFloat() {
		return 0;
	}

	@Override
	public final double asDouble() {
		return 0;
	}

	@Override
	public final long asLong() {
		return 0;
	}

	@Override
	public final short asShort() {
		return 0;
	}

	@Override
	public final byte asByte() {
		return 0;
	}

	@Override
	public final boolean asBoolean() {
		return false;
	}

	@Override
	public final String asString() {
		return null;
	}

	@Override
	public final Plugin getOwningPlugin() {
		return owningPlugin;
	}

	@Override
	public final void invalidate() {
	}

}
