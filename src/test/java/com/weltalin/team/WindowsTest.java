/*
 * Drives the plug-in's chest windows as a player would: opening them by command, reading item
 * names and lore in fixed slots, and clicking slots with the left or right button. The member
 * window puts a head per member from slot 0 and buttons at 48, 49 and 50. The apply list puts
 * applicants from slot 0 with a return button at 49. The invited player gets a nine-slot window
 * with accept at 3 and deny at 5. All tests share one server, so each uses its own name prefix.
 */
package com.weltalin.team;

import static com.weltalin.team.TestServer.heard;
import static com.weltalin.team.TestServer.join;
import static com.weltalin.team.TestServer.joinTeam;
import static com.weltalin.team.TestServer.run;
import static java.util.Arrays.asList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.team.api.TeamAPI;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WindowsTest {
    static TeamAPI api;

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
        api = TeamMain.getTeamAPI();
    }

    private static ItemMeta meta(Player p, int slot) {
        // Throws NullPointerException when no window is open or the slot is empty, which fails the
        // test.
        return p.getOpenInventory().getItem(slot).getItemMeta();
    }

    /**
     * The captain is prefix plus Cap and the member prefix plus Member. Joining with the member's
     * name again later returns that same player.
     */
    private static Player captainWithMember(String prefix) {
        Player cap = join(prefix + "Cap");
        run(cap, "pt create");
        joinTeam(cap, join(prefix + "Member"));
        return cap;
    }

    @Test
    void theMemberWindowShowsAHeadPerMemberAndItsButtons() {
        Player cap = captainWithMember("Mw");
        // join with an existing name gives back the same player, so the level is set on the member
        // already in the team and shows in its lore.
        join("MwMember").setLevel(7);
        run(cap, "pt window member");
        assertEquals("队伍成员 1/1 页", cap.getOpenInventory().getTitle());
        assertEquals("§6[队长] MwCap", meta(cap, 0).getDisplayName());
        // The head is a skull whose owner is the captain's name.
        assertEquals("MwCap", ((SkullMeta) meta(cap, 0)).getOwner());
        assertEquals("§fMwMember", meta(cap, 1).getDisplayName());
        assertEquals(asList("§7等级: 7", "§7队长: MwCap"), meta(cap, 1).getLore());
        // Slots after the last member stay empty.
        assertNull(cap.getOpenInventory().getItem(2));
        assertEquals("§a申请列表", meta(cap, 48).getDisplayName());
        assertEquals("§c退出队伍", meta(cap, 49).getDisplayName());
        assertEquals("§e队伍信息", meta(cap, 50).getDisplayName());
        assertEquals(asList("§7友军伤害: §a§l关闭", "§7拾取模式:", "§f - §a正常模式", "§f - §b分享模式", "§f - §d随机分配", "§7当前: §a正常模式",
                "§7左键切换拾取模式, 右键切换友军伤害"), meta(cap, 50).getLore());
    }

    @Test
    void aPlayerWithoutATeamGetsOneCreatedBeforeTheMemberWindow() {
        Player p = join("MwLoner");
        // m is taken as member, and the team is created first because the player had none.
        run(p, "pt window m");
        assertTrue(api.hasTeam(p));
        assertEquals("§6[队长] MwLoner", meta(p, 0).getDisplayName());
    }

    @Test
    void theMemberWindowStopsWhenCreatingTheTeamIsRefused() {
        Player p = join("MwDenied");
        p.setPermission("pxteam.create", false);
        // With pxteam.create denied, the reply is exactly two messages, and the missing team shows
        // the command stopped before any window.
        assertEquals(2, run(p, "pt window m").size());
        assertFalse(api.hasTeam(p));
    }

    @Test
    void leftClickOnTeamInfoChangesThePickupStyleAndReopens() {
        Player cap = captainWithMember("Pc");
        run(cap, "pt window m");
        cap.click(50, ClickType.LEFT);
        assertEquals(1, api.getTeam(cap).getPickUpStyle());
        assertEquals("§7当前: §b分享模式", meta(cap, 50).getLore().get(5));
    }

    @Test
    void rightClickOnTeamInfoTogglesFriendlyFireForTheCaptain() {
        Player cap = captainWithMember("Ff");
        run(cap, "pt window m");
        cap.click(50, ClickType.RIGHT);
        assertTrue(api.getTeam(cap).isFriendfire());
        assertEquals("§7友军伤害: §c§l开启", meta(cap, 50).getLore().get(0));
    }

    @Test
    void aMembersFriendlyFireClickIsRefused() {
        Player cap = captainWithMember("Fn");
        Player member = join("FnMember");
        run(member, "pt window m");
        // The member's right click leaves friendly fire off and only sends the not-captain
        // message.
        member.click(50, ClickType.RIGHT);
        assertFalse(api.getTeam(cap).isFriendfire());
        assertTrue(heard(member, "§c你不是队长"));
    }

    @Test
    void theApplyListButtonOpensTheApplyList() {
        Player cap = captainWithMember("Al");
        run(cap, "pt window m");
        cap.click(48, ClickType.LEFT);
        assertEquals("申请列表 1/1 页", cap.getOpenInventory().getTitle());
    }

    @Test
    void theQuitButtonQuitsTheTeamAndClosesTheWindow() {
        Player cap = captainWithMember("Qb");
        Player member = join("QbMember");
        run(member, "pt window m");
        // Slot 49 takes out only the player who clicks; the captain's team remains and the
        // member's window is closed.
        member.click(49, ClickType.LEFT);
        assertFalse(api.hasTeam(member));
        assertTrue(api.hasTeam(cap));
        assertNull(member.getOpenInventory());
    }

    @Test
    void theApplyListShowsTheApplicantsAndItsClicksAcceptRefuseAndReturn() {
        Player cap = join("ApCap");
        Player first = join("ApFirst");
        Player second = join("ApSecond");
        first.setLevel(3);
        run(cap, "pt create");
        run(first, "pt apply ApCap");
        run(second, "pt apply ApCap");
        run(cap, "pt window apply");
        assertEquals("§fApFirst", meta(cap, 0).getDisplayName());
        assertEquals(asList("§7等级: 3", "§a左键接受 §c右键拒绝"), meta(cap, 0).getLore());
        assertEquals("§fApSecond", meta(cap, 1).getDisplayName());
        assertEquals("§a返回", meta(cap, 49).getDisplayName());
        // A left click accepts the applicant. The list is rebuilt, so the second applicant moves
        // up to slot 0.
        cap.click(0, ClickType.LEFT);
        assertTrue(api.isSameTeam(cap, first));
        assertEquals("§fApSecond", meta(cap, 0).getDisplayName());
        // A right click refuses, emptying the list without adding the player.
        cap.click(0, ClickType.RIGHT);
        assertTrue(api.getTeam(cap).getApplyList().isEmpty() && !api.hasTeam(second));
        // The return button at 49 goes back to the member window.
        cap.click(49, ClickType.LEFT);
        assertEquals("队伍成员 1/1 页", cap.getOpenInventory().getTitle());
        // c is taken as close, which leaves no open window.
        run(cap, "pt window c");
        assertNull(cap.getOpenInventory());
    }

    @Test
    void theInvitationWindowOpensToTheInvitedPlayerAndAccepts() {
        Player cap = join("IwCap");
        Player guest = join("IwGuest");
        run(cap, "pt create");
        run(cap, "pt invite IwGuest");
        // The invite alone opens this window for the guest, with the captain's name in the title.
        assertEquals("玩家 IwCap 的组队邀请", guest.getOpenInventory().getTitle());
        assertEquals(9, guest.getOpenInventory().getSize());
        assertEquals("§a接受邀请", meta(guest, 3).getDisplayName());
        assertEquals("§c拒绝邀请", meta(guest, 5).getDisplayName());
        guest.click(3, ClickType.LEFT);
        assertTrue(api.isSameTeam(cap, guest));
        assertNull(guest.getOpenInventory());
        // The guest is still not op after accepting.
        assertFalse(guest.isOp());
    }

    @Test
    void theInvitationWindowsDenyRefusesTheInvitation() {
        Player cap = join("IdCap");
        Player guest = join("IdGuest");
        run(cap, "pt create");
        run(cap, "pt invite IdGuest");
        // Deny at slot 5 removes the invitation, tells the captain and closes the guest's window.
        guest.click(5, ClickType.LEFT);
        List<?> invitations = api.getTeam(cap).getInvitationList();
        assertTrue(invitations.isEmpty() && !api.hasTeam(guest));
        assertTrue(heard(cap, "对方拒绝了你的组队邀请"));
        assertNull(guest.getOpenInventory());
    }
}
