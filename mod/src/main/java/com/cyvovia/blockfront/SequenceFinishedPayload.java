/*
 * Signals that a sequence finished for the sending player and passes this on to that player's
 * spectator handler. The payload has no fields, so the buffer constructor and writeTo exist only
 * to satisfy the codec. The handler looks up the host's player data for the sender and, when it is
 * GamePlayerData, calls onSequenceFinished on its spectate handler.
 */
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

public record SequenceFinishedPayload() implements CustomPacketPayload
{
    @NotNull
    public static final Type<SequenceFinishedPayload> TYPE = new Type<>(bfLocation("packet_sequence_finished"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, SequenceFinishedPayload> CODEC = CustomPacketPayload.codec(SequenceFinishedPayload::writeTo, SequenceFinishedPayload::new);

    /**
     * Delegates to the canonical constructor and reads nothing from the buffer.
     */
    public SequenceFinishedPayload(@SuppressWarnings("unused") @NotNull FriendlyByteBuf buf) { this(); }

    public void writeTo(@SuppressWarnings("unused") @NotNull FriendlyByteBuf buf) {}

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SequenceFinishedPayload payload, @NotNull IPayloadContext context) {
        @Nullable MatchContext manager = BlockFrontMod.getInstance().getMatchContext();
        assert manager != null : "Mod manager is null!";

        PlayerContext playerContext = manager.getHost();
        // The cast assumes the payload is handled on the server side. Player data of any other
        // kind falls through with no effect.
        ServerPlayer player = (ServerPlayer) context.player();

        if (playerContext.getPlayerData(player) instanceof GamePlayerData dispatcher) {
            SpectatorHandler playerManager = dispatcher.getSpectateHandler();
            playerManager.onSequenceFinished(player, playerContext);
        }
    }
}
