// Stand-in for Minecraft: a block state property that takes an enum's values, such as a facing.
package net.minecraft.world.level.block.state.properties;

public final class EnumProperty<T extends Enum<T>> {
}
