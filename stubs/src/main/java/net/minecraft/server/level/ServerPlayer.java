// Stand-in for the host's net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.EnumSet;
import java.util.List;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.getSharedSpawnPos(), 0.0F, profile);
        this.server = server;
        setOnGround(true);
    }

    /** The server does not move a player by itself (no fall, no drift): his client says where he is, standing on the ground. */
    @Override
    public void travel(net.minecraft.world.phys.Vec3 input) {
    }

    /** A passenger who sneaks gets out of his vehicle (unless a mount event handler keeps him in) and stops sneaking. */
    @Override
    public void tick() {
        if (isPassenger() && isShiftKeyDown()) {
            stopRiding();
            setShiftKeyDown(false);
        }
        super.tick();
    }

    /** A changed game type is told to every player's client (his tab-list entry's game mode). */
    public boolean setGameMode(GameType gameType) {
        if (!this.gameMode.changeGameModeForPlayer(gameType)) return false;
        if (this.connection != null) this.server.getPlayerList().broadcastAll(new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE), List.of(this)));
        return true;
    }

    @Override
    public boolean isSpectator() {
        return this.gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    /** The player as a command's source: at his place, with his permission level; the output goes to his chat. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, position(), getRotationVector(), serverLevel(), getPermissionLevel(), getScoreboardName(), getDisplayName(), this.server, this);
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }

    @Override
    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        if (this.connection != null) this.connection.send(new ClientboundSystemChatPacket(message, overlay));
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }
}
