package dev.valsavia.poketDimensions.classes;

import org.bukkit.entity.Player;

/**
 * An invite from one player into their pocket dimension, held by InviteManager under the invited
 * player's UUID.
 */
public class InviteRequest {
    private final Player from;
    private final Player to;

    public InviteRequest(Player from, Player to) {
        this.from = from;
        this.to = to;
    }

    public Player getFrom() {
        return from;
    }
}
