/*
 * Progress update data holding two Command references; its constructor is reachable only from
 * package core and from subclasses.
 */
package core;

public class ProgressUpdateEvent {

    final Command owner;
    final Command command;

    protected ProgressUpdateEvent(Command owner, Command command) {
        this.owner = owner;
        this.command = command;
    }
}
