package cn.nukkit.plugin;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Nukkit API, not the real one: a plug-in's nukkit.yml. Only the top-level
 * "key: value" lines are read, which is where name, main and version sit.
 */
public class PluginDescription {

    private final Map<String, String> values = new HashMap<>();

    public PluginDescription(String yaml) {
        for (String line : yaml.split("\\R")) {
            int colon = line.indexOf(':');
            if (colon > 0 && !Character.isWhitespace(line.charAt(0)) && !line.startsWith("#")) {
                values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim().replace("\"", ""));
            }
        }
    }

    public String getName() {
        return values.get("name");
    }

    public String getMain() {
        return values.get("main");
    }

    public String getVersion() {
        return values.get("version");
    }
}
