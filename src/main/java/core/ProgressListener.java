/*
 * Callback where a command's work runs, on a background thread, publishing results through the
 * event.
 */
package core;

public interface ProgressListener {

    void onProgress(Object command, ProgressEvent e);
}
