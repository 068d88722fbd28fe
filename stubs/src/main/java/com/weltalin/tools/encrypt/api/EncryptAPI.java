// Stand-in for the maker's licence check (its licence server). It always refuses: no key,
// setting or start passes it.
package com.weltalin.tools.encrypt.api;

import org.bukkit.plugin.Plugin;

public final class EncryptAPI {
    private EncryptAPI() {
    }

    public static boolean pxp1_0_0(Plugin plugin, String version) {
        return false;
    }
}
