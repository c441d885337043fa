package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Payload of a game's result for one player: at the game's end he is told whether his side won, and his client shows
 * the result overlay ({@link GameResultOverlay}) with the message.
 */
public final class PlayVictoryPayload implements CustomPacketPayload {

    public static final Type<PlayVictoryPayload> TYPE = new Type<>(ResourceLocations.bfLocation("packet_play_victory"));
    public static final StreamCodec<RegistryFriendlyByteBuf, PlayVictoryPayload> CODEC = CustomPacketPayload.codec(PlayVictoryPayload::write, PlayVictoryPayload::new);

    @Nonnull
    private final Component message;
    private final boolean victory;

    public PlayVictoryPayload(@Nonnull Component message, boolean victory) {
        this.message = message;
        this.victory = victory;
    }

    public PlayVictoryPayload(@Nonnull RegistryFriendlyByteBuf buf) {
        this(ComponentSerialization.STREAM_CODEC.decode(buf), buf.readBoolean());
    }

    public void write(@Nonnull RegistryFriendlyByteBuf buf) {
        ComponentSerialization.STREAM_CODEC.encode(buf, this.message);
        buf.writeBoolean(this.victory);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull IPayloadContext context) {
        context.enqueueWork(this::showResult);
    }

    @OnlyIn(Dist.CLIENT)
    public void showResult() {
        final ClientModManager manager = ClientModManager.getInstance();
        final Game<?, ?, ?> game = manager != null ? manager.getGame() : null;
        // Without the client's copy of the game there is no result to show.
        if (game != null) {
            manager.getCinematicPlayer().addOverlay(new GameResultOverlay(game, this.message, this.victory));
        }
    }
}
