/*
 * Adapts the Indofun SDK to the ChannelAgent contract. Game-side calls for login, logout, payment,
 * role reports and free-form commands become Indofun calls, mostly posted to the current
 * activity's UI thread through ActivityManager. Login results come back as a JSON string with
 * token and uid that is passed to triggerLoginEvent, and payment results are delivered to this
 * object as the TopupListener. Role reports cache the zone and role fields that commonUToS later
 * reuses, so those commands need an earlier create, level-up or login-role report to send real
 * values. Analytics events are named by string resources and sent through logCommit, and activity
 * lifecycle callbacks are forwarded to the Indofun instance.
 */
package com.almeza.channelsdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.indofun.android.Indofun;
import com.indofun.android.controller.listener.TopupListener;
import com.indofun.android.model.Account;
import com.indofun.android.model.Payment;
import com.almeza.android.ActivityManager;
import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ConfigHelper;

import custom.InterfaceActivityRemote;
import custom.ListenerBTrewards;
import custom.ListenerGetUserId;
import custom.SwitchAccountListener;

import id.fn.model.InterfaceInitSDK;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainAgent extends ChannelAgent implements InterfaceActivityRemote, TopupListener {
    /**
     * Static, so it is shared by every instance. It starts as true, so logs print until initialize
     * reads the channel_sdk_debug config; after that, only the exact value "true" keeps logging
     * on.
     */
    public static Boolean is_debug = true;

    /**
     * Seconds of play counted by the first-login timer. It rises by 10 per tick and is never
     * reset, and only the values 600 and 1800 trigger events.
     */
    public int countTime = 0;
    /**
     * Stays null unless startTime gets past its first-login check; onDestroy cancels it when it is
     * set.
     */
    Timer timer = null;
    /**
     * Fixed country code sent with both the reward and the recharge-pack requests in commonUToS.
     */
    private String countryCode = "00";
    /**
     * The five role fields below are filled only by submitExtraData, after a role report parses in
     * full; until then they are null when commonUToS passes them on.
     */
    private String serverId;
    private String roleId;
    private String inGameName;
    private String roleLevel;
    private String serverName;

    @Override
    public String getChannelID() {
        return ConfigHelper.getChannelID();
    }

    @Override
    public String getInitUrl() {
        return ConfigHelper.getChannelInitUrl();
    }

    @Override
    public String getAgentID() {
        return "";
    }

    /**
     * Debug output goes through Log.e with the tag Ysw and is skipped entirely when is_debug is
     * false.
     */
    public void logs(String msg) {
        if (is_debug) {
            Log.e("Ysw", msg);
        }
    }


    /**
     * Any config value other than exactly "true" turns logging off. Because equals is called on
     * the returned value, the config lookup must yield a non-null string.
     */
    @Override
    public void initialize() {
        //debug日志
        if (ConfigHelper.getConfig("channel_sdk_debug").equals("true")) {
            is_debug = true;
        } else {
            is_debug = false;
        }

        // 初始化完毕后，调用该方法，参数固定为true
        triggerInitializedEvent(true);
    }


    @Override
    public void login(String extra) {
        logs("sdk login");
        // The Indofun login runs on the UI thread, so this method returns before the login
        // finishes.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logs("sdk login");
                // On success, the token and uid are wrapped as a JSON object and handed to
                // triggerLoginEvent. A failure is only logged, so no login event fires.
                Indofun.login_getUserId(new ListenerGetUserId() {
                    @Override
                    public void onSuccess(String userId, String channel, String loginType, String token) {
                        // startTime is called only on this path, not after a switch-account login
                        // in logout, so the play timer is tied to this login.
                        startTime();
                        logs("login_success .. userId -->>>" + userId);
                        JSONObject loginData = new JSONObject();
                        try {
                            loginData.put("token", token);
                            loginData.put("uid", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        logs(" loginData uid -->>" + userId);
                        triggerLoginEvent(loginData.toString());
                    }

                    @Override
                    public void onFailure() {
                        logs("sdk login  onFailure");
                    }
                }, ActivityManager.getActivity());

            }
        });
        // Sent as soon as the login task is posted, before the login result is known and
        // regardless of it.
        logCommit(R.string.event_cdn_load_complete);
    }

    @Override
    public void logout(String extra) {
        logs("logout");
        // Does not sign out directly; it opens the Indofun user center, and only a successful
        // login from its switch-account flow produces a new login event.
        Indofun.usercenter(ActivityManager.getActivity(), new SwitchAccountListener() {
            @Override
            public void OnSwitchAccountClicked() {

            }

            @Override
            public void OnAfterSuccessLoginFromSwitchAccount() {
                // Builds the same token and uid JSON as login, but does not start the play timer.
                Indofun.login_getUserId(new ListenerGetUserId() {
                    @Override
                    public void onSuccess(String userId, String channel, String loginType, String token) {
                        logs("SuccessLoginFromSwitchAccount .. userId -->>>" + userId);
                        JSONObject loginData = new JSONObject();
                        try {
                            loginData.put("token", token);
                            loginData.put("uid", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        logs("SuccessLoginFromSwitchAccount loginData uid -->>" + userId);
                        triggerLoginEvent(loginData.toString());
                    }

                    @Override
                    public void onFailure() {
                        logs("Login onFailure -->>");
                    }
                }, ActivityManager.getActivity());
            }
        });
    }

    @Override
    public void pay(final String info, final String orderID, final String productID, final double amount) {
        logs("YswPay: " + info);
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    // Every key read below is required. A missing key or non-JSON info throws, the
                    // catch only prints the trace, and no topup is started.
                    final JSONObject jsonInfo = new JSONObject(info);
                    final String ProductName = jsonInfo.getString("ProductName");
                    final String RoleID = jsonInfo.getString("RoleID");
                    final String RoleName = jsonInfo.getString("RoleName");
                    final String RoleLevel = jsonInfo.getString("RoleLevel");
                    final String ZoneID = jsonInfo.getString("ZoneID");
                    final String ZoneName = jsonInfo.getString("ZoneName");
                    int Ratio = Integer.parseInt(jsonInfo.getString("Ratio"));
                    String RechargeType = jsonInfo.getString("RechargeType");
                    final String UserID = jsonInfo.getString("UserID");
                    final float amount_float = (float) amount;
                    // Amounts of exactly 18, 30 or 98 replace the caller's RechargeType with
                    // "100"; any other amount keeps the value from info.
                    if (amount == 18 || amount == 30 || amount == 98) {
                        RechargeType = "100";
                    }

                    // Pipe-joined tag passed to Indofun. Because amount is a double, 30 appears as
                    // 30.0: zone 5, channel ch, user u1 and role r9 give "5|ch|100|u1|30.0|r9".
                    final String extra = ZoneID + "|" + getChannelID() + "|" + RechargeType + "|" + UserID + "|" + amount + "|" + RoleID;

                    logs("sdkPay.. count -->>1       orderID -->>" + orderID + "       productID -->>" + productID + "       ProductName -->>" + ProductName + "       amount_float -->>" + amount_float + "       Pay_time  -->>" + System.currentTimeMillis() + "       extra  -->>" + extra + "       RoleID -->>" + RoleID + "       RoleName -->>" + RoleName + "       RoleLevel -->>" + RoleLevel + "       ZoneID -->>" + ZoneID + "       ZoneName -->>" + ZoneName);
                    // MainAgent.this is the TopupListener, and its topup callbacks have empty
                    // bodies, so payment results are not acted on here.
                    Indofun.getIndofun_().topup(ActivityManager.getActivity(), orderID, ZoneID, ZoneName, RoleLevel, RoleID, RoleName, productID, ProductName, extra, MainAgent.this);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void commonUToS(String type, String msg, String extra) {
        logs("commonUToS:" + msg);
        // Messages are matched exactly; any other text is ignored.
        if ("common|5".equals(msg)) {
            // Sends the role fields cached by submitExtraData, so the values reflect the last
            // fully parsed role report.
            Indofun.BTrewards(ActivityManager.getActivity(), serverId, roleId, serverName, inGameName, roleLevel, countryCode, new ListenerBTrewards() {
                @Override
                public String onGenerateOrderId(String productInfo) {
                    logs("-------onGenerateOrderId------ " + productInfo);
                    // The order id is serverId&roleId&productInfo with the Unix seconds appended
                    // and no separator. For example, serverId 3, roleId 77 and productInfo p1 at
                    // 42 s give "3&77&p142".
                    return serverId + "&" + roleId + "&" + productInfo + System.currentTimeMillis() / 1000;
                }

                @Override
                public void onPurchaseButtonClicked(String productInfo) {
                    logs("------onPurchaseButtonClicked------- " + productInfo);
                }
            });
        } else if ("common|6".equals(msg)) {
            Indofun.BTrechargepack(ActivityManager.getActivity(), serverId, roleId, serverName, inGameName, roleLevel, countryCode);
        } else if ("backToLogin".equals(msg)) {
            // Reuses logout, which opens the user center rather than signing out.
            logout("");
        }

    }


    @Override
    public void onExit() {
        // Posts SDKExit to the UI thread; SDKExit writes a log line and nothing else.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logs("-----onExit");
                SDKExit();
            }
        });

    }

    @Override
    public void reportEnterZone(final String roleData) {
        // Entering a zone is only logged and does not update the cached role fields.
        logs("reportEnterZone : " + roleData.toString());
    }

    @Override
    public void reportCreateRole(String roleData) {
        logs("reportCreateRole : " + roleData.toString());
        // Type codes for submitExtraData are 0 for create role, 1 for level up and 2 for login
        // role.
        submitExtraData(0, roleData);
    }

    @Override
    public void reportLoginRole(String roleData) {
        logs("reportLoginRole : " + roleData.toString());
        submitExtraData(2, roleData);
    }

    @Override
    public void reportLogoutRole(String roleData) {
        logs("reportLogoutRole : " + roleData.toString());
    }

    @Override
    public void reportLevelUp(String roleData) {
        logs("reportLevelUp : " + roleData.toString());
        submitExtraData(1, roleData);
    }

    /**
     * Parses the role JSON on the UI thread, caches the zone and role fields for commonUToS, then
     * either reports to Indofun or logs an analytics event, depending on type.
     */
    private void submitExtraData(final int type, final String userInfo) {
        logs("type : " + type + " userInfo : " + userInfo);
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // All eight keys must be present. A missing key throws before any cached field
                    // changes, and the catch only prints the trace.
                    JSONObject jsonObjInfo = new JSONObject(userInfo);

                    String roleID = jsonObjInfo.getString("RoleID");
                    String roleLevel = jsonObjInfo.getString("RoleLevel");
                    String roleName = jsonObjInfo.getString("RoleName");
                    String zoneID = jsonObjInfo.getString("ZoneID");
                    String zoneName = jsonObjInfo.getString("ZoneName");

                    String guildName = jsonObjInfo.getString("GuildName");
                    String createTime = jsonObjInfo.getString("CreateTime");
                    String diamond = jsonObjInfo.getString("Diamond");
                    serverId = zoneID;
                    MainAgent.this.roleId = roleID;
                    MainAgent.this.roleLevel = roleLevel;
                    serverName = zoneName;
                    inGameName = roleName;
                    switch (type) {
                        case 0:
                            // 创建角色
                            Indofun.createRole(ActivityManager.getActivity(), zoneID, roleID, zoneName, roleName);
                            logs("event_create_role");
                            logCommit(R.string.event_create_role);
                            break;
                        case 1:
                            // 角色升级，按等级上报事件
                            int level = Integer.valueOf(roleLevel);
                            // Only exact milestone levels fire an event. A report of level 5 fires
                            // level_achieved_5, while a report of 6 or 7 fires nothing.
                            if (5 == level) {
                                logs("roleLevel :5 ");
                                logCommit(R.string.event_level_achieved_5);
                            } else if (10 == level) {
                                logCommit(R.string.event_level_achieved_10);
                            } else if (20 == level) {
                                logCommit(R.string.event_level_achieved_20);
                            } else if (30 == level) {
                                logCommit(R.string.event_level_achieved_30);
                            } else if (50 == level) {
                                logCommit(R.string.event_level_achieved_50);
                            } else if (70 == level) {
                                logCommit(R.string.event_level_achieved_70);
                            } else if (80 == level) {
                                logCommit(R.string.event_level_achieved_80);
                            } else if (250 == level) {
                                logCommit(R.string.event_level_achieved_250);
                            }


                            break;
                        case 2:
                            // 选择角色进入游戏
                            Indofun.selectRole(ActivityManager.getActivity(), zoneID, roleID, roleLevel, zoneName, roleName, "0", roleLevel);
                            //上报事件/到达游戏主界面 => arrived_main_ui
                            logCommit(R.string.event_arrived_main_ui);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logs("----MainAgent... OnCreate");
        // Registers this object and the init callbacks on Indofun before calling the SDK's
        // onCreate, so both are already set when that call runs.
        Indofun.InterfaceActivityRemote_ = this;
        // 初始化SDK回调
        Indofun.InterfaceInitSDK_ = new InterfaceInitSDK() {
            @Override
            public void onSuccessInitSDK(int code, String message) {
                logs("----onSuccessInitSDK... ");
            }

            @Override
            public void onFailedInitSDK(int i) {
                logs("----onFailedInitSDK... ");
            }
        };

        Indofun.getInstance(ActivityManager.getActivity()).onCreate(ActivityManager.getActivity(), savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the play timer so its task does not keep running after destroy.
        if (timer != null) {
            timer.cancel();
        }
        Indofun.getInstance(ActivityManager.getActivity()).onDestroy(ActivityManager.getActivity());
    }

    @Override
    public void onResume() {
        // Here the SDK is notified before super, while the start, stop and destroy callbacks call
        // super first.
        Indofun.getInstance(ActivityManager.getActivity()).onResume(ActivityManager.getActivity());
        super.onResume();
    }

    @Override
    public void onPause() {
        Indofun.getInstance(ActivityManager.getActivity()).onPause(ActivityManager.getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        Indofun.getInstance(ActivityManager.getActivity()).onStop(ActivityManager.getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        Indofun.getInstance(ActivityManager.getActivity()).onStart(ActivityManager.getActivity());
    }

    @Override
    public void onRestart() {
        super.onRestart();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // Forwards the new intent to Indofun with ActivityManager's context rather than the
        // activity.
        Indofun.onNewIntent(intent, ActivityManager.getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result reaches Indofun through onActivityResultSdk, which posts it to the UI thread.
        onActivityResultSdk(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedSdk() {

    }

    @Override
    public void onBackPressed() {
        logs("----onBackPressed");
        // Back presses are handled by SDKExit alone.
        SDKExit();
    }

    private void SDKExit() {
        logs("sdkExit");

    }

    @Override
    public void onDestroySdk() {

    }

    @Override
    public void onStartSdk() {

    }

    @Override
    public void onStopSdk() {

    }

    @Override
    public void onAuthenticatedSdk(int i, Account account) {

    }

    @Override
    public void onAuthenticationSdkFailed() {

    }

    @Override
    public void onConfigurationChangedSdk(Configuration newConfig) {

    }

    @Override
    public void onRequestPermissionsResultSdk(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onActivityResultSdk(final int requestCode, final int resultCode, final Intent data) {

        // Posted to the UI thread, so Indofun handles the result after this method returns.
        ActivityManager.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Indofun.getInstance(ActivityManager.getActivity()).onActivityResult(ActivityManager.getActivity(), requestCode, resultCode, data);
            }
        });

    }

    @Override
    public void onTopupCompleteSdk(int responseCode, Payment payment) {

    }

    /**
     * Runs at most once per install. The hasLogined flag in the package-named preferences is set
     * on the first call, and every later call returns early.
     */
    public void startTime() {
        SharedPreferences sharedPreferences = ActivityManager.getActivity().getSharedPreferences(ActivityManager.getActivity().getPackageName(), Context.MODE_PRIVATE);
        String hasLogined = sharedPreferences.getString("hasLogined", "no");
        if ("yes".equals(hasLogined)) {
            return;
        } else {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("hasLogined", "yes");
            // commit writes synchronously, so the flag is stored before the timer starts.
            editor.commit();
        }

        timer = new Timer();//实例化
        TimerTask task = new TimerTask() {
            // Runs on the Timer's own thread, not the UI thread.
            public void run() {
                countTime += 10;
                Log.i("countTime", "countTime:" + countTime);
                // The first tick runs at once, so tick n sets countTime to 10n at about 10(n-1)
                // seconds. The value 600 is reached on tick 60, near 590 s, and 1800 on tick 180,
                // near 1790 s.
                if (countTime == 600) {
                    logCommit(R.string.event_first_play_10min);
                } else if (countTime == 1800) {
                    // Cancelling after the 30-minute event ends the schedule, so countTime stops
                    // at 1800.
                    timer.cancel();
                    logCommit(R.string.event_first_play_30min);
                }
            }
        };
        timer.schedule(task, 0, 10000); // 立即执行，每10秒执行一次
    }

    @Override
    public void onTopupFailed() {

    }

    @Override
    public void onTopupComplete(int responseCode, Payment payment) {

    }

    @Override
    public void extrascallback(String type, String data) {

    }

    /**
     * Turns a string resource id into the event name using the current activity's resources, then
     * sends it to Indofun with no parameters.
     */
    public void logCommit(int res) {
        String eventName = ActivityManager.getActivity().getResources().getString(res);
        logs("eventName:" + eventName);
        Indofun.logEvent(ActivityManager.getContext(), eventName, null);
    }
}
