// Stand-in for Minecraft: the players on the server, by UUID.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.Nullable;

/**
 * A plain UUID map; unlike Minecraft, placing or removing a player sends nothing.
 */
public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new HashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player.getUUID());
    }

    public @Nullable ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }
}
