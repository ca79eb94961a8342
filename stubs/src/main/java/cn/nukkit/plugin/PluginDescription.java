package cn.nukkit.plugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for the Nukkit API, not the real one: a plug-in's nukkit.yml, read as ASCII "key: value"
 * lines, enough for name, main and version, as no nested key has those names.
 */
public class PluginDescription {

    private final Properties values = new Properties();

    public PluginDescription(InputStream yaml) throws IOException {
        values.load(yaml);
    }

    public String getName() {
        return values.getProperty("name");
    }

    public String getMain() {
        return values.getProperty("main");
    }

    public String getVersion() {
        return values.getProperty("version");
    }
}
