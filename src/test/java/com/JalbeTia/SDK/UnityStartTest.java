/*
 * Starts UnityPlayerActivity under Robolectric and collects what it sends to Unity, for use by the
 * other connector tests. It also checks that start-up registers the connectors that report
 * CreateInstance.
 */
package com.JalbeTia.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityStartTest
{
    /** The JSON messages that reached Unity since the last call, each as an object. */
    public static List<JSONObject> drain() throws Exception
    {
        List<JSONObject> out = new ArrayList<>();
        // Holds the list's lock while reading and clearing it, so an addition made under the same
        // lock cannot fall between the two steps.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                // Only messages for GAME_OBJECT are returned; messages to other objects, such as
                // SelectImage, are dropped when the list is cleared.
                if (m[0].equals(UnityPlayerActivity.GAME_OBJECT)) {
                    out.add(new JSONObject(m[2]));
                }
            }
            UnityPlayer.messages.clear();
        }
        return out;
    }

    public static UnityPlayerActivity start() throws Exception
    {
        // Clears the list first so drain sees only the messages from this start.
        UnityPlayer.messages.clear();
        return Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    @Test
    public void startRegistersConnectorsThatReportCreateInstance() throws Exception
    {
        UnityPlayerActivity activity = start();
        assertSame(activity, UnityPlayer.currentActivity);
        List<String> seen = new ArrayList<>();
        for (JSONObject m : drain()) {
            if (m.has("DataSDKType")) {
                seen.add(m.getString("ManagerType") + m.getString("DataSDKType") + m.getString("DataSDKReturnType"));
            }
        }
        // Data manager (1); BDC (1) and Market (3); CreateInstance (1)
        assertEquals(List.of("111", "131"), seen);
    }
}
