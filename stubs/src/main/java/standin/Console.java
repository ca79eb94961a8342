package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

/**
 * Stand-in console: starts the API stand-in and one platform's stand-in host on a server folder,
 * then reads lines from standard input (see the README) until "stop" or the end of input.
 * Arguments: the platform (bukkit, velocity, sponge, nukkit, bungee) and the folder.
 */
public class Console {

    public static void main(String[] args) throws Exception {
        Path folder = Path.of(args.length > 1 ? args[1] : "server").toAbsolutePath();
        Backend backend = new Backend(folder);
        backend.pointAtSelf();
        System.out.println("[API] stand-in on " + backend.url());

        // bukkit -> standin.bukkit.BukkitHost, and so on.
        String platform = args.length > 0 ? args[0].toLowerCase() : "bukkit";
        Host host = (Host) Class.forName("standin." + platform + "." + Character.toUpperCase(platform.charAt(0))
            + platform.substring(1) + "Host").getConstructor(Path.class).newInstance(folder);
        host.start();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            run(host, line.trim());
        }
        host.stop();
        backend.stop();
        System.exit(0);
    }

    /** One console line. */
    public static void run(Host host, String line) {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        int colon = line.indexOf(": ");
        if (line.isEmpty()) {
            return;
        } else if (words[0].equals("join")) {
            String[] player = rest.split("\\s+");
            host.join(player[0], player.length > 1 ? player[1] : "127.0.0.1");
        } else if (words[0].equals("quit")) {
            host.quit(rest);
        } else if (words[0].equals("tab")) {
            host.tab(rest);
        } else if (words[0].equals("papi")) {
            host.papi(rest);
        } else if (colon > 0 && !line.substring(0, colon).contains(" ")) {
            host.command(line.substring(0, colon), line.substring(colon + 2));
        } else {
            host.command(null, line);
        }
    }
}
