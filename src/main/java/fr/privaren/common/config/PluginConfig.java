/*
 * Holds the plug-in's settings in memory and moves them to and from a UTF-8 properties file. load
 * writes a commented default file first when none exists, then reads six keys, using built-in
 * defaults for any key that is absent. save writes the current values back without the explanatory
 * comments. The API base URL is not kept in the file; it is read from a system property on every
 * call.
 */
package fr.privaren.common.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

public class PluginConfig {

    /**
     * Empty until loaded; the managers treat an empty id or key as not configured and skip
     * sending.
     */
    private String serverId = "";
    private String serverKey = "";
    private boolean ipInfoEnabled = true;
    private String ipProvider = "ipapi";
    /**
     * These defaults match those written by saveDefault and used as load's fallbacks, so a fresh
     * instance and a freshly loaded default file agree.
     */
    private int playerBatchSize = 50;
    private int httpTimeout = 10000;

    /**
     * The system property privaren.api-url points the plug-in at another API, such as a local
     * stand-in.
     */
    public String getApiUrl() {
        // Read on each call rather than cached, so changing the property at runtime takes effect
        // on the next call; when the property is unset the built-in default URL is returned.
        return System.getProperty("privaren.api-url", "https://api.bridge.example");
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerKey() {
        return serverKey;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public boolean isIpInfoEnabled() {
        return ipInfoEnabled;
    }

    public void setIpInfoEnabled(boolean ipInfoEnabled) {
        this.ipInfoEnabled = ipInfoEnabled;
    }

    public String getIpProvider() {
        return ipProvider;
    }

    public void setIpProvider(String ipProvider) {
        this.ipProvider = ipProvider;
    }

    public int getPlayerBatchSize() {
        return playerBatchSize;
    }

    public void setPlayerBatchSize(int playerBatchSize) {
        this.playerBatchSize = playerBatchSize;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public void load(Path configFile) throws IOException {
        // A missing file is created from the default template first, so the read below has a file
        // to open and a first run yields the default values.
        if (!Files.exists(configFile)) {
            saveDefault(configFile);
        }
        
        Properties props = new Properties();
        
        // Lecture avec encodage UTF-8 explicite
        try (InputStream is = Files.newInputStream(configFile);
             Reader reader = new InputStreamReader(is, StandardCharsets.UTF_8)) {
            // A UTF-8 Reader is used rather than the InputStream overload, which assumes
            // ISO-8859-1, so non-Latin characters in values come through intact.
            props.load(reader);
        }

        serverId = props.getProperty("server-id", "");
        serverKey = props.getProperty("server-key", "");
        // parseBoolean yields false for any text other than a case-insensitive 'true', so a value
        // such as 'yes' disables IP lookups.
        ipInfoEnabled = Boolean.parseBoolean(props.getProperty("ip-info-enabled", "true"));
        ipProvider = props.getProperty("ip-provider", "ipapi");
        // parseInt throws NumberFormatException on a blank or non-numeric value, e.g.
        // 'player-batch-size=', which aborts load after the earlier fields have already been
        // updated.
        playerBatchSize = Integer.parseInt(props.getProperty("player-batch-size", "50"));
        httpTimeout = Integer.parseInt(props.getProperty("http-timeout", "10000"));
    }

    /**
     * Overwrites any existing file at this path; the parent directories are created first because
     * Files.write fails when they are absent.
     */
    public void saveDefault(Path configFile) throws IOException {
        // Créer le répertoire si nécessaire
        Files.createDirectories(configFile.getParent());

        // Écrire le fichier avec encodage UTF-8 explicite
        String defaultConfig = "# Privaren Configuration\n" +
            "#\n" +
            "# This plugin connects your Minecraft server to Privaren\n" +
            "# for real-time monitoring, player tracking, and logs.\n" +
            "#\n" +
            "# Get your credentials from: https://bridge.example/dashboard\n" +
            "\n" +
            "# Server ID (from your Privaren panel)\n" +
            "server-id=\n" +
            "\n" +
            "# Server Key / API Key (from your Privaren panel)\n" +
            "server-key=\n" +
            "\n" +
            "# Enable IP information enrichment (country, ISP, VPN detection)\n" +
            "ip-info-enabled=true\n" +
            "\n" +
            "# IP provider: ipapi (free) or ipinfo\n" +
            "ip-provider=ipapi\n" +
            "\n" +
            "# Maximum players per batch when sending player data\n" +
            "player-batch-size=50\n" +
            "\n" +
            "# HTTP timeout in milliseconds\n" +
            "http-timeout=10000\n";
        
        // With no open options, Files.write creates the file or truncates it, replacing any
        // previous content.
        Files.write(configFile, defaultConfig.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Properties.store escapes characters as needed and adds a date comment; the default file's
     * hand-written comments are lost, and key order need not follow the template. The parent
     * directory must already exist, since it is not created here.
     */
    public void save(Path configFile) throws IOException {
        Properties props = new Properties();
        props.setProperty("server-id", serverId);
        props.setProperty("server-key", serverKey);
        props.setProperty("ip-info-enabled", String.valueOf(ipInfoEnabled));
        props.setProperty("ip-provider", ipProvider);
        props.setProperty("player-batch-size", String.valueOf(playerBatchSize));
        props.setProperty("http-timeout", String.valueOf(httpTimeout));

        // Sauvegarder avec encodage UTF-8 explicite
        try (OutputStream os = Files.newOutputStream(configFile);
             Writer writer = new OutputStreamWriter(os, StandardCharsets.UTF_8)) {
            props.store(writer, "Privaren Configuration");
        }
    }
}
