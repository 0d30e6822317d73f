/*
 * Checks the main screen right after start-up. It expects the header image and five lives, the "0
 * of 3 maps done" subtitle, and a three-row map list in which only the first row shows its play
 * panel. It also expects a hidden signature area, music playing and landscape orientation.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renlevel.chicken.misc.SoundManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startingShowsTheMainScreen() {
        AppActivity activity = Host.start();

        assertNotNull(((ImageView) activity.findViewById(R.id.imageView1)).getDrawable());
        assertEquals("lives_5", Host.imageName(activity.findViewById(R.id.imageViewLives)));
        assertEquals("0 of 3 maps done", ((TextView) activity.findViewById(R.id.textView2)).getText().toString());
        ListView list = activity.findViewById(R.id.listView1);
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0);
        // The first row shows relativeLayout2 and reads "Play map 1" with a zero-star image. The
        // third row hides that panel and shows only its title, Map 3.
        assertTrue(Host.shown(first, R.id.relativeLayout2));
        assertEquals("Play map 1", ((TextView) first.findViewById(R.id.textView3)).getText().toString());
        assertEquals("stars_p_0", Host.imageName(first.findViewById(R.id.imageView2)));
        View third = list.getChildAt(2);
        assertFalse(Host.shown(third, R.id.relativeLayout2));
        assertEquals("Map 3", ((TextView) third.findViewById(R.id.textView1)).getText().toString());
        assertFalse(Host.shown(activity, R.id.linearSignature));
        // The player must exist and already be playing when start returns, not merely be prepared.
        assertNotNull(SoundManager.getInstance().getPlayer());
        assertTrue(SoundManager.getInstance().getPlayer().isPlaying());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }
}
