/*
 * Callback that receives a finished command and its result on the UI thread.
 */
package core;

public interface CompletionListener {

    void onComplete(Object command, CommandResult e);
}
