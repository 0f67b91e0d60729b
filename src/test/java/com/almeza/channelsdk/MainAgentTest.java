/*
 * Exercises MainAgent as the framework would, with a fresh agent per test created on a Robolectric
 * Activity, and judges the results from Robolectric's captured log. The Indofun tag records each
 * SDK call with its arguments, ChannelAgent.TAG records what reached the game, and "Ysw" holds the
 * agent's own messages. Helpers filter those logs by tag and prefix, parse login events as JSON,
 * build role JSON and poll for output from the timer thread.
 */
package com.almeza.channelsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.indofun.android.Indofun;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Drives MainAgent as the game's framework does and reads what reached the SDK and the game. */
@RunWith(RobolectricTestRunner.class)
public class MainAgentTest {
    /**
     * Pay info JSON carrying every key pay reads; %s fills Ratio so that a test can pass a number
     * or a non-numeric value.
     */
    private static final String PAY = "{\"ProductName\":\"Gems\",\"RoleID\":\"r9\",\"RoleName\":\"Ann\",\"RoleLevel\":\"12\","
            + "\"ZoneID\":\"3\",\"ZoneName\":\"Zone3\",\"Ratio\":\"%s\",\"RechargeType\":\"1\",\"UserID\":\"u1\"}";

    /**
     * Fresh for each test; the timer tests read and set its timer and countTime fields directly.
     */
    private MainAgent agent;

    /**
     * The Activity is set before the agent exists, and the log is cleared before onCreate. The
     * SDK's onCreate entry is therefore index 0 of the Indofun log, which is why several tests
     * skip it.
     */
    @Before
    public void startAgent() {
        ActivityManager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        ShadowLog.clear();
        agent = new MainAgent();
        agent.onCreate(null);
    }

    /**
     * Timer runs its tasks on its own thread, so without this the timer started by login could
     * keep logging events into later tests.
     */
    @After
    public void stopTimer() {
        if (agent.timer != null) {
            agent.timer.cancel();
        }
    }

    /**
     * Messages of every entry logged under tag, oldest first.
     */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * All Indofun messages joined by newlines, so that contains can find a call anywhere in the
     * log.
     */
    private static String sdk() {
        return String.join("\n", logs(Indofun.TAG));
    }

    /**
     * Number of messages under tag that begin with start; for example, it is 2 for "usercenter"
     * after a logout followed by backToLogin.
     */
    private static int count(String tag, String start) {
        int n = 0;
        for (String message : logs(tag)) {
            if (message.startsWith(start)) {
                n++;
            }
        }
        return n;
    }

    /**
     * Strips the "login: " prefix that triggerLoginEvent adds and parses the payload at position
     * index. It throws IndexOutOfBoundsException if fewer logins were sent.
     */
    private static JSONObject loginEvent(int index) throws Exception {
        List<String> events = new ArrayList<>();
        for (String message : logs(ChannelAgent.TAG)) {
            if (message.startsWith("login: ")) {
                events.add(message.substring("login: ".length()));
            }
        }
        return new JSONObject(events.get(index));
    }

    /**
     * Role JSON with every key the role reports read, where only RoleLevel varies; tests remove a
     * key by string replacement to take the missing-key path.
     */
    private static String role(String level) {
        return "{\"RoleID\":\"r9\",\"RoleLevel\":\"" + level + "\",\"RoleName\":\"Ann\",\"ZoneID\":\"3\","
                + "\"ZoneName\":\"Zone3\",\"GuildName\":\"g\",\"CreateTime\":\"1\",\"Diamond\":\"0\"}";
    }

    /**
     * The play timer logs from another thread, so this polls up to 100 times at 50 ms, about five
     * seconds in all. It fails with text as the message if the text never appears.
     */
    private static void await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && !sdk().contains(text); i++) {
            Thread.sleep(50);
        }
        assertTrue(text, sdk().contains(text));
    }

    /**
     * The channel ID and init url are expected to match the app's channel.properties asset, and
     * the agent ID is expected to be empty.
     */
    @Test
    public void channelIdentityComesFromConfig() {
        assertEquals("indofun", agent.getChannelID());
        assertEquals("http://localhost/init", agent.getInitUrl());
        assertEquals("", agent.getAgentID());
    }

    @Test
    public void initializeReportsInitialized() {
        agent.initialize();
        assertTrue(logs(ChannelAgent.TAG).contains("initialized: true"));
    }

    /**
     * onCreate in startAgent has already registered the agent as the SDK's activity remote and
     * delivered the init-success callback. Each later call must log under the same name, and
     * onActivityResult must pass 1, 2 and null through unchanged.
     */
    @Test
    public void lifecycleReachesSdk() {
        assertSame(agent, Indofun.InterfaceActivityRemote_);
        assertTrue(logs("Ysw").contains("----onSuccessInitSDK... "));
        agent.onStart();
        agent.onResume();
        agent.onPause();
        agent.onStop();
        agent.onNewIntent(new Intent());
        agent.onActivityResult(1, 2, null);
        agent.onDestroy();
        for (String call : new String[] {"onCreate [", "onStart [", "onResume [", "onPause [", "onStop [",
                "onNewIntent [", "onActivityResult [1, 2, null]", "onDestroy ["}) {
            assertTrue(call, sdk().contains(call));
        }
    }

    /**
     * The uid in the event must be the one login_getUserId logged, and the token must be
     * non-empty.
     */
    @Test
    public void loginSendsLoginEventCdnEventAndStartsPlayTimer() throws Exception {
        agent.login("");
        JSONObject login = loginEvent(0);
        assertFalse(login.getString("token").isEmpty());
        assertTrue(sdk().contains("login_getUserId [" + login.getString("uid") + "]"));
        assertTrue(sdk().contains("logEvent [cdn_load_complete, null]"));
        assertNotNull(agent.timer);
    }

    /**
     * The second agent runs on the same Activity, so whatever the first login stored persists, and
     * its onCreate is never called. It must start no timer, yet cdn_load_complete is logged once
     * per login, twice in all.
     */
    @Test
    public void playTimerStartsOnlyOnFirstLoginEverButCdnEventOnEveryLogin() {
        agent.login("");
        agent.timer.cancel();
        MainAgent restarted = new MainAgent();
        restarted.login("");
        assertNull(restarted.timer);
        assertEquals(2, count(Indofun.TAG, "logEvent [cdn_load_complete"));
    }

    @Test
    public void playTimerSends10And30MinuteEventsThenStops() throws Exception {
        // Ten ticks short of 600, so the 10-minute event arrives inside the await window rather
        // than after real minutes; 1790 does the same for the 30-minute event.
        agent.countTime = 590;
        agent.login("");
        await("logEvent [first_play_10min, null]");
        agent.timer.cancel();

        Activity activity = ActivityManager.getActivity();
        // Clears the Activity's package-named preferences, so that state left by the first timer
        // run does not carry into the second, which startTime begins at 1790.
        activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).edit().clear().commit();
        agent.countTime = 1790;
        agent.startTime();
        await("logEvent [first_play_30min, null]");
        // Timer.schedule throws IllegalStateException once the timer is cancelled, so a successful
        // schedule means the agent left the timer running after the 30-minute event.
        try {
            agent.timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the play timer still runs after 30 minutes");
        } catch (IllegalStateException cancelled) {
            // stopped, as it should be
        }
    }

    /**
     * logout and the backToLogin message each go through usercenter, which issues a new guest id.
     * The three login events must therefore differ in uid from one to the next.
     */
    @Test
    public void logoutAndBackToLoginSignInAnotherAccount() throws Exception {
        agent.login("");
        agent.logout("");
        agent.commonUToS("", "backToLogin", "");
        assertEquals(2, count(Indofun.TAG, "usercenter"));
        assertNotEquals(loginEvent(0).getString("uid"), loginEvent(1).getString("uid"));
        assertNotEquals(loginEvent(1).getString("uid"), loginEvent(2).getString("uid"));
    }

    /**
     * The same Ratio of 10 with amounts 30 and 12 gives 100 and 1 in the third field of the extra.
     * The other fields are zone, channel ID, user, the amount as a double and role, and the agent
     * itself is the listener.
     */
    @Test
    public void paySendsTopupForRoleZoneAndProduct() {
        agent.pay(String.format(PAY, "10"), "o1", "p1", 30);
        agent.pay(String.format(PAY, "10"), "o2", "p1", 12);
        assertTrue(sdk().contains("topup [o1, 3, Zone3, 12, r9, Ann, p1, Gems, 3|indofun|100|u1|30.0|r9, " + agent));
        assertTrue(sdk().contains("topup [o2, 3, Zone3, 12, r9, Ann, p1, Gems, 3|indofun|1|u1|12.0|r9, " + agent));
    }

    /**
     * A renamed UserID key and a non-numeric Ratio must each stop pay before topup is called.
     */
    @Test
    public void payWithMissingKeyOrBadRatioSendsNoTopup() {
        agent.pay(String.format(PAY, "10").replace("\"UserID\":\"u1\"", "\"User\":\"u1\""), "o1", "p1", 30);
        agent.pay(String.format(PAY, "ten"), "o2", "p1", 30);
        assertEquals(0, count(Indofun.TAG, "topup"));
    }

    /**
     * After onCreate at index 0, creation gives createRole and create_role, and level 50 gives
     * level_achieved_50. The login, enter-zone and logout reports together give only selectRole
     * and arrived_main_ui, and a size of 6 rules out any further entry.
     */
    @Test
    public void roleReportsReachSdkAndSendTheirEvents() {
        agent.reportCreateRole(role("1"));
        agent.reportLevelUp(role("50"));
        agent.reportLoginRole(role("50"));
        agent.reportEnterZone(role("50"));
        agent.reportLogoutRole(role("50"));
        assertEquals(List.of("createRole [3, r9, Zone3, Ann]", "logEvent [create_role, null]",
                "logEvent [level_achieved_50, null]", "selectRole [3, r9, 50, Zone3, Ann, 0, 50]",
                "logEvent [arrived_main_ui, null]"), logs(Indofun.TAG).subList(1, 6));
        assertEquals(6, logs(Indofun.TAG).size());
    }

    /**
     * Each listed milestone gives exactly one event, while level 7 and the non-numeric "five" give
     * none without throwing.
     */
    @Test
    public void levelUpSendsAnEventAtEachMilestoneOnly() {
        String[] milestones = {"5", "10", "20", "30", "70", "80", "250"};
        for (String level : milestones) {
            agent.reportLevelUp(role(level));
        }
        agent.reportLevelUp(role("7"));
        agent.reportLevelUp(role("five"));
        for (String level : milestones) {
            assertTrue(level, sdk().contains("logEvent [level_achieved_" + level + ", null]"));
        }
        assertEquals(milestones.length, count(Indofun.TAG, "logEvent"));
    }

    /**
     * Without Diamond, none of the three reports reaches the SDK and no role is cached, so the
     * later recharge-pack message sends null for every role field.
     */
    @Test
    public void roleReportLackingAKeySendsAndCachesNothing() {
        String noDiamond = role("5").replace(",\"Diamond\":\"0\"", "");
        agent.reportCreateRole(noDiamond);
        agent.reportLevelUp(noDiamond);
        agent.reportLoginRole(noDiamond);
        agent.commonUToS("", "common|6", "");
        assertEquals(List.of("BTrechargepack [null, null, null, null, null, 00]"), logs(Indofun.TAG).subList(1, 2));
        assertEquals(2, logs(Indofun.TAG).size());
    }

    /**
     * The role cached by reportLoginRole fills both BTrewards and BTrechargepack, and BTrewards
     * receives a listener that is an anonymous class inside MainAgent.
     */
    @Test
    public void commonMessagesOpenRewardsAndRechargePackWithCachedRole() {
        agent.reportLoginRole(role("12"));
        agent.commonUToS("", "common|5", "");
        agent.commonUToS("", "common|6", "");
        agent.commonUToS("", "common|7", "");
        assertTrue(sdk().contains("BTrewards [3, r9, Zone3, Ann, 12, 00, com.almeza.channelsdk.MainAgent$"));
        assertTrue(sdk().contains("BTrechargepack [3, r9, Zone3, Ann, 12, 00]"));
        assertEquals(5, logs(Indofun.TAG).size());
    }

    /**
     * Both onExit and onBackPressed must log sdkExit under the Ysw tag.
     */
    @Test
    public void exitAndBackPressRunSdkExit() {
        agent.onExit();
        agent.onBackPressed();
        assertEquals(2, count("Ysw", "sdkExit"));
    }
}
