/*
 * Runs a unit of work on an AsyncTask and reports each stage to optional listeners, each skipped
 * when null. execute creates a CommandTask and fires the start listener on the calling thread. The
 * task then calls the progress listener on a background thread, where the work is done and
 * ProgressEvent.publish stores values and asks for UI updates. Back on the UI thread, the task
 * fires the progress-update and completion listeners. The completion result gathers the stored
 * values, any exception from the progress listener, the cancelled flag and the parameters.
 */
package core;

public class Command {

    private SaveStartListener startListener;
    private ProgressListener progressListener;
    private CompletionListener completionListener;
    private ProgressUpdateListener progressUpdateListener;

    private boolean cancelled;
    /**
     * Latest values passed to ProgressEvent.publish; null until the first publish, and handed to
     * the completion result as they stand.
     */
    private Object[] progressValues;
    private Exception error;
    private CommandTask task;

    private boolean running;
    private boolean finished;
    private Object[] parameters;


    public Command() {
        setCancelled(false);
        setRunning(false);
        setFinished(false);
        // Starts as an empty array so the start info and the result see no null parameters until
        // setParameters is called.
        setParameters(new Object[0]);
    }


    //==============================================================================================
    // execute
    //==============================================================================================

    public Command execute() {
        // The task is stored before the run starts because ProgressEvent.publish reaches it
        // through getTask; a fresh task is made on each call since an AsyncTask can run only once.
        setTask(new CommandTask(this));
        notifyStart();
        // Passes a Command[] so that CommandTask.doInBackground can cast its arguments back to
        // Command[].
        getTask().execute(new Command[]{this});
        return this;
    }

    //==============================================================================================
    // Getters e Setters
    //==============================================================================================

    protected ProgressListener getProgressListener() {
        return progressListener;
    }

    public Command setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    protected CompletionListener getCompletionListener() {
        return completionListener;
    }

    public Command setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
        return this;
    }

    private boolean getCancelled() {
        return cancelled;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    private Object[] getProgressValues() {
        return progressValues;
    }

    protected Command setProgressValues(Object[] progressValues) {
        this.progressValues = progressValues;
        return this;
    }

    protected Exception getError() {
        return error;
    }

    Command setError(Exception error) {
        this.error = error;
        return this;
    }

    CommandTask getTask() {
        return task;
    }

    private void setTask(CommandTask task) {
        this.task = task;
    }

    final void notifyProgress() {
        if (getProgressListener() != null) {
            // Called from doInBackground, so the progress listener does its work off the UI
            // thread.
            getProgressListener().onProgress(this, new ProgressEvent(this, this));
        }
    }

    final void notifyProgressUpdate() {
        if (getProgressUpdateListener() != null) {
            getProgressUpdateListener().onProgressUpdate(this, new ProgressUpdateEvent(this, this));
        }
    }

    private void notifyStart() {
        if (getStartListener() != null) {
            getStartListener().onStart(this, new SaveStartInfo(this, getParameters()));
        }
    }

    final void notifyCompletion() {
        if (getCompletionListener() != null) {
            getCompletionListener().onComplete(this, new CommandResult(this, getProgressValues(), getCancelled(), getError(), getParameters()));
        }
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    final void setFinished(boolean finished) {
        this.finished = finished;
    }

    private SaveStartListener getStartListener() {
        return startListener;
    }

    public Command setStartListener(SaveStartListener startListener) {
        this.startListener = startListener;
        return this;
    }

    public ProgressUpdateListener getProgressUpdateListener() {
        return progressUpdateListener;
    }

    public Command setProgressUpdateListener(ProgressUpdateListener progressUpdateListener) {
        this.progressUpdateListener = progressUpdateListener;
        return this;
    }

    private Object[] getParameters() {
        return parameters;
    }

    public Command setParameters(Object... parameters) {
        this.parameters = parameters;
        return this;
    }


}
