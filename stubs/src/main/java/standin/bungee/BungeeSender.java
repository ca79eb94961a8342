package standin.bungee;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.UUID;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;

import standin.Host;

/**
 * Stand-in, not a real connection: the console and the players of the stand-in proxy, as the real
 * BungeeCord interfaces. It answers what the plug-in and the real PluginManager call and prints
 * what they are sent; any other call throws UnsupportedOperationException.
 */
class BungeeSender implements InvocationHandler {

    private final Host host;
    private final String name;
    private final UUID uuid;
    private final InetSocketAddress address;
    private final boolean admin;

    private BungeeSender(Host host, String name, UUID uuid, InetSocketAddress address, boolean admin) {
        this.host = host;
        this.name = name;
        this.uuid = uuid;
        this.address = address;
        this.admin = admin;
    }

    /** The console holds every permission. */
    static CommandSender console(Host host) {
        return (CommandSender) Proxy.newProxyInstance(BungeeSender.class.getClassLoader(),
            new Class<?>[]{CommandSender.class}, new BungeeSender(host, "CONSOLE", null, null, true));
    }

    /** Players hold no permission, so privaren.admin is refused to them. */
    static ProxiedPlayer player(Host host, String name, String ip) {
        return (ProxiedPlayer) Proxy.newProxyInstance(BungeeSender.class.getClassLoader(),
            new Class<?>[]{ProxiedPlayer.class},
            new BungeeSender(host, name, Host.offlineUuid(name), new InetSocketAddress(ip, 0), false));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "getName":
            case "toString":
                return name;
            case "getUniqueId":
                return uuid;
            case "getAddress":
            case "getSocketAddress":
                return address;
            case "hasPermission":
                return admin;
            case "sendMessage":
                Object message = args[args.length - 1];
                String text = message instanceof String ? (String) message
                    : message instanceof BaseComponent[] ? BaseComponent.toLegacyText((BaseComponent[]) message)
                    : BaseComponent.toLegacyText((BaseComponent) message);
                // A player's messages are marked, so that a session shows who was told what.
                host.print(uuid == null ? text : "[to " + name + "] " + text);
                return null;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                throw new UnsupportedOperationException(method.getName());
        }
    }
}
