/*
 * Carries one player's round data across the network, keyed by the player's UUID. Decoding does
 * not build a fresh object: it fetches the shared round-data record for that UUID from
 * PlayerDataManager and reads the remaining buffer into it. Handling then queues work that finds
 * the matching player in the client level and refreshes their dimensions.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PlayerDataPacket implements CustomPacketPayload {

    // Payload id of this packet.
    public static final Type<PlayerDataPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_player_data"));
    /**
     * Write and the buffer constructor must agree on byte order: the UUID first, then the round
     * data's own fields.
     */
    public static final StreamCodec<FriendlyByteBuf, PlayerDataPacket> CODEC = CustomPacketPayload.codec(PlayerDataPacket::write, PlayerDataPacket::new);

    private final PlayerRoundData playerData;

    public PlayerDataPacket(PlayerRoundData playerData) {
        this.playerData = playerData;
    }

    // Ctor: Instantiate via network buffer to get the PlayerData.
    public PlayerDataPacket(FriendlyByteBuf buf) {
        // The UUID is read first because write puts it ahead of the data, and it selects which
        // record the next line fills.
        this.playerData = PlayerDataManager.getRoundData(buf.readUUID());
        this.playerData.read(buf);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(this.playerData.getUUID());
        this.playerData.write(buf);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        // Deferred through the context so the client level is touched on the game thread, not the
        // network thread.
        context.enqueueWork(this::refreshPlayerDimensions);
    }

    @OnlyIn(Dist.CLIENT)
    public void refreshPlayerDimensions() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no level loaded there are no players to refresh, so the packet only updates the
        // stored data.
        if (minecraft.level == null) {
            return;
        }

        UUID sourceUUID = this.playerData.getUUID();
        for (AbstractClientPlayer otherPlayer : minecraft.level.players()) {
            if (otherPlayer.getUUID().equals(sourceUUID)) {
                // UUIDs pick out one player, so the loop stops at the first match.
                otherPlayer.refreshDimensions();
                break;
            }
        }
    }
}
