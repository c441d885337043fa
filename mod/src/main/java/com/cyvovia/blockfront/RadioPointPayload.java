package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Payload for a radio call: the client marks the called point with the call's icon (a {@link RadioIndicator} of its
 * game mode) for the given ticks.
 */
public final class RadioPointPayload implements CustomPacketPayload {

    public static final Type<RadioPointPayload> TYPE = new Type<>(ResourceLocations.bfLocation("packet_radio_point"));
    public static final StreamCodec<FriendlyByteBuf, RadioPointPayload> CODEC = CustomPacketPayload.codec(RadioPointPayload::write, RadioPointPayload::new);

    @Nonnull
    private final String icon;
    private final int lifetime;
    @Nonnull
    private final Vec3 position;

    public RadioPointPayload(@Nonnull String icon, int lifetime, @Nonnull Vec3 position) {
        this.icon = icon;
        this.lifetime = lifetime;
        this.position = position;
    }

    public RadioPointPayload(@Nonnull FriendlyByteBuf buf) {
        this(buf.readUtf(), buf.readVarInt(), new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.writeUtf(this.icon);
        buf.writeVarInt(this.lifetime);
        buf.writeDouble(this.position.x);
        buf.writeDouble(this.position.y);
        buf.writeDouble(this.position.z);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull IPayloadContext context) {
        context.enqueueWork(this::addMarker);
    }

    @OnlyIn(Dist.CLIENT)
    public void addMarker() {
        final ClientModManager manager = ClientModManager.getInstance();
        // Without a game mode on the client there is no HUD to mark.
        if (manager != null && manager.getGamemode() != null) {
            manager.getGamemode().addRadioEntry(new RadioIndicator(this.icon, this.lifetime, this.position, RadioItem.RADIO_TYPE));
        }
    }
}
