/*
 * Server-to-client payload that carries where a hit came from and how much damage it did. The
 * client adds it to PlayerHealthOverlay as a directional hit. The stream codec pairs write with
 * the buffer constructor, so both must keep the same field order.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class DamageIndicatorPacket implements CustomPacketPayload {

    public static final Type<DamageIndicatorPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_damage_indicator"));
    public static final StreamCodec<FriendlyByteBuf, DamageIndicatorPacket> CODEC = CustomPacketPayload.codec(DamageIndicatorPacket::write, DamageIndicatorPacket::new);

    private final Vec3 position;
    private final float damage;

    public DamageIndicatorPacket(@Nonnull final Vec3 position, final float damage) {
        this.position = position;
        this.damage = damage;
    }

    /**
     * Reads the 28-byte layout that write produces: x, y and z as 8-byte doubles, then damage as a
     * 4-byte float.
     */
    public DamageIndicatorPacket(@Nonnull final FriendlyByteBuf buffer) {
        this.position = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        this.damage = buffer.readFloat();
    }

    public void write(@Nonnull final FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeDouble(this.position.x);
        friendlyByteBuf.writeDouble(this.position.y);
        friendlyByteBuf.writeDouble(this.position.z);
        friendlyByteBuf.writeFloat(this.damage);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The add is wrapped in enqueueWork, so the overlay list changes on the main game thread and
     * not on the network thread that decoded the packet.
     */
    public void handle(@Nonnull final IPayloadContext context) {
        context.enqueueWork(() -> PlayerHealthOverlay.directionalHits.add(new PlayerHealthOverlay.DirectionalHit(this.damage, this.position)));
    }
}
