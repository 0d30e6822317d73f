/*
 * Callback receiving the command object and its SaveStartInfo when a save command starts.
 */
package core;

public interface SaveStartListener {

    /**
     * Called on the calling thread of Command.execute, before the background work starts.
     */
    void onStart(Object command, SaveStartInfo info);
}
