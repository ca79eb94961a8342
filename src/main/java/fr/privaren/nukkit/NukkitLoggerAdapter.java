/*
 * Forwards the shared logger interface to Nukkit's PluginLogger. Warn maps onto its warning
 * method, and every other level, including the overload that takes a throwable, goes to the method
 * of the same name.
 */
package fr.privaren.nukkit;

import cn.nukkit.plugin.PluginLogger;

import fr.privaren.common.logger.LoggerAdapter;

public class NukkitLoggerAdapter implements LoggerAdapter {

    private final PluginLogger logger;

    public NukkitLoggerAdapter(PluginLogger logger) {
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
        logger.error(message);
    }

    @Override
    public void error(String message, Throwable throwable) {
        logger.error(message, throwable);
    }

    @Override
    public void debug(String message) {
        logger.debug(message);
    }
}
