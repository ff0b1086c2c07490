// Stand-in for Minecraft: a type of entity; the player's is the only one used.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public final class EntityType<T> {
    public static final EntityType<Player> PLAYER = new EntityType<>();
}
