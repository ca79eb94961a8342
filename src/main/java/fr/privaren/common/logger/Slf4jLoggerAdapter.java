/*
 * Passes each shared log level to the SLF4J method of the same name. The throwable overload lets
 * SLF4J print the stack trace together with the message.
 */
package fr.privaren.common.logger;

import org.slf4j.Logger;

/**
 * Logs through SLF4J, the logger Velocity injects.
 */
public class Slf4jLoggerAdapter implements LoggerAdapter {

    private final Logger logger;

    public Slf4jLoggerAdapter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void info(String message) {
        logger.info(message);
    }

    @Override
    public void warn(String message) {
        logger.warn(message);
    }

    @Override
    public void error(String message) {
        logger.error(message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    @Override
    public void debug(String message) {
        // Whether these lines appear depends on the level set in the SLF4J backend's
        // configuration.
        logger.debug(message);
    }
}
