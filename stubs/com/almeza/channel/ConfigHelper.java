// Stand-in for the game's channel framework, which loads this module and can't be had here.
package com.almeza.channel;

import android.util.Log;

import com.almeza.android.ActivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The channel's config, read from the app's assets/channel.properties. */
public class ConfigHelper {
    public static String getConfig(String key) {
        Properties config = new Properties();
        try (InputStream in = ActivityManager.getContext().getAssets().open("channel.properties")) {
            config.load(in);
        } catch (IOException e) {
            Log.e(ChannelAgent.TAG, "no channel.properties", e);
        }
        return config.getProperty(key, "");
    }

    public static String getChannelID() {
        return getConfig("channel_id");
    }

    public static String getChannelInitUrl() {
        return getConfig("channel_init_url");
    }
}
