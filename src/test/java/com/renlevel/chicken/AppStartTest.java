package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsMain() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView subtitle = activity.findViewById(R.id.textView2);
        System.out.println(subtitle.getText());
        ListView list = activity.findViewById(R.id.listView1);
        System.out.println(list.getAdapter().getCount() + " " + list.getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.linearSignature).getVisibility());
    }
}
