/*
 * Signals, through an empty payload, that a spectator sequence has finished for the sender. The
 * handler gets the sender's PlayerData from the host GamePlayer. Only when that data is a
 * CloudPlayerData does it ask the data's spectator to finish the sequence for that player, passing
 * the host along.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.GamePlayer;
import com.cyvovia.blockfront.common.player.PlayerData;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record SequenceFinishedPacket() implements CustomPacketPayload {

    @NotNull
    public static final Type<SequenceFinishedPacket> TYPE = new Type<>(ResourceHelper.location("packet_sequence_finished"));

    @NotNull
    public static final StreamCodec<FriendlyByteBuf, SequenceFinishedPacket> CODEC =
            CustomPacketPayload.codec(SequenceFinishedPacket::write, SequenceFinishedPacket::new);

    /**
     * Reads nothing, matching the empty write, and delegates to the canonical constructor.
     */
    public SequenceFinishedPacket(@NotNull FriendlyByteBuf byteBuf) {
        this();
    }

    public void write(@NotNull FriendlyByteBuf byteBuf) {}

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SequenceFinishedPacket payload, @NotNull IPayloadContext context) {
        GameManager gameManager = ModHolder.getInstance().getManager();
        assert gameManager != null : "Mod manager is null!";

        GamePlayer gamePlayer = gameManager.getHost();
        ServerPlayer player = (ServerPlayer) context.player();
        PlayerData playerData = gamePlayer.getPlayerData(player);
        // Any PlayerData that is not a CloudPlayerData ends the handler with no effect.
        if (!(playerData instanceof CloudPlayerData))
            return;

        CloudPlayerData cloudPlayerData = (CloudPlayerData) playerData;
        cloudPlayerData.getSpectator().finishSequence(player, gamePlayer);
    }
}
