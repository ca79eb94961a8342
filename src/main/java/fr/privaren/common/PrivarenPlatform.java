package fr.privaren.common;

import fr.privaren.common.command.CommandSender;
import fr.privaren.common.logger.LoggerAdapter;
import fr.privaren.common.scheduler.SchedulerAdapter;

import java.nio.file.Path;
import java.util.stream.Stream;

/**
 * What the shared core needs from the server it runs on. Each platform's entry class implements it.
 */
public interface PrivarenPlatform {

    PrivarenPlugin getPlugin();

    LoggerAdapter getLoggerAdapter();

    SchedulerAdapter getSchedulerAdapter();

    PlatformType getPlatformType();

    PlatformInfo getPlatformInfo();

    String getPluginVersion();

    Path getDataDirectory();

    Stream<CommandSender> getOnlinePlayers();

    int getMaxPlayers();

    int getOnlinePlayerCount();

    void dispatchConsoleCommand(String command);

    /**
     * A negative value means the platform has no TPS to report.
     */
    default double getTps() {
        return -1;
    }

    String getMotd();

    default String getServerAddress() {
        return "0.0.0.0";
    }

    int getServerPort();

    /**
     * Null leaves the heartbeat's map name unset.
     */
    default String getWorldName() {
        return null;
    }
}
