/*
 * Callback receiving the command object and a ProgressUpdateEvent for each progress update.
 */
package core;

public interface ProgressUpdateListener {

    void onProgressUpdate(Object command, ProgressUpdateEvent e);
}
