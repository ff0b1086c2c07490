package com.dalnoren;

import com.dalnoren.compat.VersionHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelData;

/**
 * A server with an overworld and a nether, and a player three blocks from their bed holding one
 * scroll, on the mod initialised once for all tests.
 */
final class Scene {
    static final BlockPos BED = new BlockPos(0, 64, 0);

    static {
        new DalnoRenMod().onInitialize();
    }

    final MinecraftServer server = new MinecraftServer(Level.OVERWORLD, Level.NETHER);
    final ServerPlayer player;

    Scene(float health) {
        ServerLevel overworld = server.getLevel(Level.OVERWORLD);
        overworld.setBlockAndUpdate(BED, Blocks.RED_BED.defaultBlockState());
        player = new ServerPlayer(overworld);
        player.setPos(3.5, 64, 0.5);
        player.setHealth(health);
        player.setRespawnPosition(new ServerPlayer.RespawnConfig(
                new LevelData.RespawnData(Level.OVERWORLD, BED), false), false);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(BuiltInRegistries.ITEM.getValue(
                VersionHelper.id("teleport_scroll", "bed_recall_scroll")), 1));
        server.getPlayerList().placeNewPlayer(player);
    }

    InteractionResult use() {
        return DalnoRenMod.BED_RECALL_SCROLL.use(player.level(), player, InteractionHand.MAIN_HAND);
    }

    ItemStack held() {
        return player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickServer(() -> true);
        }
    }

    Component lastMessage() {
        return player.actionBarMessages.get(player.actionBarMessages.size() - 1);
    }
}
