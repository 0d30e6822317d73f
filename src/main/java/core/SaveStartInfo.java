/*
 * Start data of a command: its owner and the parameter array, which is held as passed, without a
 * copy.
 */
package core;

public class SaveStartInfo {

    final Command owner;
    final Object[] parameters;

    protected SaveStartInfo(Command owner, Object[] parameters) {
        this.owner = owner;
        this.parameters = parameters;
    }
}
