/*
 * Logging interface with four levels, letting shared code log through whichever platform logger is
 * supplied.
 */
package fr.privaren.common.logger;

public interface LoggerAdapter {

    void info(String message);

    void warn(String message);

    void error(String message);
    
    void error(String message, Throwable throwable);

    void debug(String message);
}
