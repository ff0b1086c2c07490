/*
 * Checks what loading the mod sets up, where Scene's static block has already run
 * HostServer.loadMods once for the whole test run: the registered scroll with its stack size and
 * translation key, a use resolved by server ticks alone, failure of a second initialisation, the
 * glinting paper shown through Polymer, and item registration under the teleport_scroll namespace.
 */
package com.dalnoren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalnoren.compat.VersionHelper;
import com.dalnoren.item.BedRecallScrollItem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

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
        // At health 10 the default delay is 100 ticks, so this many stub ticks, each of which only
        // fires the end-of-tick event, must be enough to finish the recall.
        scene.tick(100);
        assertFalse(TeleportDelayManager.getInstance().hasPending(scene.player.getUUID()));
        assertEquals(0.5, scene.player.getX());
    }

    @Test
    void aFailedRegistrationStopsStartUp() {
        new Scene(20.0f);
        // Building the Scene guarantees the scroll id is already in the static item registry, and
        // the stub registry throws on a second registration, so a fresh initialiser is expected to
        // fail.
        assertThrows(RuntimeException.class, () -> new DalnoRenMod().onInitialize());
    }

    @Test
    void playersWithoutTheModSeeGlintingPaper() {
        Scene scene = new Scene(20.0f);
        BedRecallScrollItem scroll = (BedRecallScrollItem) DalnoRenMod.BED_RECALL_SCROLL;
        assertSame(Items.PAPER, scroll.getPolymerItem(scene.held(), null));
        assertTrue(scroll.isFoil(scene.held()));
    }

    @Test
    void registerItemRegistersUnderTheModsNamespace() {
        Identifier id = VersionHelper.id("teleport_scroll", "spare_scroll");
        Item item = new Item(VersionHelper.createProperties().setId(ResourceKey.create(Registries.ITEM, id)));
        assertSame(item, VersionHelper.registerItem("spare_scroll", item));
        assertSame(item, BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("teleport_scroll", "spare_scroll")));
    }
}
