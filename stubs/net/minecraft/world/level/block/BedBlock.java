// Stand-in for Minecraft: a bed, facing north, and the search for a spot to stand up beside it.
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.Vec3;

public class BedBlock extends Block {
    public static final EnumProperty<Direction> FACING = new EnumProperty<>();

    public BedBlock() {
        super(false, Map.of(FACING, Direction.NORTH));
    }

    /** The centre of the first block beside the bed where neither it nor the one above suffocates. */
    public static Optional<Vec3> findStandUpPosition(EntityType<?> type, Level level, BlockPos pos,
                                                     Direction direction, float yRot) {
        // Ignores facing and yaw and checks for no floor, unlike Minecraft.
        for (Direction side : Direction.values()) {
            BlockPos feet = pos.relative(side);
            if (!level.getBlockState(feet).isSuffocating(level, feet)
                    && !level.getBlockState(feet.above()).isSuffocating(level, feet.above())) {
                return Optional.of(Vec3.atBottomCenterOf(feet));
            }
        }
        return Optional.empty();
    }
}
