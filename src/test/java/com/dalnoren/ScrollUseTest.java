/*
 * Tests a single use of the scroll: the cases that return PASS and leave nothing behind, the four
 * refusals, each returning FAIL with a red message and a cooldown while keeping the scroll and
 * starting nothing, and the instant recall at full health, which crosses dimensions onto the bed
 * and clears fall and motion. It also checks landing beside a covered bed, creative mode and
 * fall-distance settings.
 */
package com.dalnoren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.HostServer;

import java.io.IOException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Using the scroll: passed over, refused, or an instant recall. */
class ScrollUseTest {

    @AfterEach
    void restoreDefaults() throws IOException {
        Scene.config("{}");
    }

    @Test
    void useIsPassedOverWithoutAScrollOnTheClientForOtherPlayersAndWhileARecallIsPending() {
        Scene scene = new Scene(10.0f);
        Item scroll = DalnoRenMod.BED_RECALL_SCROLL;
        ServerLevel level = scene.player.level();
        // The scroll sits in the main hand, so a use from the off hand passes.
        assertEquals(InteractionResult.PASS, scroll.use(level, scene.player, InteractionHand.OFF_HAND));
        assertEquals(InteractionResult.SUCCESS,
                scroll.use(new Level(Level.OVERWORLD, true, null), scene.player, InteractionHand.MAIN_HAND));
        // A player never added to the server's player list, though holding a scroll.
        Player notOnTheServer = new Player(level) {
            @Override
            public boolean isCreative() {
                return false;
            }
        };
        notOnTheServer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(scroll, 1));
        assertEquals(InteractionResult.PASS, scroll.use(level, notOnTheServer, InteractionHand.MAIN_HAND));
        assertTrue(scene.player.actionBarMessages.isEmpty());

        scene.use();
        // A second use while the first recall counts down passes and adds no message or sound.
        assertEquals(InteractionResult.PASS, scene.use());
        assertEquals(1, scene.player.actionBarMessages.size());
        assertEquals(1, level.playedSounds.size());
    }

    @Test
    void aRefusedUseFizzlesWithACooldownAndKeepsTheScroll() throws IOException {
        Scene noRespawnPoint = new Scene(10.0f);
        noRespawnPoint.player.setRespawnPosition(null, false);
        assertRefused(noRespawnPoint, "Your scroll fizzles... You have no bed to return to!");

        Scene dimensionGone = new Scene(10.0f);
        // The scene's server has only an overworld and a nether, so a respawn point in the_end
        // names a dimension it lacks.
        ResourceKey<Level> end = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
        dimensionGone.player.setRespawnPosition(new ServerPlayer.RespawnConfig(
                new LevelData.RespawnData(end, HostServer.BED_POS), false), false);
        assertRefused(dimensionGone, "Your scroll fizzles... The dimension no longer exists!");

        Scene noBed = new Scene(10.0f);
        // The respawn point stays set but the bed block becomes air.
        noBed.player.level().setBlockAndUpdate(HostServer.BED_POS, Blocks.AIR.defaultBlockState());
        assertRefused(noBed, "Your scroll fizzles... Your bed was missing or obstructed!");

        Scene.config("{\"requireFullHealth\": true}");
        // Health 10 is below full, and the config now requires 20.
        assertRefused(new Scene(10.0f), "Your scroll fizzles... You must be at full health!");
    }

    private static void assertRefused(Scene scene, String message) {
        assertEquals(InteractionResult.FAIL, scene.use());
        scene.assertLastMessage(message, ChatFormatting.RED);
        assertTrue(scene.player.getCooldowns().isOnCooldown(scene.held()));
        assertEquals(1, scene.held().getCount());
        assertFalse(TeleportDelayManager.getInstance().hasPending(scene.player.getUUID()));
    }

    @Test
    void atFullHealthTheRecallIsInstantToTheBedsDimension() {
        Scene scene = new Scene(20.0f);
        ServerLevel overworld = scene.player.level();
        ServerLevel nether = scene.server.getLevel(Level.NETHER);
        // The bed is in the nether while the player starts in the overworld, so the recall must
        // change level.
        BlockPos bed = new BlockPos(8, 70, -3);
        nether.setBlockAndUpdate(bed, Blocks.RED_BED.defaultBlockState());
        scene.player.setRespawnPosition(new ServerPlayer.RespawnConfig(
                new LevelData.RespawnData(Level.NETHER, bed), false), false);
        scene.player.setYRot(90.0f);
        scene.player.fallDistance = 5.0;
        scene.player.setDeltaMovement(0.0, -1.0, 0.0);

        assertEquals(InteractionResult.SUCCESS, scene.use());
        assertSame(nether, scene.player.level());
        // Lands at the centre of the bed's block: 8 + 0.5, y 70 unchanged, -3 + 0.5 = -2.5.
        assertEquals(List.of(8.5, 70.0, -2.5), List.of(scene.player.getX(), scene.player.getY(), scene.player.getZ()));
        assertEquals(90.0f, scene.player.getYRot());
        // With the default config the fall distance of 5 is cleared and the downward motion
        // zeroed.
        assertEquals(0.0, scene.player.fallDistance);
        assertEquals(Vec3.ZERO, scene.player.getDeltaMovement());
        // One sound at the departure point, x 3.5 in the overworld, and one at arrival in the
        // nether.
        assertEquals(3.5, overworld.playedSounds.get(0).x());
        assertEquals(1, nether.playedSounds.size());
        scene.assertLastMessage("Recalled to your bed!", ChatFormatting.GOLD);
        assertEquals(0, scene.held().getCount());
        assertTrue(scene.player.getCooldowns().isOnCooldown(scene.held()));
    }

    @Test
    void aBlockOverTheBedLandsThePlayerBesideItOnEitherRecall() {
        // At 20 the recall is instant, at 10 it comes after the 100-tick delay; both must choose
        // the same landing spot.
        for (float health : new float[] {20.0f, 10.0f}) {
            Scene scene = new Scene(health);
            scene.player.level().setBlockAndUpdate(HostServer.BED_POS.above(), Blocks.STONE.defaultBlockState());
            scene.use();
            scene.tick(100);
            scene.assertLastMessage("Recalled to your bed!", ChatFormatting.GOLD);
            assertEquals(64.0, scene.player.getY());
            // y 64 is the bed's level, and x and z differ from the bed's centre (0.5, 0.5) by 1 in
            // total, so the player stands on one of the four blocks beside the bed.
            assertEquals(1.0, Math.abs(scene.player.getX() - 0.5) + Math.abs(scene.player.getZ() - 0.5));
        }
    }

    @Test
    void aCreativePlayerKeepsTheScrollAndFallDistanceStaysWhenNotCancelled() throws IOException {
        // With cancelFallDamage off the fall distance is left alone, and creative mode is expected
        // to keep the scroll after an instant recall.
        Scene.config("{\"cancelFallDamage\": false}");
        Scene scene = new Scene(20.0f);
        scene.player.setGameMode(GameType.CREATIVE);
        scene.player.fallDistance = 5.0;
        scene.use();
        assertEquals(0.5, scene.player.getX());
        assertEquals(5.0, scene.player.fallDistance);
        assertEquals(1, scene.held().getCount());
    }
}
