package com.dalnoren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.HostServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A server with an overworld and a nether, and a player three blocks from their bed holding one
 * scroll, on the mod loaded once for all tests from fabric.mod.json, as the host loads it.
 */
final class Scene {
    /**
     * The path is relative to the working directory. This is the file that ScrollConfig.reload
     * reads and rewrites.
     */
    static final Path CONFIG_FILE = Path.of("config", "bed-recall-scroll.json");

    static {
        // This runs once per JVM. If it fails, Scene stays unusable, and every later test gets
        // NoClassDefFoundError.
        try {
            HostServer.loadMods();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * Each Scene gets a fresh server, but the loaded mod and its pending recalls outlive it.
     */
    final MinecraftServer server = new MinecraftServer(Level.OVERWORLD, Level.NETHER);
    final ServerPlayer player;

    Scene(float health) {
        // The player starts at x 3.5, three blocks from the bed's centre at 0.5.
        player = HostServer.placePlayer(server, health);
    }

    InteractionResult use() {
        return DalnoRenMod.BED_RECALL_SCROLL.use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    ItemStack held() {
        return player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Each call is one tick, which runs the end-of-tick listeners.
            server.tickServer(() -> true);
        }
    }

    void assertLastMessage(String text, ChatFormatting colour) {
        // Only the newest message is checked. With no messages, get(-1) throws.
        Component last = player.actionBarMessages.get(player.actionBarMessages.size() - 1);
        assertEquals(Component.literal(text).withStyle(colour), last);
    }

    /** Writes the config file and has the mod read it again. */
    static void config(String json) throws IOException {
        Files.createDirectories(CONFIG_FILE.getParent());
        Files.writeString(CONFIG_FILE, json);
        // Without the reload, the mod keeps the values it read before.
        ScrollConfig.reload();
    }
}
