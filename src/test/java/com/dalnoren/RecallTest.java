package com.dalnoren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** Delayed recalls, driven by server ticks. */
class RecallTest {

    @Test
    void aDelayedRecallCountsDownThenRecallsAndUsesUpTheScroll() {
        Scene scene = new Scene(10.0f);
        List<Level.PlayedSound> sounds = scene.player.level().playedSounds;
        assertEquals(InteractionResult.PASS, scene.use());
        scene.assertLastMessage("Recalling in 5.0s...", ChatFormatting.GOLD);
        assertEquals(0.5f, sounds.get(0).pitch());
        assertTrue(scene.player.getCooldowns().isOnCooldown(scene.held()));

        List<Integer> countdownTicks = new ArrayList<>();
        for (int tick = 1; tick < 100; tick++) {
            scene.tick(1);
            if (sounds.size() > countdownTicks.size() + 1) {
                countdownTicks.add(tick);
            }
        }
        assertEquals(List.of(50, 75, 88), countdownTicks);
        scene.assertLastMessage("Recalling in 0.6s...", ChatFormatting.GOLD);
        assertTrue(sounds.get(1).pitch() < sounds.get(2).pitch() && sounds.get(2).pitch() < sounds.get(3).pitch());
        assertEquals(1, scene.held().getCount());

        scene.tick(1);
        scene.assertLastMessage("Recalled to your bed!", ChatFormatting.GOLD);
        assertEquals(0.5, scene.player.getX());
        assertEquals(0, scene.held().getCount());
    }

    @Test
    void aRecallUsesUpOnlyAScrollStillInTheHand() {
        Scene scene = new Scene(10.0f);
        scene.use();
        ItemStack paper = new ItemStack(Items.PAPER, 1);
        scene.player.setItemInHand(InteractionHand.MAIN_HAND, paper);
        scene.tick(100);
        assertFalse(TeleportDelayManager.getInstance().hasPending(scene.player.getUUID()));
        assertEquals(0.5, scene.player.getX());
        assertEquals(1, paper.getCount());
    }
}
