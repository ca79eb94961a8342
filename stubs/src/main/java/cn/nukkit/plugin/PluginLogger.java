package cn.nukkit.plugin;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the Nukkit API, not the real one.
 */
public class PluginLogger {

    private final Logger logger;

    public PluginLogger(Logger logger) {
        this.logger = logger;
    }

    public void info(String message) {
        logger.info(message);
    }

    public void warning(String message) {
        logger.warning(message);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(String message, Throwable t) {
        logger.log(Level.SEVERE, message, t);
    }

    public void debug(String message) {
        logger.fine(message);
    }
}
