package com.cyvovia.blockfront;

import java.util.UUID;

import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server to client: a player's synced state (PlayerState.encode), sent by PlayerState.syncToClients. */
public final class PlayerStatePacket implements CustomPacketPayload {

    public static final Type<PlayerStatePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_player_state"));
    public static final StreamCodec<FriendlyByteBuf, PlayerStatePacket> CODEC = CustomPacketPayload.codec(PlayerStatePacket::write, PlayerStatePacket::new);

    private final PlayerState state;

    public PlayerStatePacket(PlayerState state) {
        this.state = state;
    }

    public PlayerStatePacket(FriendlyByteBuf buf) {
        // The client holds only its own player's state: that one is overwritten in place, any other
        // player's state is read into a fresh record so the buffer is consumed.
        UUID uuid = buf.readUUID();
        ClientModManager manager = ClientModManager.getInstance();
        this.state = manager != null && manager.getPlayerId().equals(uuid) ? manager.getPlayerState() : new PlayerState(uuid);
        this.state.decode(buf);
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(this.state.getUUID());
        this.state.encode(buf);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> {
            Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.level == null) return;
            for (AbstractClientPlayer player : minecraft.level.players()) {
                if (player.getUUID().equals(this.state.getUUID())) {
                    player.refreshDimensions();
                    break;
                }
            }
        });
    }
}
