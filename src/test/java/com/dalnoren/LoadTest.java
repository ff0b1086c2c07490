package com.dalnoren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dalnoren.compat.VersionHelper;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

class LoadTest {

    @Test
    void initialisingRegistersTheScrollAndDrivesRecallsFromServerTicks() {
        Scene scene = new Scene(10.0f);
        Item scroll = BuiltInRegistries.ITEM.getValue(VersionHelper.id("teleport_scroll", "bed_recall_scroll"));
        assertSame(DalnoRenMod.BED_RECALL_SCROLL, scroll);
        assertEquals(1, scroll.getDefaultMaxStackSize());
        assertEquals("item.teleport_scroll.bed_recall_scroll", scroll.getDescriptionId());

        scene.use();
        scene.tick(100);
        assertFalse(TeleportDelayManager.getInstance().hasPending(scene.player.getUUID()));
        assertEquals(0.5, scene.player.getX());
    }

    @Test
    void aFailedRegistrationStopsStartUp() {
        new Scene(20.0f);
        assertThrows(RuntimeException.class, () -> new DalnoRenMod().onInitialize());
    }
}
