package com.dalnoren;

import com.dalnoren.item.BedRecallScrollItem;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.world.item.Item;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod entrypoint for the Bed Recall Scroll mod.
 * Registers an item that teleports players to their bed spawn point
 * with a configurable health-based delay.
 *
 * This mod does NOT delete the bed or remove spawn data.
 */
public class DalnoRenMod implements ModInitializer {

    public static final String MOD_ID = "teleport_scroll";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    public static Item BED_RECALL_SCROLL;

    @Override
    public void onInitialize() {
        LOGGER.info("[BedRecallScroll] Initialising...");

        // A registration failure is rethrown, so the game fails to start rather than running
        // without the item.
        try {
            BED_RECALL_SCROLL = BedRecallScrollItem.createAndRegister();
        } catch (Exception e) {
            LOGGER.error("[BedRecallScroll] Failed to initialize: ", e);
            throw new RuntimeException(e);
        }

        // Register server tick event for processing pending teleportations
        ServerTickEvents.END_SERVER_TICK.register(server ->
            TeleportDelayManager.getInstance().tick(server));

        LOGGER.info("[BedRecallScroll] Loaded successfully!");
    }
}
