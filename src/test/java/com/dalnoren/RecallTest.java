/*
 * Tests a recall started at health 10, which counts down over 100 ticks of the stub server, and
 * what ends it: completion, which uses up the scroll that started it and moves the player onto the
 * bed at x 0.5, moving, healing to full, a removed bed or leaving the server. It also checks the
 * configurable countdown sound.
 */
package com.dalnoren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import host.HostServer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Delayed recalls, driven by server ticks. */
class RecallTest {

    /**
     * Tests that write a config leave the file behind, so rewriting it as an empty object and
     * reloading restores the defaults before the next test.
     */
    @AfterEach
    void restoreDefaults() throws IOException {
        Scene.config("{}");
    }

    @Test
    void aDelayedRecallCountsDownThenRecallsAndUsesUpTheScroll() {
        Scene scene = new Scene(10.0f);
        List<Level.PlayedSound> sounds = scene.player.level().playedSounds;
        // A delayed recall yields PASS; its start sound is index 0 of sounds.
        assertEquals(InteractionResult.PASS, scene.use());
        scene.assertLastMessage("Recalling in 5.0s...", ChatFormatting.GOLD);
        assertEquals(0.5f, sounds.get(0).pitch());
        assertTrue(scene.player.getCooldowns().isOnCooldown(scene.held()));

        List<Integer> countdownTicks = new ArrayList<>();
        for (int tick = 1; tick < 100; tick++) {
            scene.tick(1);
            // Because of that start sound, the list outgrows countdownTicks plus one exactly on a
            // tick that played a countdown sound.
            if (sounds.size() > countdownTicks.size() + 1) {
                countdownTicks.add(tick);
            }
        }
        // With 100 ticks the countdown starts halfway at 50, then halves what is left: 50 left
        // gives 75, and 25 left gives 87.5, reached at 88.
        assertEquals(List.of(50, 75, 88), countdownTicks);
        // The last countdown message came at tick 88, with 12 ticks, or 0.6 s, left.
        scene.assertLastMessage("Recalling in 0.6s...", ChatFormatting.GOLD);
        assertTrue(sounds.get(1).pitch() < sounds.get(2).pitch() && sounds.get(2).pitch() < sounds.get(3).pitch());
        assertEquals(1, scene.held().getCount());

        scene.tick(1);
        scene.assertLastMessage("Recalled to your bed!", ChatFormatting.GOLD);
        assertEquals(0.5, scene.player.getX());
        assertEquals(0, scene.held().getCount());
    }

    @Test
    void aRecallUsesUpTheScrollThatStartedItNotWhatTheHandNowHolds() {
        Scene scene = new Scene(10.0f);
        // Kept before the swap, since held() will then return the paper.
        ItemStack scroll = scene.held();
        scene.use();
        ItemStack paper = new ItemStack(Items.PAPER, 1);
        scene.player.setItemInHand(InteractionHand.MAIN_HAND, paper);
        scene.tick(100);
        assertFalse(TeleportDelayManager.getInstance().hasPending(scene.player.getUUID()));
        assertEquals(0.5, scene.player.getX());
        assertEquals(1, paper.getCount());
        assertEquals(0, scroll.getCount());
    }

    @Test
    void movingMoreThanABlockCancelsTheRecall() {
        Scene scene = new Scene(10.0f);
        scene.use();
        // Moves the player 1.1 blocks along z from the start at (3.5, 64, 0.5).
        scene.player.setPos(3.5, 64, 1.6);
        scene.tick(1);
        scene.assertLastMessage("Recall interrupted! You moved!", ChatFormatting.RED);
        assertFalse(TeleportDelayManager.getInstance().hasPending(scene.player.getUUID()));
        assertEquals(1, scene.held().getCount());
    }

    @Test
    void healingToFullCompletesTheRecallAtOnce() {
        Scene scene = new Scene(10.0f);
        scene.use();
        scene.tick(10);
        // Reaching health 20 mid-countdown ends the wait on the next tick rather than at tick 100.
        scene.player.setHealth(20.0f);
        scene.tick(1);
        assertTrue(scene.player.actionBarMessages.contains(
                Component.literal("Your vitality completes the recall!").withStyle(ChatFormatting.GREEN)));
        scene.assertLastMessage("Recalled to your bed!", ChatFormatting.GOLD);
        assertEquals(0.5, scene.player.getX());
        assertEquals(0, scene.held().getCount());
    }

    @Test
    void aBedGoneBeforeTheEndFizzlesAndKeepsTheScroll() {
        Scene scene = new Scene(10.0f);
        scene.use();
        scene.player.level().setBlockAndUpdate(HostServer.BED_POS, Blocks.AIR.defaultBlockState());
        scene.tick(100);
        scene.assertLastMessage("Your scroll fizzles... Your bed was removed during recall!", ChatFormatting.RED);
        // The player stays at the start position, three blocks from the bed.
        assertEquals(3.5, scene.player.getX());
        assertEquals(1, scene.held().getCount());
    }

    @Test
    void aPlayerWhoLeavesTheServerLosesTheRecall() {
        Scene scene = new Scene(10.0f);
        scene.use();
        // The next tick drops the recall of a player no longer on the list.
        scene.server.getPlayerList().remove(scene.player);
        scene.tick(1);
        assertFalse(TeleportDelayManager.getInstance().hasPending(scene.player.getUUID()));
    }

    @Test
    void theCountdownPlaysTheConfiguredSoundOrElseTheBell() throws IOException {
        Scene.config("{\"countdownSound\": \"entity.enderman.teleport\", \"countdownVolume\": 0.3}");
        Scene scene = new Scene(10.0f);
        scene.use();
        // Tick 50 plays the first countdown sound, index 1 after the start sound.
        scene.tick(50);
        Level.PlayedSound countdown = scene.player.level().playedSounds.get(1);
        assertEquals(SoundEvents.ENDERMAN_TELEPORT, countdown.sound());
        assertEquals(0.3f, countdown.volume());

        // Reloaded mid-countdown, so the sound at tick 75 uses the new setting and falls back to
        // the bell for an id that names no registered sound.
        Scene.config("{\"countdownSound\": \"block.no_such_sound\"}");
        scene.tick(25);
        assertEquals(SoundEvents.NOTE_BLOCK_BELL.value(), scene.player.level().playedSounds.get(2).sound());
    }
}
