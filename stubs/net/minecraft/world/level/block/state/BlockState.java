// Stand-in for Minecraft: the state of a block at a position, with its property values.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * A block and its property values.
 */
public class BlockState {
    private final Block block;
    private final Map<EnumProperty<?>, Enum<?>> values;

    public BlockState(Block block, Map<EnumProperty<?>, Enum<?>> values) {
        this.block = block;
        this.values = values;
    }

    public Block getBlock() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Enum<T>> T getValue(EnumProperty<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("The block has no such property");
        }
        return (T) values.get(property);
    }

    /**
     * Goes by the block's solid flag alone, ignoring level and position.
     */
    public boolean isSuffocating(Level level, BlockPos pos) {
        return block.isSolid();
    }
}
