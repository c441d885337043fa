package com.cyvovia.blockfront;

import static com.cyvovia.blockfront.ModResources.bfLocation;

import com.cyvovia.blockfront.common.player.PlayerContext;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Server-bound: the sender's cutscene began the shot at this position. The server moves the spectating
 * player there (SpectatorHandler.moveToShot) so the chunks around the shot are sent.
 */
public record SequenceStartedPayload(@NotNull PositionRotation position) implements CustomPacketPayload
{
    @NotNull
    public static final Type<SequenceStartedPayload> TYPE = new Type<>(bfLocation("packet_sequence_started"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, SequenceStartedPayload> CODEC = CustomPacketPayload.codec(SequenceStartedPayload::writeTo, SequenceStartedPayload::new);

    public SequenceStartedPayload(@NotNull FriendlyByteBuf buf) { this(PositionRotation.read(buf)); }

    public void writeTo(@NotNull FriendlyByteBuf buf) {
        this.position.write(buf);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SequenceStartedPayload payload, @NotNull IPayloadContext context) {
        @Nullable MatchContext manager = BlockFrontMod.getInstance().getMatchContext();
        assert manager != null : "Mod manager is null!";

        PlayerContext playerContext = manager.getHost();
        ServerPlayer player = (ServerPlayer) context.player();
        // The move runs on the server thread, not the network thread the payload arrives on.
        context.enqueueWork(() -> {
            if (playerContext.getPlayerData(player) instanceof GamePlayerData dispatcher) {
                dispatcher.getSpectateHandler().moveToShot(player, playerContext, payload.position());
            }
        });
    }
}
