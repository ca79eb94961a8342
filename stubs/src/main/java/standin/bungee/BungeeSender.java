package standin.bungee;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

import standin.Host;

/**
 * Stand-in, not a real connection: the console and the players of the stand-in proxy. It prints
 * what they are sent; other calls throw UnsupportedOperationException.
 */
class BungeeSender {

    static CommandSender console(Host host) {
        return sender(host, CommandSender.class, "CONSOLE", null, null);
    }

    static ProxiedPlayer player(Host host, String name, String ip) {
        return sender(host, ProxiedPlayer.class, name, Host.offlineUuid(name), new InetSocketAddress(ip, 0));
    }

    private static <T> T sender(Host host, Class<T> type, String name, UUID uuid, InetSocketAddress address) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getName":
                    return name;
                case "getUniqueId":
                    return uuid;
                case "getAddress":
                    return address;
                case "hasPermission":
                    // Only the console, which has no UUID, holds permissions.
                    return uuid == null;
                case "sendMessage":
                    String text = args[0] instanceof String ? (String) args[0]
                        : BaseComponent.toLegacyText((BaseComponent[]) args[0]);
                    // A player's messages are marked, so that a session shows who was told what.
                    host.print(uuid == null ? text : "[to " + name + "] " + text);
                    return null;
                default:
                    throw new UnsupportedOperationException(method.getName());
            }
        }));
    }
}
