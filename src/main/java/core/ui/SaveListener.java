/*
 * Sync callback, given the profile and a SaveResult to complete when the work is done.
 */
package core.ui;

public interface SaveListener {

    /**
     * Runs on the main thread at each sync; the next sync is scheduled when result completes.
     */
    void onSave(Object data, SaveResult result);
}
