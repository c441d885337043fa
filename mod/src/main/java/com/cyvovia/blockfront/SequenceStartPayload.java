package com.cyvovia.blockfront;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client-bound: play this cutscene now. The client's cinematic player starts it (with no skip
 * vote), replacing any cutscene that runs.
 */
public record SequenceStartPayload(@NotNull CutsceneData cutscene) implements CustomPacketPayload {
    @NotNull
    public static final Type<SequenceStartPayload> TYPE = new Type<>(ResourceLocations.bfLocation("packet_sequence_start"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, SequenceStartPayload> CODEC = CustomPacketPayload.codec(SequenceStartPayload::write, SequenceStartPayload::read);

    private static SequenceStartPayload read(@NotNull FriendlyByteBuf buf) {
        final CutsceneData cutscene = new CutsceneData();
        try {
            cutscene.readFromBuffer(buf);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new SequenceStartPayload(cutscene);
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        try {
            this.cutscene.writeToBuffer(buf);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull SequenceStartPayload payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final ClientModManager manager = ClientModManager.getInstance();
            if (manager != null) {
                manager.getCinematicPlayer().start(Minecraft.getInstance(), payload.cutscene(), null);
            }
        });
    }
}
