package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Plays one camera shake (a shake node) on the receiving client, at full strength.
 */
public final class ShakeNodePayload implements CustomPacketPayload {

    public static final Type<ShakeNodePayload> TYPE = new Type<>(ResourceLocations.bfLocation("packet_shake_node"));
    public static final StreamCodec<FriendlyByteBuf, ShakeNodePayload> CODEC = CustomPacketPayload.codec(ShakeNodePayload::write, ShakeNodePayload::new);

    private final ShakeParams params;

    public ShakeNodePayload(@Nonnull ShakeParams params) {
        this.params = params;
    }

    public ShakeNodePayload(@Nonnull FriendlyByteBuf buf) {
        this.params = ShakeParams.read(buf);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        this.params.write(buf);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::play);
    }

    @OnlyIn(Dist.CLIENT)
    public void play() {
        ScreenShakeManager.playShake(this.params);
    }
}
