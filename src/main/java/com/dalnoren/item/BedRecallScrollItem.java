package com.dalnoren.item;

import com.dalnoren.ScrollConfig;
import com.dalnoren.TeleportDelayManager;
import com.dalnoren.compat.VersionHelper;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.lang.reflect.Field;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.context.PacketContext;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BedRecallScrollItem extends Item implements PolymerItem {

    private static final Logger LOGGER = LoggerFactory.getLogger("BedRecallScroll");

    public BedRecallScrollItem(Item.Properties properties) {
        super(properties);
    }
    
    public static Item createAndRegister() {
        Identifier itemId = VersionHelper.id("teleport_scroll", "bed_recall_scroll");
        
        try {
            // Create properties
            Item.Properties props = new Item.Properties().stacksTo(1);
            
            // Use reflection to set the id field of the properties
            Field idField = Item.Properties.class.getDeclaredField("id");
            // The field is not public, so access must be opened before it can be written.
            idField.setAccessible(true);
            
            // Create the ResourceKey and set it
            ResourceKey<Item> itemKey = ResourceKey.create(Registries.ITEM, itemId);
            // The key is set before the item is constructed because the Item constructor reads its
            // properties once; setting it afterwards would leave the item without its id.
            idField.set(props, itemKey);
            
            // Create the item with our fully configured properties
            BedRecallScrollItem item = new BedRecallScrollItem(props);
            
            // The same itemId is used for the key and the registration so the two agree.
            return Registry.register(BuiltInRegistries.ITEM, itemId, item);
        } catch (Exception e) {
            // Logged before rethrowing so the cause stays visible even if the wrapped exception is
            // swallowed higher up.
            LOGGER.error("[BedRecallScroll] Exception details: ", e);
            throw new RuntimeException("Failed to create and register BedRecallScrollItem", e);
        }
    }
    
    @Override
    public Item getPolymerItem(ItemStack itemStack, @Nullable PacketContext context) {
        // Clients without the mod see paper; the glint from isFoil still marks it apart.
        return Items.PAPER; // Show as paper to vanilla clients
    }

    /**
     * Always render with the enchantment glint.
     */
    @Override
    public boolean isFoil(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.getItemInHand(hand);

        // An empty hand means there is no scroll to consume or put on cooldown.
        if (stack.isEmpty()) {
            return InteractionResult.PASS;
        }

        // Client side just reports success
        if (level.isClientSide()) {
            // The server decides the outcome; the client only mirrors success for the hand
            // animation.
            return InteractionResult.SUCCESS;
        }

        // Cast to ServerPlayer for server-side operations
        if (!(user instanceof ServerPlayer)) {
            return InteractionResult.PASS;
        }
        ServerPlayer player = (ServerPlayer) user;

        // Check if scroll is already being used/pending - don't start another use
        if (TeleportDelayManager.getInstance().hasPending(player.getUUID())) {
            // Returning PASS without a cooldown keeps a second use from queuing another teleport
            // while one is waiting.
            return InteractionResult.PASS;
        }

        // Get respawn config from player
        ServerPlayer.RespawnConfig respawnConfig = player.getRespawnConfig();
        // A player who never set a spawn has no respawn data, so there is nothing to return to.
        if (respawnConfig == null || respawnConfig.respawnData() == null) {
            // No bed set - show message
            player.sendSystemMessage(
                VersionHelper.colouredText("Your scroll fizzles... You have no bed to return to!", ChatFormatting.RED),
                true
            );
            // Failed uses still get a 20 tick (one second) cooldown so repeated clicks cannot spam
            // messages; the scroll is not consumed.
            player.getCooldowns().addCooldown(stack, 20);
            return InteractionResult.FAIL;
        }

        // Get respawn data
        LevelData.RespawnData respawnData = respawnConfig.respawnData();
        BlockPos spawnPos = respawnData.pos();
        ResourceKey<Level> spawnDimension = respawnData.dimension();

        // Get the target dimension level
        MinecraftServer server = level.getServer();
        // The stored dimension may no longer be loaded, in which case the lookup gives null.
        ServerLevel targetWorld = server.getLevel(spawnDimension);
        
        if (targetWorld == null) {
            // Dimension no longer exists
            player.sendSystemMessage(
                VersionHelper.colouredText("Your scroll fizzles... The dimension no longer exists!", ChatFormatting.RED),
                true
            );
            player.getCooldowns().addCooldown(stack, 20);
            return InteractionResult.FAIL;
        }

        // Check if bed still exists
        BlockState blockAtSpawn = targetWorld.getBlockState(spawnPos);
        // Only a bed block counts; a respawn anchor or any other block at the stored position
        // fails here.
        if (!(blockAtSpawn.getBlock() instanceof BedBlock)) {
            // Bed is missing or obstructed
            player.sendSystemMessage(
                VersionHelper.colouredText("Your scroll fizzles... Your bed was missing or obstructed!", ChatFormatting.RED),
                true
            );
            player.getCooldowns().addCooldown(stack, 20);
            return InteractionResult.FAIL;
        }

        // Calculate delay based on health
        int delayTicks = TeleportDelayManager.calculateDelayTicks(player.getHealth());

        // A negative delay means use is blocked until the player is at full health
        if (delayTicks < 0) {
            player.sendSystemMessage(
                VersionHelper.colouredText("Your scroll fizzles... You must be at full health!", ChatFormatting.RED),
                true
            );
            player.getCooldowns().addCooldown(stack, 20);
            return InteractionResult.FAIL;
        }

        // Instant teleport when there is no delay
        if (delayTicks <= 0) {
            // Store caster position for sound at departure
            double prevX = player.getX();
            // Captured before teleporting because the player's coordinates change afterwards.
            double prevY = player.getY();
            double prevZ = player.getZ();
            
            // Keep the player's current rotation
            float yaw = player.getYRot();
            float pitch = player.getXRot();
            
            // No relative flags: position and rotation are absolute
            Set<Relative> relative = Set.of();
            
            // Teleport to bed, across dimensions if needed
            Vec3 landing = TeleportDelayManager.landingPosition(targetWorld, spawnPos, blockAtSpawn, yaw);
            player.teleportTo(
                targetWorld,
                landing.x(), landing.y(), landing.z(),
                relative,
                yaw, pitch,
                true
            );
            
            // Cancel fall damage by resetting fall distance
            if (ScrollConfig.get().cancelFallDamage) {
                // Cleared after the teleport so fall distance built up before it cannot hurt on
                // arrival.
                player.fallDistance = 0;
                // Reset velocity as well
                player.setDeltaMovement(0, 0, 0);
                // Marks the velocity change so it is sent to the client, otherwise the client
                // keeps its old motion.
                player.hurtMarked = true;
            }
            
            // Sound at the departure position
            level.playSound(
                null,
                prevX, prevY, prevZ,
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS,
                1.0f, 1.0f
            );
            // Sound at destination position
            targetWorld.playSound(
                null,
                spawnPos,
                SoundEvents.ENDERMAN_TELEPORT,
                SoundSource.PLAYERS,
                1.0f, 1.0f
            );
            
            // Show success message
            player.sendSystemMessage(
                VersionHelper.colouredText("Recalled to your bed!", ChatFormatting.GOLD),
                true
            );
            
            // The cooldown goes on before the stack is used up, as an emptied stack no longer names
            // the scroll.
            player.getCooldowns().addCooldown(stack, 20);

            // Consume the item (unless creative)
            if (!player.isCreative()) {
                stack.shrink(1);
            }
            
            return InteractionResult.SUCCESS;
        }

        // Start delayed teleport
        level.playSound(
            null,
            player.getX(), player.getY(), player.getZ(),
            SoundEvents.ENDERMAN_TELEPORT,
            SoundSource.PLAYERS,
            1.0f, 0.5f
        );

        // Show delay message
        double delaySeconds = delayTicks / 20.0;
        // For example 50 ticks gives 2.5 seconds, shown as "2.5s".
        String timeStr = String.format("%.1f", delaySeconds);
        player.sendSystemMessage(
            VersionHelper.colouredText("Recalling in " + timeStr + "s...", ChatFormatting.GOLD),
            true
        );

        // The scroll is not consumed here; the pending entry is responsible for the teleport once
        // the delay runs out.
        TeleportDelayManager.getInstance().addPending(player, hand, delayTicks);
        player.getCooldowns().addCooldown(stack, 20);
        // PASS rather than SUCCESS because the teleport has not happened yet.
        return InteractionResult.PASS;
    }

}
