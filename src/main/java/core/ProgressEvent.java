package core;

public class ProgressEvent {

    final Command owner;

    private Command command;

    protected ProgressEvent(Command owner, Command command) {
        this.owner = owner;
        setCommand(command);
    }


    private Command getCommand() {
        return command;
    }

    private void setCommand(Command command) {
        this.command = command;
    }

    /**
     * Each call replaces the values stored on the command. The last call made before the run ends
     * is what the completion result carries. Each call also sends a progress update to the UI
     * thread.
     */
    public ProgressEvent publish(Object... values) {
        getCommand().setProgressValues(values);
        getCommand().getTask().requestProgressUpdate();
        return this;
    }
}
