/*
 * Launches the app's activity under Robolectric, then prints a summary line and an indented tree
 * of the visible views. run starts a save server on a free port and stores its address in the
 * property that ByteArrayUtil reads. It also grants INTERNET and makes every media source last a
 * day. It then builds the activity and advances the main looper for a configurable time before
 * printing.
 */
package com.renlevel.chicken;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cloudsave.SaveServer;

import com.renlevel.chicken.misc.SoundManager;

import core.util.ByteArrayUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app in Robolectric, standing for Android: the stand-in save server, the INTERNET
 * grant and the media decoder are the host's part. Prints what the screen shows. Not a test:
 * run it with -Dtest=AppStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system pick a free port. The property is set before the activity is
        // built, so any address read during start-up sees this server.
        SaveServer server = SaveServer.start(0);
        System.setProperty(ByteArrayUtil.ADDRESS_PROPERTY, server.getAddress());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        // Each media source lasts 86 400 000 ms, one day, with no preparation delay, so a player
        // started during the run keeps playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Reads the start.seconds system property, 2 by default, and runs the main looper's tasks
        // for that span of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("start.seconds", 2)));
        System.out.println("== " + activity.getString(R.string.app_name) + ", orientation "
                + (activity.getRequestedOrientation() == 0 ? "landscape" : activity.getRequestedOrientation())
                + ", music " + (SoundManager.getInstance().getPlayer() != null ? "playing" : "off"));
        print(activity.findViewById(android.R.id.content), "");
        server.stop();
    }

    /**
     * Each shown view: its type and id, its text or the name of its image.
     */
    static void print(View view, String indent) {
        // Hidden and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String line = indent + view.getClass().getSimpleName();
        // A view without an id has View.NO_ID, which is -1, so only positive ids are turned into
        // resource names.
        if (view.getId() > 0) {
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // Robolectric's shadow records the resource id the drawable was created from. A value
            // of 0 means it was not built from a resource, and it prints as [image].
            int image = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            line += image > 0 ? " [" + view.getResources().getResourceEntryName(image) + "]" : " [image]";
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            // Children print depth first, in child order, indented two spaces deeper than their
            // parent.
            for (int i = 0; i != ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
