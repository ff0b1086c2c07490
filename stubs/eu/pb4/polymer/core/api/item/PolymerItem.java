// Stand-in for Polymer: an item that clients without the mod are shown as a vanilla item.
package eu.pb4.polymer.core.api.item;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public interface PolymerItem {
    Item getPolymerItem(ItemStack itemStack, @Nullable PacketContext context);
}
