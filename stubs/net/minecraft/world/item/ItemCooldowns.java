// Stand-in for Minecraft: a player's item cooldowns, in ticks by item.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> cooldowns = new HashMap<>();

    public void addCooldown(ItemStack stack, int ticks) {
        cooldowns.put(stack.getItem(), ticks);
    }

    public boolean isOnCooldown(ItemStack stack) {
        // Cooldowns never expire here, unlike Minecraft.
        return cooldowns.containsKey(stack.getItem());
    }
}
