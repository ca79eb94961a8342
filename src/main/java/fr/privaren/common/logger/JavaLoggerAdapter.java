/*
 * Maps the shared logger interface onto a java.util.logging Logger, one call per level: warn goes
 * to WARNING, error to SEVERE and debug to FINE.
 */
package fr.privaren.common.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs through java.util.logging, the logger Bukkit and BungeeCord give each plug-in.
 */
public class JavaLoggerAdapter implements LoggerAdapter {

    private final Logger logger;

    public JavaLoggerAdapter(Logger logger) {
        this.logger = logger;
    }

    @Override
    public void info(String message) {
        logger.info(message);
    }

    @Override
    public void warn(String message) {
        logger.warning(message);
    }

    @Override
    public void error(String message) {
        logger.severe(message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        logger.log(Level.SEVERE, message, throwable);
    }

    @Override
    public void debug(String message) {
        // FINE is below the default INFO threshold, so debug lines stay hidden unless the logger's
        // level is lowered.
        logger.fine(message);
    }
}
