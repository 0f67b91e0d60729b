/*
 * Runs MainAgent through one launch under Robolectric. It gives the framework a built Activity,
 * then calls the agent's create, start and resume callbacks, initialize and login in the order a
 * host would.
 */
package com.almeza.channelsdk;

import android.app.Activity;

import com.almeza.android.ActivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the game's channel framework: under the manifest's GameApplication it hands an Activity
 * to the framework, creates the agent and drives it to a login. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() {
        // Set first, because ActivityManager.getContext dereferences this Activity and
        // ConfigHelper reads channel.properties through it.
        ActivityManager.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        MainAgent agent = new MainAgent();
        agent.onCreate(null);
        agent.onStart();
        agent.onResume();
        agent.initialize();
        agent.login("");
    }
}
