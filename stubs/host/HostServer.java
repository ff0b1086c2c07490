// Stand-in for the host, a Minecraft dedicated server with Fabric Loader: loads the mod from
// fabric.mod.json as the loader does, sets up one player near their bed holding a scroll, has the
// player use it and runs server ticks until no recall is pending, printing what the player gets.
package host;

import com.dalnoren.TeleportDelayManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelData;

/**
 * Runs the mod as its host would: {@code HostServer [health]}, health 10 by default.
 */
public final class HostServer {
    public static final BlockPos BED_POS = new BlockPos(0, 64, 0);
    private static final int MAX_TICKS = 20 * 60 * 10;

    public static void main(String[] args) throws Exception {
        float health = args.length > 0 ? Float.parseFloat(args[0]) : 10.0f;
        loadMods();
        MinecraftServer server = new MinecraftServer(Level.OVERWORLD, Level.NETHER);
        ServerPlayer player = placePlayer(server, health);
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        System.out.println("Tick 0: the player uses the scroll at health " + health + ": "
                + stack.getItem().use(player.level(), player, InteractionHand.MAIN_HAND));
        report(server, player, 0);
        for (int tick = 1; tick <= MAX_TICKS && TeleportDelayManager.getInstance().hasPending(player.getUUID()); tick++) {
            server.tickServer(() -> true);
            report(server, player, tick);
        }
        System.out.printf("The player is in %s at (%.1f, %.1f, %.1f) with %d scroll(s) in hand%n",
                player.level().dimension().identifier(), player.getX(), player.getY(), player.getZ(),
                stack.getCount());
    }

    /**
     * Reads fabric.mod.json from the class path, creates each class under entrypoints.main and
     * calls its onInitialize(), as Fabric Loader does.
     */
    public static void loadMods() throws Exception {
        try (Reader reader = new InputStreamReader(
                HostServer.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                // Only plain class names work here. Fabric Loader also accepts entries given as
                // objects with a value and an adapter.
                Class<?> type = Class.forName(entrypoint.getAsString());
                ((ModInitializer) type.getDeclaredConstructor().newInstance()).onInitialize();
            }
        }
    }

    /**
     * Puts a bed in the overworld and a player three blocks from it, whose respawn point is that
     * bed, with the given health and one scroll in the main hand.
     */
    public static ServerPlayer placePlayer(MinecraftServer server, float health) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        overworld.setBlockAndUpdate(BED_POS, Blocks.RED_BED.defaultBlockState());
        ServerPlayer player = new ServerPlayer(overworld);
        player.setPos(3.5, 64, 0.5);
        player.setHealth(health);
        player.setRespawnPosition(new ServerPlayer.RespawnConfig(
                new LevelData.RespawnData(Level.OVERWORLD, BED_POS), false), false);
        Identifier scrollId = Identifier.fromNamespaceAndPath("teleport_scroll", "bed_recall_scroll");
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(scrollId), 1));
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    private static void report(MinecraftServer server, ServerPlayer player, int tick) {
        for (Component message : player.actionBarMessages) {
            System.out.println("Tick " + tick + ": message " + message);
        }
        player.actionBarMessages.clear();
        for (ServerLevel level : server.getAllLevels()) {
            for (Level.PlayedSound sound : level.playedSounds) {
                System.out.printf("Tick %d: sound %s in %s, volume %.1f, pitch %.2f%n", tick,
                        sound.sound().location(), level.dimension().identifier(), sound.volume(), sound.pitch());
            }
            level.playedSounds.clear();
        }
    }
}
