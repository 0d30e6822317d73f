/*
 * Handle passed to each sync run.
 */
package core.ui;

/**
 * The result of one sync; completing it schedules the next.
 */
public class SaveResult {

    private final SyncConfig syncConfig;

    SaveResult(SyncConfig syncConfig) {
        this.syncConfig = syncConfig;
    }

    /**
     * If this is never called, no further sync is scheduled until setEnabled(true) starts it
     * again.
     */
    public void complete() {
        syncConfig.scheduleNext();
    }
}
