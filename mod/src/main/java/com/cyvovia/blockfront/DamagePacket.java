package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Carries a damage type and a world position so the client can play the matching explosion effect.
 */
public final class DamagePacket implements CustomPacketPayload {
    public static final Type<DamagePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_damage"));
    public static final StreamCodec<FriendlyByteBuf, DamagePacket> CODEC = CustomPacketPayload.codec(DamagePacket::encode, DamagePacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    @Nonnull private final Vec3 position;
    @Nonnull private final DamageType2 source;

    public DamagePacket(@Nonnull final DamageType2 source, @Nonnull final Vec3 position) {
        this.position = position;
        this.source = source;
    }

    /**
     * Writes the enum first, then x, y and z as doubles; decode reads them back in the same order.
     */
    public static void encode(@Nonnull final DamagePacket packet, @Nonnull final FriendlyByteBuf buf) {
        EnumBufferUtil.writeEnum(buf, packet.source);
        buf.writeDouble(packet.position.x);
        buf.writeDouble(packet.position.y);
        buf.writeDouble(packet.position.z);
    }

    public static DamagePacket decode(@Nonnull final FriendlyByteBuf buf) {
        final DamageType2 damageType = EnumBufferUtil.readEnum(buf, DamageType2.class);
        final double x = buf.readDouble();
        final double y = buf.readDouble();
        final double z = buf.readDouble();
        return new DamagePacket(damageType, new Vec3(x, y, z));
    }

    /**
     * Effect playback is queued on the main thread rather than run on the network thread.
     */
    public static void handle(@Nonnull final DamagePacket packet, @Nonnull final IPayloadContext context) {
        context.enqueueWork(() -> handleClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClient(@Nonnull final DamagePacket packet, @Nonnull final IPayloadContext ctx) {
        final Minecraft mc = Minecraft.getInstance();
        // Needs both a level and a local player; packets arriving before either exists are
        // dropped.
        if (mc.level == null || mc.player == null) return;

        ExplosionEffects.playExplosion(mc.level, packet.source, packet.position);
    }
}
