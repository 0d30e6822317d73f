/*
 * Unchecked exception thrown across the core code.
 */
package core;

/**
 * Erro de execução do framework (banco, rede, xml).
 */
public class DatabaseException extends RuntimeException {

    public DatabaseException() {
        super();
    }

    public DatabaseException(String message) {
        super(message);
    }

    /**
     * Replaces the new exception's stack trace with the given frames, so it reports where those
     * frames came from.
     */
    public DatabaseException(String message, StackTraceElement[] stackTrace) {
        super(message);
        setStackTrace(stackTrace);
    }
}
