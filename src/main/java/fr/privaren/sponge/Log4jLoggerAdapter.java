/*
 * Forwards each shared log level to the Log4j method of the same name, so Sponge's Log4j
 * configuration decides which levels are printed, debug in particular.
 */
package fr.privaren.sponge;

import fr.privaren.common.logger.LoggerAdapter;

import org.apache.logging.log4j.Logger;

/**
 * Logs through Log4j, the logger Sponge injects.
 */
public class Log4jLoggerAdapter implements LoggerAdapter {

    private final Logger logger;

    public Log4jLoggerAdapter(Logger logger) {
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
        // Log4j treats the Throwable argument as the exception and prints its stack trace after
        // the message.
        logger.error(message, throwable);
    }

    @Override
    public void debug(String message) {
        logger.debug(message);
    }
}
