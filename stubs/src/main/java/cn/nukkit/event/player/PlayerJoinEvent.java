package cn.nukkit.event.player;

import cn.nukkit.Player;
import cn.nukkit.event.Event;

/**
 * Stand-in for the Nukkit API, not the real one.
 */
public class PlayerJoinEvent extends Event {

    private final Player player;

    public PlayerJoinEvent(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
