// Stand-in for Minecraft: a player on the server, with a respawn point, a game mode and the
// action-bar messages it was sent.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelData;

import org.jetbrains.annotations.Nullable;

/**
 * Keeps its state in fields and sends nothing to a client; unlike Minecraft, messages that are not
 * overlays are simply dropped.
 */
public class ServerPlayer extends Player {
    public final List<Component> actionBarMessages = new ArrayList<>();
    private RespawnConfig respawnConfig;
    private GameType gameMode = GameType.SURVIVAL;

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public @Nullable RespawnConfig getRespawnConfig() {
        return respawnConfig;
    }

    public void setRespawnPosition(@Nullable RespawnConfig respawnConfig, boolean showMessage) {
        this.respawnConfig = respawnConfig;
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (overlay) {
            actionBarMessages.add(message);
        }
    }

    /** Moves the player to absolute coordinates; the mod passes no relative flags. */
    public boolean teleportTo(ServerLevel level, double x, double y, double z, Set<Relative> relatives,
                              float yRot, float xRot, boolean resetCamera) {
        setLevel(level);
        setPos(x, y, z);
        setYRot(yRot);
        setXRot(xRot);
        return true;
    }

    /**
     * Returns true even when the mode is unchanged, unlike Minecraft.
     */
    public boolean setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
        return true;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public record RespawnConfig(LevelData.RespawnData respawnData, boolean forced) {
    }
}
