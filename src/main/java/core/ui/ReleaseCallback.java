/*
 * Callback that the host Activity calls from onDestroy, before the database is closed.
 */
package core.ui;

public interface ReleaseCallback {

    /**
     * Called when the host releases its cursors; item is the host.
     */
    void onRelease(Object item);
}
