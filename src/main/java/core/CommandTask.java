/*
 * Drives a Command through AsyncTask: doInBackground runs the progress listener, publishProgress
 * moves to the UI thread for update callbacks, and onPostExecute marks the command finished and
 * fires completion.
 */
package core;

import android.os.AsyncTask;

class CommandTask extends AsyncTask {

    final Command owner;

    private Command command;

    CommandTask(Command owner) {
        this.owner = owner;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return runCommand((Command[]) objects);

    }

    @Override
    protected void onPostExecute(Object object) {
        finishCommand((Command) object);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        handleProgressUpdate((Void[]) values);
    }

    protected Command runCommand(Command... commands) {
        command = commands[0];
        command.setRunning(true);
        try {
            command.notifyProgress();
        } catch (Exception e) {
            // The exception is kept on the command instead of ending the task, so completion still
            // runs and reports it.
            command.setError(e);
        }
        return command;
    }

    void requestProgressUpdate() {
        publishProgress(new Void[0]);
    }

    protected void handleProgressUpdate(Void... values) {
        super.onProgressUpdate();
        command.notifyProgressUpdate();
    }

    protected void finishCommand(Command command) {
        command.setRunning(false);
        command.setFinished(true);
        command.notifyCompletion();
    }
}
