/*
 * Snapshot of a finished Command, built by Command.notifyCompletion: its published values,
 * cancelled flag, error and parameters.
 */
package core;

public class CommandResult {

    private Object[] values;
    private boolean cancelled;
    private Exception error;
    private Object[] parameters;
    final Command command;


    protected CommandResult(Command command, Object[] values, boolean cancelled, Exception error, Object[] parameters) {
        this.command = command;
        setValues(values);
        setCancelled(cancelled);
        setError(error);
        setParameters(parameters);
    }


    /**
     * Returns the first value from the last publish call; if nothing was published the array is
     * null and this throws, and an empty publish makes it throw an index error.
     */
    public Object getValue() {
        return values[0];
    }


    //==============================================================================================
    // Getters e Setters
    //==============================================================================================

    private void setValues(Object[] values) {
        this.values = values;
    }

    private void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public Exception getError() {
        return error;
    }

    private void setError(Exception error) {
        this.error = error;
    }

    /**
     * True when the progress listener threw during the run, since CommandTask stores that
     * exception on the command.
     */
    public boolean hasError() {
        return getError() != null;
    }


    //==============================================================================================
    // Private methods
    //==============================================================================================

    private void setParameters(Object[] parameters) {
        this.parameters = parameters;
    }
}
