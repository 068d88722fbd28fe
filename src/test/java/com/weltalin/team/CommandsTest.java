/*
 * Runs the team subcommands end to end on a TestServer: each test joins players with fresh names,
 * sends commands as text, and checks the replies, the state read back through TeamAPI or TeamDao,
 * and the last event fired. The server is started once for the whole class and shared, so tests
 * stay apart through distinct name prefixes, not cleanup. The refusal tests walk one team through
 * states in a set order, because each reply depends on what earlier steps stored. Where a test
 * changes shared state such as TestServer.cancelRefusal, it puts it back right after.
 */
package com.weltalin.team;

import static com.weltalin.team.TestServer.assertReply;
import static com.weltalin.team.TestServer.heard;
import static com.weltalin.team.TestServer.join;
import static com.weltalin.team.TestServer.joinTeam;
import static com.weltalin.team.TestServer.lastEvent;
import static com.weltalin.team.TestServer.run;
import static java.util.Collections.singletonList;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.weltalin.team.api.PickUp;
import com.weltalin.team.api.Team;
import com.weltalin.team.api.TeamAPI;
import com.weltalin.team.api.event.PlayerAcceptApplyEvent;
import com.weltalin.team.api.event.PlayerAcceptInvitationEvent;
import com.weltalin.team.api.event.PlayerApplyJoinEvent;
import com.weltalin.team.api.event.PlayerCreateTeamEvent;
import com.weltalin.team.api.event.PlayerInvitationJoinEvent;
import com.weltalin.team.api.event.PlayerKickPlayerEvent;
import com.weltalin.team.api.event.PlayerRefuseApplyEvent;
import com.weltalin.team.api.event.PlayerRefuseInvitationEvent;
import com.weltalin.team.api.event.PlayerTempPickUpEvent;
import com.weltalin.team.database.TeamDao;
import com.weltalin.team.database.TeamTable;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * Shared by every test and only valid after TestServer.start has run.
     */
    static TeamAPI api;

    @BeforeAll
    static void start() throws Exception {
        TestServer.start();
        api = TeamMain.getTeamAPI();
    }

    @Test
    void helpShowsOnlyTheLinesThatTheSenderMayUse() {
        Player p = join("Helper");
        List<String> lines = run(p, "pt help");
        // 13 help lines with the default nodes, and none mentions reload.
        assertEquals(13, lines.size());
        assertTrue(lines.stream().noneMatch(l -> l.contains("reload")));
        p.setPermission("pxteam.kick", false);
        // Denying pxteam.kick removes exactly one line, because each subcommand's showUsage checks
        // its own node.
        assertEquals(12, run(p, "pt help").size());
    }

    @Test
    void createMakesTheCreatorCaptainOfATeamNamedByTheArgumentOrThePlayer() {
        Player p = join("Creator");
        // The first argument becomes the team name.
        assertReply(p, "pt create Wolves", "创建队伍成功... 队伍名: [ §fWolves");
        Team team = api.getTeam(p);
        assertEquals("Wolves", team.getTeamName());
        assertSame(p, team.getCaptain());
        assertEquals(singletonList(p), team.getTeamList());
        assertSame(p, lastEvent(PlayerCreateTeamEvent.class).getPlayer());
        // A second create by a player who already has a team is refused.
        assertReply(p, "pt create", "你已经在队伍中了");
        Player q = join("Nameless");
        run(q, "pt create");
        // Without an argument the team takes the creator's name.
        assertEquals("Nameless", api.getTeam(q).getTeamName());
    }

    @Test
    void applyStoresTheApplicationAndTellsBothPlayers() {
        Player cap = join("ApCap");
        Player app = join("ApApp");
        run(cap, "pt create");
        assertReply(app, "pt apply ApCap", "申请成功");
        assertTrue(heard(cap, "有人申请入队"));
        assertEquals(singletonList(app), api.getTeam(cap).getApplyList());
        PlayerApplyJoinEvent e = lastEvent(PlayerApplyJoinEvent.class);
        assertSame(app, e.getPlayer());
        assertSame(cap, e.getTarget());
    }

    @Test
    void applyRefusals() {
        Player cap = join("ArCap");
        Player lone = join("ArLone");
        Player app = join("ArApp");
        run(cap, "pt create");
        // Each refusal is checked in turn: an offline name, a target without a team, applying to
        // oneself, a repeated application, an applicant who already has a team.
        assertReply(app, "pt apply Nobody", "你输入的玩家不存在或者不在线");
        assertReply(app, "pt apply ArLone", "对方没有队伍");
        assertReply(cap, "pt apply ArCap", "别怼自己");
        run(app, "pt apply ArCap");
        assertReply(app, "pt apply ArCap", "你已经申请了入队");
        run(lone, "pt create");
        assertReply(lone, "pt apply ArCap", "你已经在队伍中了");
        // Size 1 with only the captain in the team makes it full, so a new applicant is refused.
        api.getTeam(cap).setSize(1);
        assertReply(join("ArLate"), "pt apply ArCap", "对方的队伍已经人满为患了");
    }

    @Test
    void inviteTellsTheInvitedPlayerAndFiresTheEvent() {
        Player cap = join("InCap");
        Player guest = join("InGuest");
        run(cap, "pt create Inn");
        assertReply(cap, "pt invite InGuest", "邀请成功");
        assertTrue(heard(guest, "玩家 §fInCap§e 邀请你加入队伍"));
        assertEquals(singletonList(guest), api.getTeam(cap).getInvitationList());
        PlayerInvitationJoinEvent e = lastEvent(PlayerInvitationJoinEvent.class);
        assertSame(cap, e.getPlayer());
        assertSame(guest, e.getTarget());
        assertEquals("Inn", e.getTeam().getTeamName());
    }

    @Test
    void inviteRefusals() {
        Player cap = join("IrCap");
        Player member = join("IrMember");
        join("IrGuest");
        // Before creating a team the captain is refused as not in a team, while the target name
        // still resolves.
        assertReply(cap, "pt invite IrGuest", "你不在队伍中");
        run(cap, "pt create");
        joinTeam(cap, member);
        assertReply(member, "pt invite IrGuest", "你不是队长");
        assertReply(cap, "pt invite IrCap", "别怼自己");
        // An unknown name is answered by the command itself before any team check.
        assertReply(cap, "pt invite Nobody", "你输入的玩家不存在或者不在线");
        run(join("IrOther"), "pt create");
        assertReply(cap, "pt invite IrOther", "对方已经在队伍中了");
        run(cap, "pt invite IrGuest");
        assertReply(cap, "pt invite IrGuest", "你已经邀请了对方");
        // Size 2 with captain and member makes the team full for the next invitation.
        api.getTeam(cap).setSize(2);
        assertReply(cap, "pt invite " + join("IrLate").getName(), "你的队伍已经人满为患了");
    }

    @Test
    void acceptApplyMakesTheApplicantAMember() {
        Player cap = join("AaCap");
        Player app = join("AaApp");
        run(cap, "pt create");
        run(app, "pt apply AaCap");
        // Accepting clears the application list and the team-wide join notice reaches the new
        // member too.
        run(cap, "pt accept apply AaApp");
        assertTrue(api.isSameTeam(cap, app));
        assertTrue(heard(app, "玩家 §fAaApp§e 加入了队伍..."));
        assertTrue(api.getTeam(cap).getApplyList().isEmpty());
        PlayerAcceptApplyEvent e = lastEvent(PlayerAcceptApplyEvent.class);
        assertSame(cap, e.getPlayer());
        assertSame(app, e.getTarget());
    }

    @Test
    void acceptInvitationJoinsTheInvitersTeam() {
        Player cap = join("AiCap");
        Player guest = join("AiGuest");
        run(cap, "pt create");
        run(cap, "pt invite AiGuest");
        run(guest, "pt accept invitation AiCap");
        assertTrue(api.isSameTeam(cap, guest));
        assertTrue(heard(cap, "玩家 §fAiGuest§e 加入了队伍..."));
        PlayerAcceptInvitationEvent e = lastEvent(PlayerAcceptInvitationEvent.class);
        assertSame(guest, e.getPlayer());
        assertSame(cap, e.getTarget());
    }

    @Test
    void acceptRefusalsForCaptainshipApplicationLevelRangeAndFullTeam() {
        Player cap = join("AcCap");
        Player member = join("AcMember");
        Player app = join("AcApp");
        Player app2 = join("AcApp2");
        run(cap, "pt create");
        joinTeam(cap, member);
        run(app, "pt apply AcCap");
        run(app2, "pt apply AcCap");
        // "a" is accepted for "apply", and only the captain may accept.
        assertReply(member, "pt accept a AcApp", "你不是队长,没有权限这么做");
        assertReply(cap, "pt accept a " + join("AcNobody").getName(), "对方并没有申请入队");
        TeamDao storage = TeamMain.getInstance().getStorage();
        int id = storage.getTeamId(cap, TeamTable.TEAM_MEMBER);
        // Sets the team's level range to 10–20 directly in storage by team id.
        storage.setMinLevel(id, 10);
        storage.setMaxLevel(id, 20);
        app.setLevel(9);
        assertReply(cap, "pt accept a AcApp", "该玩家的等级不在队伍等级范围内");
        app.setLevel(21);
        assertReply(cap, "pt accept a AcApp", "该玩家的等级不在队伍等级范围内");
        // Levels 9 and 21 are refused and 10 is accepted, so the lower bound is inclusive.
        app.setLevel(10);
        run(cap, "pt accept a AcApp");
        assertTrue(api.isSameTeam(cap, app));
        // Size 3 with captain, member and AcApp in the team leaves no room for AcApp2.
        api.getTeam(cap).setSize(3);
        app2.setLevel(15);
        assertReply(cap, "pt accept a AcApp2", "你的队伍已经人满为患了");
        api.getTeam(cap).setSize(5);
        Player guest = join("AcGuest");
        run(cap, "pt invite AcGuest");
        // The guest's untouched level is refused by the 10–20 range; "i" is accepted for
        // "invitation".
        assertReply(guest, "pt accept i AcCap", "你的等级在对方队伍范围之外");
        assertReply(join("AcStranger"), "pt accept i AcCap", "对方并没有邀请你入队");
    }

    @Test
    void acceptingAnInvitationIsRefusedOnceTheTeamIsFull() {
        Player cap = join("AfCap");
        Player first = join("AfFirst");
        Player second = join("AfSecond");
        run(cap, "pt create");
        // Size 2 lets only the first accepted invitation in; the second guest is refused and stays
        // on the invitation list.
        api.getTeam(cap).setSize(2);
        run(cap, "pt invite AfFirst");
        run(cap, "pt invite AfSecond");
        run(first, "pt accept i AfCap");
        assertReply(second, "pt accept i AfCap", "对方的队伍已经人满为患了");
        assertEquals(2, api.getTeam(cap).getTeamList().size());
        assertEquals(singletonList(second), api.getTeam(cap).getInvitationList());
    }

    @Test
    void refuseApplyRemovesTheApplicationAndTellsTheApplicant() {
        Player cap = join("RaCap");
        Player app = join("RaApp");
        run(cap, "pt create");
        run(app, "pt apply RaCap");
        run(cap, "pt refuse apply RaApp");
        assertTrue(api.getTeam(cap).getApplyList().isEmpty());
        assertTrue(heard(app, "§fRaCap §c拒绝了你的组队申请"));
        assertSame(app, lastEvent(PlayerRefuseApplyEvent.class).getTarget());
    }

    @Test
    void refuseDenyRemovesTheInvitationUnlessTheEventIsCancelled() {
        Player cap = join("RdCap");
        Player guest = join("RdGuest");
        run(cap, "pt create");
        run(cap, "pt invite RdGuest");
        // With the flag set the refusal leaves the invitation in place and the captain hears
        // nothing; the flag is reset at once so later tests on the shared server are not affected.
        TestServer.cancelRefusal = true;
        run(guest, "pt refuse d RdCap");
        TestServer.cancelRefusal = false;
        assertEquals(singletonList(guest), api.getTeam(cap).getInvitationList());
        assertFalse(heard(cap, "对方拒绝了你的组队邀请"));
        // Both "d" and "deny" refuse an invitation.
        run(guest, "pt refuse deny RdCap");
        assertTrue(api.getTeam(cap).getInvitationList().isEmpty());
        assertTrue(heard(cap, "对方拒绝了你的组队邀请"));
        // The team was created without a name, so it carries the captain's name.
        assertEquals("RdCap", lastEvent(PlayerRefuseInvitationEvent.class).getTeam().getTeamName());
    }

    @Test
    void kickRemovesTheMemberAndTellsTheTeam() {
        Player cap = join("KiCap");
        Player member = join("KiMember");
        run(cap, "pt create");
        joinTeam(cap, member);
        // The kicked member leaves the team and both sides get their message.
        run(cap, "pt kick KiMember");
        assertFalse(api.hasTeam(member));
        assertTrue(heard(member, "你被队长 §fKiCap§c 踢出了队伍"));
        assertTrue(heard(cap, "玩家 §fKiMember§e 被踢出了队伍"));
        assertSame(member, lastEvent(PlayerKickPlayerEvent.class).getTarget());
    }

    @Test
    void kickRefusals() {
        Player cap = join("KrCap");
        Player member = join("KrMember");
        // Refusals are checked in order: no team, not the captain, a target outside the team,
        // kicking oneself, an offline name.
        assertReply(cap, "pt kick KrMember", "你不在队伍中");
        run(cap, "pt create");
        joinTeam(cap, member);
        assertReply(member, "pt kick KrCap", "你不是队长,没有权限这么做");
        assertReply(cap, "pt kick " + join("KrOther").getName(), "对方不在你的队伍中");
        assertReply(cap, "pt kick KrCap", "别怼自己");
        assertReply(cap, "pt kick Nobody", "你输入的玩家不存在或者不在线");
    }

    @Test
    void quitLetsAMemberLeaveAndACaptainsQuitDisbandsTheTeam() {
        Player cap = join("QuCap");
        Player member = join("QuMember");
        Player app = join("QuApp");
        Player guest = join("QuGuest");
        run(cap, "pt create");
        joinTeam(cap, member);
        // A member's quit only removes that member, and the captain hears about it.
        run(member, "pt quit");
        assertFalse(api.hasTeam(member));
        assertTrue(heard(cap, "玩家 §fQuMember§e 退出了队伍"));
        joinTeam(cap, member);
        run(app, "pt apply QuCap");
        run(cap, "pt invite QuGuest");
        // The captain's quit, with a member, an application and an invitation pending, is expected
        // to clear all of them.
        run(cap, "pt quit");
        TeamDao storage = TeamMain.getInstance().getStorage();
        assertFalse(api.hasTeam(cap) || api.hasTeam(member));
        // The sum is expected to be 0, meaning neither lookup still finds the application or the
        // invitation.
        assertEquals(0, storage.getTeamId(app, TeamTable.TEAM_APPLY_LIST) + storage.getTeamId(guest, TeamTable.TEAM_INVITATION_LIST));
        assertReply(cap, "pt quit", "你不在队伍中");
    }

    @Test
    void pickupChangeMovesTheTeamToTheNextStyleAndBackToTheFirst() {
        Player cap = join("PiCap");
        Player member = join("PiMember");
        run(cap, "pt create");
        joinTeam(cap, member);
        run(cap, "pt pickup change");
        // One change moves the style from 0 to 1.
        assertEquals(1, api.getTeam(cap).getPickUpStyle());
        assertTrue(heard(member, "队伍拾取模式切换为: §f§b分享模式"));
        assertSame(PickUp.getPickUp(1), lastEvent(PlayerTempPickUpEvent.class).getPickUp());
        run(cap, "pt pickup change");
        run(cap, "pt pickup change");
        // Two more changes wrap the style back to 0.
        assertEquals(0, api.getTeam(cap).getPickUpStyle());
        assertReply(member, "pt pickup change", "你不是队长,没有权限这么做");
        assertReply(join("PiLoner"), "pt pickup change", "你不在队伍中");
    }

    @Test
    void theConsoleADeniedNodeAndAMissingArgumentAreAnswered() {
        List<String> got = new ArrayList<>();
        // A non-player sender that grants every node, so only the player-only check can refuse it.
        CommandSender console = new CommandSender() {
            @Override
            public void sendMessage(String message) {
                got.add(message);
            }

            @Override
            public String getName() {
                return "CONSOLE";
            }

            @Override
            public boolean hasPermission(String node) {
                return true;
            }
        };
        TestServer.server.dispatchCommand(console, "pt kick Somebody");
        // kick's player-only check runs before its permission and argument checks, giving exactly
        // one reply.
        assertEquals(singletonList("该命令只能由玩家执行"), got);
        Player p = join("Denied");
        p.setPermission("pxteam.create", false);
        assertEquals(singletonList("§c你没有权限执行这个命令"), run(p, "pt create"));
        // A missing argument to accept apply yields a single usage line.
        List<String> usage = run(p, "pt accept apply");
        assertEquals(1, usage.size());
        assertTrue(usage.get(0).contains("接受玩家的申请"));
    }
}
