// Stand-in for Minecraft: a block type, solid or not, with its one state.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class Block {
    private final boolean solid;
    private final BlockState defaultState;

    public Block(boolean solid) {
        this(solid, Map.of());
    }

    protected Block(boolean solid, Map<EnumProperty<?>, Enum<?>> values) {
        this.solid = solid;
        this.defaultState = new BlockState(this, values);
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /** Whether the block fills its space, so that an entity inside it suffocates. */
    public boolean isSolid() {
        return solid;
    }
}
