/*
 * Checks the lives cycle against the running app: each periodic sync adds one life up to five and
 * restarts the refill time, reaching five posts a reminder once a day within daytime hours, and
 * having no lives shows a countdown to the next one. Time moves only by idling the main looper
 * through Host, and the local clock is steered by swapping in a default time zone whose offset
 * puts the wall clock at a chosen hour. Lives, refill time and the last reminder day are read and
 * written through the activity's preferences, so each test sets them after Host.start. The After
 * hook puts the JVM's original zone back.
 */
package com.renlevel.chicken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import core.ui.AppContext;
import core.ui.Interval;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LivesTest {

    /**
     * Period between syncs taken from the app's own Interval, so the tests follow it if it
     * changes.
     */
    private static final long SYNC = Interval.FIFTEEN_MINUTES.getMillis();
    /**
     * Milliseconds in a day, used to wrap time-zone offsets.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Captured when the test instance is built, before any test changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        // setLocalTime changes the JVM-wide default zone; without restoring it, later tests in the
        // JVM would run on the fake clock.
        TimeZone.setDefault(zone);
    }

    @Test
    public void eachSyncAddsALifeUpToFiveAndRestartsTheRefillTime() {
        // the sync was set up when the application was created, before the test began
        long created = SystemClock.uptimeMillis();
        Host.start();
        Host.preferences().put("total_lives", 3);
        // The first sync fires 5,000 ms after creation; idling to one millisecond short of that
        // shows it has not fired early. If start took 300 ms, this idles 4,699 ms and lands at
        // created + 4,999.
        Host.idle(created + 4_999 - SystemClock.uptimeMillis());
        assertEquals(3, lives());
        // before and after bracket the wall clock of the sync, so the stored refill time must lie
        // within SYNC past that window.
        long before = System.currentTimeMillis();
        Host.idle(1);
        long after = System.currentTimeMillis();
        assertEquals(4, lives());
        long refill = Host.preferences().get("lives_update_time").asLong();
        assertTrue(refill >= before + SYNC && refill <= after + SYNC);
        // One millisecond short of the next sync the count must still be four; the following
        // millisecond brings five.
        Host.idle(SYNC - 1);
        assertEquals(4, lives());
        Host.idle(1);
        assertEquals(5, lives());
        // At five lives with a marker refill time, a further sync must change neither the count
        // nor the stored time.
        Host.preferences().put("lives_update_time", 7);
        Host.idle(SYNC);
        assertEquals(5, lives());
        assertEquals(7, Host.preferences().get("lives_update_time").asLong());
    }

    @Test
    public void reachingFiveLivesPostsTheReminder() {
        AppActivity activity = Host.start();
        // Noon lies inside the reminder window, so only the lives change decides whether the
        // notification appears.
        setLocalTime(12, 0);
        Host.preferences().put("total_lives", 4);
        Host.idle(5_000);

        // Posted with tag main and id 0; remindsAt looks for the same pair.
        Notification notification = notifications().getNotification("main", 0);
        assertNotNull(notification);
        assertEquals(activity.getString(R.string.notification_title),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(activity.getString(R.string.notification_content),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(activity.getString(R.string.notification_ticker), notification.tickerText.toString());
        assertEquals(R.drawable.ic_stat_notify, notification.getSmallIcon().getResId());
        assertEquals(R.drawable.ic_launcher, notification.getLargeIcon().getResId());
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        // The day of the month is saved so another sync the same day does not remind again.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                Host.preferences().get("notification_last_day").asInt());
    }

    @Test
    public void theReminderComesOnceADayFromSevenUntilTenAtNight() {
        Host.start();
        // Probes both edges of the window: 6:59 and 22:00 give no reminder, 7:00 and 21:59 do, and
        // noon gives none once today is already stored.
        assertFalse(remindsAt(6, 59, false));
        assertTrue(remindsAt(7, 0, false));
        assertTrue(remindsAt(21, 59, false));
        assertFalse(remindsAt(22, 0, false));
        assertFalse(remindsAt(12, 0, true));
    }

    @Test
    public void withoutLivesTheChronometerCountsDownToTheNextLife() {
        AppActivity activity = Host.start();
        assertFalse(Host.shown(activity, R.id.textViewChronometer));

        Host.preferences().put("total_lives", 0);
        // Refill 125,900 ms ahead is 2 min 5.9 s, which the chronometer shows truncated as 02:05
        // if no time passes.
        Host.preferences().put("lives_update_time", System.currentTimeMillis() + 125_900);
        AppContext.getInstance().showScreen("main");
        // Idling for zero time still runs the tasks already posted to the looper, letting the
        // screen build its chronometer.
        Host.idle(0);
        TextView chronometer = activity.findViewById(R.id.textViewChronometer);
        assertTrue(Host.shown(activity, R.id.textViewChronometer));
        // 02:05 less the real time that showing the screen took
        String first = chronometer.getText().toString();
        assertTrue(first, first.matches("02:0[0-5]"));
        Host.idle(60_000);
        // One minute later only the minutes digit drops; seconds stay as they were, e.g. 02:04
        // becomes 01:04.
        assertEquals("01" + first.substring(2), chronometer.getText().toString());
        // 126 s idled in all passes the 125.9 s refill time, so a life arrives and the chronometer
        // is hidden.
        Host.idle(66_000);
        assertFalse(Host.shown(activity, R.id.textViewChronometer));
    }

    /** Whether the next sync, bringing the lives from 4 to 5 at the given local time, reminds. */
    private static boolean remindsAt(int hour, int minute, boolean shownToday) {
        setLocalTime(hour, minute);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // today % 28 + 1 never equals today: days 1 to 27 give the next day, and 28 to 31 give 1
        // to 4, so the reminder counts as not yet shown.
        Host.preferences().put("notification_last_day", shownToday ? today : today % 28 + 1);
        Host.preferences().put("total_lives", 4);
        manager().cancelAll();
        // A whole sync period guarantees exactly one sync falls inside the idle.
        Host.idle(SYNC);
        assertEquals(5, lives());
        return notifications().getNotification("main", 0) != null;
    }

    /** Sets the default time zone so that the clock reads half a minute past the given time. */
    private static void setLocalTime(int hour, int minute) {
        // Target time of day in milliseconds plus 30 s, putting the clock mid-minute so the few
        // milliseconds the test takes cannot cross a minute edge; 7:00 gives 25,230,000.
        long target = (hour * 60L + minute) * 60_000L + 30_000L;
        // floorMod gives the offset in [0, DAY); anything past half a day is turned negative so
        // the offset stays within twelve hours either side, and the int cast cannot overflow.
        long offset = Math.floorMod(target - System.currentTimeMillis(), DAY);
        if (offset > DAY / 2) {
            offset -= DAY;
        }
        // UTC now plus this offset equals the target modulo a day, so Calendar and the app read
        // the chosen local time.
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "Test"));
    }

    private static int lives() {
        return Host.preferences().get("total_lives").asInt();
    }

    private static NotificationManager manager() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }
}
