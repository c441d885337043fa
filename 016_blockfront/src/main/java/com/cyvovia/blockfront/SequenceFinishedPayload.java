package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerProfile;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Empty payload marking that a packet sequence has finished.
 *
 * <p>Handled on the server, where it is passed on to the sending player's
 * game data when that data is an {@link InteractionHandler}.</p>
 */
public record SequenceFinishedPayload() implements CustomPacketPayload {

    /** Packet type identifier. */
    @NotNull
    public static final CustomPacketPayload.Type<SequenceFinishedPayload> TYPE = new CustomPacketPayload.Type<>(
            ModIds.of("packet_sequence_finished")
    );

    /** Stream codec for serialization. */
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, SequenceFinishedPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SequenceFinishedPayload::write,
            SequenceFinishedPayload::new
    );

    /**
     * Creates the payload from a buffer; nothing is read.
     *
     * @param buffer source buffer
     */
    public SequenceFinishedPayload(@NotNull FriendlyByteBuf buffer) {
        // Nothing is read because write emits nothing, so the payload is zero bytes on the wire.
        this();
    }

    /**
     * Writes payload to buffer; the payload carries no data.
     *
     * @param buffer target buffer
     */
    public void write(@NotNull FriendlyByteBuf buffer) {
    }

    @Override
    @NotNull
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Handles packet on server side.
     *
     * @param payload packet payload
     * @param context NeoForge context
     */
    public static void handle(SequenceFinishedPayload payload, @NotNull IPayloadContext context) {
        final GameModeHandler<?, ?, ?> modManager = ModCore.getInstance().getGameModeHandler();
        // The assert only runs with assertions enabled; otherwise a null handler fails on the next
        // line.
        assert modManager != null : "Mod manager is null!";

        final PlayerProfile<?> profile = modManager.getProfile();
        // This cast assumes the packet arrived on the server, where the context player is a
        // ServerPlayer.
        final ServerPlayer player = (ServerPlayer) context.player();

        // Players whose handler is not an InteractionHandler are ignored.
        if (profile.getHandler(player) instanceof InteractionHandler gmPdata) {
            gmPdata.getBehavior().apply(player, profile);
        }
    }
}
