/*
 * Checks how GameApplication handles the API url stored at start-up: a dev url is cleared and the
 * SDK is initialised again, and any other url is left as it is. Each test first writes the url
 * into the Indofun preferences, then clears the log so that only start-up calls are counted.
 */
package com.almeza.channelsdk;

import static org.junit.Assert.assertEquals;

import com.indofun.android.Indofun;

import id.fn.controller.Common;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {
    /**
     * Preference key that holds the API url, written and read through Common.
     */
    private static final String KEY = "api9977d3url";

    private final GameApplication app = (GameApplication) RuntimeEnvironment.getApplication();

    /**
     * In get mode the value argument is not read, and a key that was never set reads back as the
     * empty string.
     */
    private String storedUrl() {
        return Common.setget_preference_str_crypt("", app, Common.get_id, KEY);
    }

    @Test
    public void startClearsDevApiUrlThenInitsSdk() {
        Common.setget_preference_str_crypt("https://api-dev.example/v1/", app, Common.set_id, KEY);
        ShadowLog.clear();
        app.onCreate();
        assertEquals("", storedUrl());
        // The base url is set to empty before InitApplication receives this app, and the SDK logs
        // no other call.
        assertEquals(List.of("setBase []", "InitApplication [" + app + "]"), MainAgentTest.logs(Indofun.TAG));
    }

    @Test
    public void otherApiUrlStays() {
        Common.setget_preference_str_crypt("https://api.example/v1/", app, Common.set_id, KEY);
        ShadowLog.clear();
        app.updatebasesdk();
        assertEquals("https://api.example/v1/", storedUrl());
        assertEquals(List.of(), MainAgentTest.logs(Indofun.TAG));
    }
}
