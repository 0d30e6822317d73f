/*
 * Timer that drives the profile sync on the main thread: setEnabled(true) cancels any pending run
 * and posts one after delay, and each run calls the listener with a SaveResult. Completing that
 * result posts the next run after interval. Set the listener, interval and delay before enabling.
 */
package core.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * The profile sync: once enabled, its listener runs after the delay, and again one interval after
 * each result completes.
 */
public class SyncConfig {

    private final AppContext profile;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sync = this::runSync;
    private SaveListener syncListener;
    private Interval interval;
    private long delay;
    private boolean enabled;

    SyncConfig(AppContext profile) {
        this.profile = profile;
    }

    public SyncConfig setSyncListener(SaveListener syncListener) {
        this.syncListener = syncListener;
        return this;
    }

    public SyncConfig setInterval(Interval interval) {
        this.interval = interval;
        return this;
    }

    public SyncConfig setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public SyncConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Removing first means that enabling twice restarts the delay instead of queuing two runs.
        handler.removeCallbacks(sync);
        if (enabled) {
            handler.postDelayed(sync, delay);
        }
        return this;
    }

    private void runSync() {
        syncListener.onSave(profile, new SaveResult(this));
    }

    void scheduleNext() {
        // A result completed after disabling schedules nothing.
        if (enabled) {
            handler.postDelayed(sync, interval.getMillis());
        }
    }
}
