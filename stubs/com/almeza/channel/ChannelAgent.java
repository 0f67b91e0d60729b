// Stand-in for the game's channel framework, which loads this module and can't be had here.
package com.almeza.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

/**
 * The agent the game's framework calls. What the agent hands to the game is logged under TAG,
 * so a run can read what the game would have received.
 */
public abstract class ChannelAgent {
    public static final String TAG = "ChannelAgent";

    public abstract String getChannelID();

    public abstract String getInitUrl();

    public abstract String getAgentID();

    public abstract void initialize();

    public abstract void login(String extra);

    public abstract void logout(String extra);

    public abstract void pay(String info, String orderID, String productID, double amount);

    public abstract void commonUToS(String type, String msg, String extra);

    public abstract void onExit();

    public abstract void reportEnterZone(String roleData);

    public abstract void reportCreateRole(String roleData);

    public abstract void reportLoginRole(String roleData);

    public abstract void reportLogoutRole(String roleData);

    public abstract void reportLevelUp(String roleData);

    public void triggerInitializedEvent(boolean initialized) {
        Log.i(TAG, "initialized: " + initialized);
    }

    public void triggerLoginEvent(String loginData) {
        Log.i(TAG, "login: " + loginData);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onBackPressed() {
    }
}
