// Stand-in for the Indofun SDK (sign-in, billing and analytics), which no registry serves.
package com.indofun.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.indofun.android.controller.listener.TopupListener;

import custom.InterfaceActivityRemote;
import custom.ListenerBTrewards;
import custom.ListenerGetUserId;
import custom.SwitchAccountListener;

import id.fn.model.InterfaceInitSDK;

import java.util.Arrays;
import java.util.UUID;

/**
 * Each call the SDK would act on logs its name and arguments under TAG. Sign-in is a guest whose
 * id is kept in the activity's SharedPreferences; billing answers unpaid.
 */
public class Indofun {
    public static final String TAG = "Indofun";
    private static final String GUEST_ID = "guest_id";
    private static final Indofun indofun_ = new Indofun();

    public static InterfaceActivityRemote InterfaceActivityRemote_;
    public static InterfaceInitSDK InterfaceInitSDK_;

    private static void log(String call, Object... args) {
        Log.i(TAG, call + " " + Arrays.toString(args));
    }

    public static Indofun getInstance(Activity activity) {
        return indofun_;
    }

    public static Indofun getIndofun_() {
        return indofun_;
    }

    public static void InitApplication(Application application) {
        log("InitApplication", application);
    }

    private static SharedPreferences preferences(Activity activity) {
        return activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }

    private static String newGuest(Activity activity) {
        String userId = "guest-" + UUID.randomUUID();
        preferences(activity).edit().putString(GUEST_ID, userId).commit();
        return userId;
    }

    public static void login_getUserId(ListenerGetUserId listener, Activity activity) {
        String userId = preferences(activity).getString(GUEST_ID, null);
        if (userId == null) {
            userId = newGuest(activity);
        }
        log("login_getUserId", userId);
        listener.onSuccess(userId, TAG, "guest", UUID.randomUUID().toString());
    }

    public static void usercenter(Activity activity, SwitchAccountListener listener) {
        log("usercenter", newGuest(activity));
        listener.OnSwitchAccountClicked();
        listener.OnAfterSuccessLoginFromSwitchAccount();
    }

    public static void createRole(Activity activity, String zoneId, String roleId, String zoneName, String roleName) {
        log("createRole", zoneId, roleId, zoneName, roleName);
    }

    public static void selectRole(Activity activity, String zoneId, String roleId, String roleLevel, String zoneName,
                                  String roleName, String vipLevel, String level) {
        log("selectRole", zoneId, roleId, roleLevel, zoneName, roleName, vipLevel, level);
    }

    public static void BTrewards(Activity activity, String serverId, String roleId, String serverName, String roleName,
                                 String roleLevel, String countryCode, ListenerBTrewards listener) {
        log("BTrewards", serverId, roleId, serverName, roleName, roleLevel, countryCode, listener);
    }

    public static void BTrechargepack(Activity activity, String serverId, String roleId, String serverName,
                                      String roleName, String roleLevel, String countryCode) {
        log("BTrechargepack", serverId, roleId, serverName, roleName, roleLevel, countryCode);
    }

    public static void logEvent(Context context, String eventName, Bundle params) {
        log("logEvent", eventName, params);
    }

    public static void onNewIntent(Intent intent, Context context) {
        log("onNewIntent", intent);
    }

    public void topup(Activity activity, String orderId, String zoneId, String zoneName, String roleLevel, String roleId,
                      String roleName, String productId, String productName, String extra, TopupListener listener) {
        log("topup", orderId, zoneId, zoneName, roleLevel, roleId, roleName, productId, productName, extra, listener);
        listener.onTopupFailed();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        log("onCreate", activity);
        InterfaceInitSDK_.onSuccessInitSDK(0, "init success");
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", requestCode, resultCode, data);
    }
}
