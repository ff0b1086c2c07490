package com.dalnoren;

import com.dalnoren.compat.VersionHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Manages pending (delayed) teleportations.
 * When a player uses a scroll, a PendingTeleport is added to this manager.
 * Every server tick, all pending teleports are processed:
 *   - If the player moved, the teleport is cancelled.
 *   - If the player is at full health, the teleport happens immediately.
 *   - If countdown messages are due, they are sent and a sound is played.
 *   - If the delay has elapsed, the player is teleported to their bed
 *     and the scroll is consumed.
 *
 * <p>Simple logarithmic suppression: the further from completion, the fewer messages sent.
 * The first message fires at the midpoint. Each subsequent message halves the interval.
 * Minimum interval: 10 ticks (0.5s).</p>
 */
public class TeleportDelayManager {

    private static final Logger LOGGER = LoggerFactory.getLogger("BedRecallScroll");

    private static TeleportDelayManager INSTANCE;

    private final Map<UUID, PendingTeleport> pendingTeleports = new HashMap<>();
    /**
     * This counter is local to the manager and advances once per server tick. Elapsed time is
     * measured against it rather than against world time.
     */
    private long currentTick = 0;

    public static TeleportDelayManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new TeleportDelayManager();
        }
        return INSTANCE;
    }

    /**
     * Calculates the delay in ticks based on the player's current health and the global config.
     * @param currentHealth the player's current health
     * @return delay in ticks, or -1 if requireFullHealth is true and not at full health
     */
    public static int calculateDelayTicks(float currentHealth) {
        return ScrollConfig.get().calculateDelayTicks(currentHealth);
    }

    /**
     * Where a recalled player lands: the centre of the bed's block, or, when the block over the bed
     * would suffocate them there, a spot beside the bed where they can stand, if there is one.
     */
    public static Vec3 landingPosition(ServerLevel level, BlockPos bedPos, BlockState bed, float yRot) {
        Vec3 centre = Vec3.atBottomCenterOf(bedPos);
        if (!level.getBlockState(bedPos.above()).isSuffocating(level, bedPos.above())) {
            return centre;
        }
        return BedBlock.findStandUpPosition(EntityType.PLAYER, level, bedPos, bed.getValue(BedBlock.FACING), yRot)
                .orElse(centre);
    }

    /**
     * Computes the countdown message schedule for a given total delay.
     * Messages start at the midpoint and halve the interval each time.
     * Minimum interval is 10 ticks (0.5 seconds).
     */
    public static Set<Integer> computeMessageSchedule(int totalDelayTicks) {
        Set<Integer> schedule = new HashSet<>();
        // A 100-tick delay gives messages at elapsed 50, 75 and 88, with 50, 25 and 12 ticks left.
        // Once fewer than 10 ticks would remain, no more messages are scheduled, and totals under
        // 20 ticks get no messages at all.
        int remaining = totalDelayTicks / 2; // first message at halfway point
        while (remaining >= 10) {
            int elapsed = totalDelayTicks - remaining;
            schedule.add(elapsed);
            remaining /= 2;
        }
        return schedule;
    }

    /**
     * Adds a new pending teleport for a player using the given scroll.
     *
     * @param player the player
     * @param hand the hand holding the scroll
     * @param totalDelayTicks the total delay in ticks
     */
    public void addPending(ServerPlayer player, InteractionHand hand,
                                       int totalDelayTicks) {
        UUID uuid = player.getUUID();

        // Pre-compute full message schedule based on configured delay
        Set<Integer> messageSchedule = computeMessageSchedule(totalDelayTicks);

        PendingTeleport pending = new PendingTeleport(
                uuid, player.getX(), player.getY(), player.getZ(),
                currentTick, totalDelayTicks,
                hand, player.getItemInHand(hand), messageSchedule
        );

        // A second use by the same player replaces the earlier pending recall, restarting the
        // timer from the current position.
        pendingTeleports.put(uuid, pending);
    }

    /**
     * Checks whether the given player has a pending teleportation.
     */
    public boolean hasPending(UUID uuid) {
        return pendingTeleports.containsKey(uuid);
    }

    /**
     * Called every server tick to process pending teleportations.
     */
    public void tick(MinecraftServer server) {
        // The counter advances even when nothing is pending, so startTick values stay comparable
        // across all entries.
        currentTick++;

        if (pendingTeleports.isEmpty()) {
            return;
        }

        // Entries are collected and removed after the loop, because removing from the HashMap
        // while iterating over its entry set would throw ConcurrentModificationException.
        List<UUID> toRemove = new ArrayList<>();

        for (var entry : pendingTeleports.entrySet()) {
            UUID uuid = entry.getKey();
            PendingTeleport pending = entry.getValue();

            ServerPlayer player = server.getPlayerList().getPlayer(uuid);
            // A player who is offline loses the recall. The scroll is not consumed, because
            // consumption only happens in executeTeleport.
            if (player == null) {
                toRemove.add(uuid);
                continue;
            }

            int elapsed = (int) (currentTick - pending.startTick);

            // Check if player moved (cancel if movement > ~1 block)
            double dx = player.getX() - pending.activationX;
            double dy = player.getY() - pending.activationY;
            double dz = player.getZ() - pending.activationZ;
            double distSq = dx * dx + dy * dy + dz * dz;
            // The squared distance is compared against 1, so moving more than one block in any
            // direction, including falling or being knocked back, cancels the recall.
            if (distSq > 1.0) {
                player.sendSystemMessage(VersionHelper.colouredText("Recall interrupted! You moved!", ChatFormatting.RED), true);
                toRemove.add(uuid);
                continue;
            }

            // Fast-path: player healed to full while waiting
            if (player.getHealth() >= 20.0f) {
                player.sendSystemMessage(VersionHelper.colouredText("Your vitality completes the recall!", ChatFormatting.GREEN), true);
                executeTeleport(player, pending);
                toRemove.add(uuid);
                continue;
            }

            // Check if delay has elapsed - teleport and consume scroll
            if (elapsed >= pending.totalDelayTicks) {
                executeTeleport(player, pending);
                toRemove.add(uuid);
                continue;
            }

            // Countdown message with a sound
            if (pending.messageSchedule.contains(elapsed)) {
                int remainingTicks = pending.totalDelayTicks - elapsed;
                double remainingSeconds = remainingTicks / 20.0;
                String timeStr = String.format("%.1f", remainingSeconds);

                player.sendSystemMessage(VersionHelper.colouredText("Recalling in " + timeStr + "s...", ChatFormatting.GOLD), true);

                // Pitch rises as the countdown progresses
                float progress = (float) elapsed / pending.totalDelayTicks;
                // Progress runs from 0 to just under 1, so the pitch goes from 0.5 up to nearly
                // 2.0.
                float pitch = 0.5f + progress * 1.5f; // 0.5x to 2.0x pitch
                ScrollConfig cfg = ScrollConfig.get();

                // Resolve sound from config
                SoundEvent sound = BuiltInRegistries.SOUND_EVENT.getValue(
                        VersionHelper.id("minecraft", cfg.countdownSound));
                // An unregistered sound ID in the config falls back to the bell rather than
                // playing nothing.
                if (sound == null) {
                    sound = SoundEvents.NOTE_BLOCK_BELL.value(); // fallback to default
                }

                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        sound, SoundSource.PLAYERS,
                        cfg.countdownVolume, pitch);
            }
        }

        for (UUID uuid : toRemove) {
            pendingTeleports.remove(uuid);
        }
    }

    private void executeTeleport(ServerPlayer player, PendingTeleport pending) {
        ServerPlayer.RespawnConfig respawnConfig = player.getRespawnConfig();
        // Each failed check returns without consuming the scroll, and the caller still drops the
        // pending entry.
        if (respawnConfig == null || respawnConfig.respawnData() == null) {
            player.sendSystemMessage(VersionHelper.colouredText("Your scroll fizzles... Your bed was removed during recall!", ChatFormatting.RED), true);
            return;
        }

        LevelData.RespawnData respawnData = respawnConfig.respawnData();
        BlockPos spawnPos = respawnData.pos();
        ResourceKey<Level> spawnDimension = respawnData.dimension();

        ServerLevel targetWorld = player.level().getServer().getLevel(spawnDimension);
        if (targetWorld == null) {
            player.sendSystemMessage(VersionHelper.colouredText("Your scroll fizzles... The dimension no longer exists!", ChatFormatting.RED), true);
            return;
        }

        BlockState blockAtSpawn = targetWorld.getBlockState(spawnPos);
        // Only a bed block at the respawn position counts. Respawn points set by any other block
        // fizzle here.
        if (!(blockAtSpawn.getBlock() instanceof BedBlock)) {
            player.sendSystemMessage(VersionHelper.colouredText("Your scroll fizzles... Your bed was removed during recall!", ChatFormatting.RED), true);
            return;
        }

        // Teleport to the player's actual spawn position
        float yRot = player.getYRot();
        float xRot = player.getXRot();
        // The player lands at the bed (see landingPosition) and keeps their current facing.
        Vec3 landing = landingPosition(targetWorld, spawnPos, blockAtSpawn, yRot);
        player.teleportTo(targetWorld,
                landing.x(), landing.y(), landing.z(),
                Set.of(), yRot, xRot, true);

        // Prevent fall damage
        if (ScrollConfig.get().cancelFallDamage) {
            player.fallDistance = 0;
            player.setDeltaMovement(0, 0, 0);
            player.hurtMarked = true; // Sync movement changes to client
        }

        // Play teleport sound
        targetWorld.playSound(null, spawnPos, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.0f);

        player.sendSystemMessage(VersionHelper.colouredText("Recalled to your bed!", ChatFormatting.GOLD), true);

        // Consume the scroll (unless creative mode)
        if (!player.isCreative()) {
            // The stack that started the recall is used up wherever it now is, even after a slot
            // switch, while it still holds a scroll; what the hand holds now is left alone.
            if (pending.scroll.is(DalnoRenMod.BED_RECALL_SCROLL)) {
                pending.scroll.shrink(1);
            }
        }
    }

    /**
     * playerUUID is stored but never read. The manager looks entries up by the map key instead.
     */
    private static class PendingTeleport {
        final UUID playerUUID;
        final double activationX;
        final double activationY;
        final double activationZ;
        final long startTick;
        final int totalDelayTicks;
        final InteractionHand hand;
        /** The stack used to start the recall; switching slots does not change it. */
        final ItemStack scroll;

        /** Pre-computed countdown message thresholds (in ticks elapsed). */
        final Set<Integer> messageSchedule;

        PendingTeleport(UUID playerUUID,
                        double activationX, double activationY, double activationZ,
                        long startTick, int totalDelayTicks,
                        InteractionHand hand, ItemStack scroll,
                        Set<Integer> messageSchedule) {
            this.playerUUID = playerUUID;
            this.activationX = activationX;
            this.activationY = activationY;
            this.activationZ = activationZ;
            this.startTick = startTick;
            this.totalDelayTicks = totalDelayTicks;
            this.hand = hand;
            this.scroll = scroll;
            this.messageSchedule = messageSchedule;
        }
    }
}
