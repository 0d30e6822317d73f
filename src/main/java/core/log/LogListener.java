package core.log;

/**
 * Recebe as mensagens de log do framework (Config.logger).
 */
public interface LogListener {
}
