/*
 * Normal pick-up that still gives the stack to the picker but reports shared drops, under its own
 * configured style name.
 */
package com.weltalin.team.api.impl.pickup;

import com.weltalin.team.TeamMain;

public final class SharePickUp extends NormalPickUp {
    @Override
    public final String getStyleName() {
        return TeamMain.getColoredString("team.pick-up-title.share", "分享模式");
    }

    @Override
    public final boolean sharedDrop() {
        return true;
    }
}
