/*
 * Tells a client to spawn the visual explosion effect for a damage type at a world position. On
 * the wire the damage type comes first through BufferCodecs, then x, y and z as doubles. The
 * buffer constructor reads in exactly that order, so a change to one side needs the same change to
 * the other. Handling is deferred to the main thread, and the effect is spawned into whatever
 * level the client currently has loaded.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ExplosionEffectPacket implements CustomPacketPayload {

    public static final Type<ExplosionEffectPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_explosion"));
    public static final StreamCodec<FriendlyByteBuf, ExplosionEffectPacket> CODEC = CustomPacketPayload.codec(ExplosionEffectPacket::write, ExplosionEffectPacket::new);

    @Nonnull
    private final Vec3 position;

    @Nonnull
    private final DamageType2 type;

    public ExplosionEffectPacket(@Nonnull final DamageType2 type, @Nonnull final Vec3 position) {
        this.position = position;
        this.type = type;
    }

    public ExplosionEffectPacket(@Nonnull final FriendlyByteBuf buf) {
        // The type must be read before the position because write emits it first. Swapping the two
        // reads would make the doubles be read from the wrong bytes.
        this.type = BufferCodecs.read(buf, DamageType2.class);
        this.position = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void write(@Nonnull final FriendlyByteBuf friendlyByteBuf) {
        BufferCodecs.write(friendlyByteBuf, this.type);
        friendlyByteBuf.writeDouble(this.position.x);
        friendlyByteBuf.writeDouble(this.position.y);
        friendlyByteBuf.writeDouble(this.position.z);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(final IPayloadContext context) {
        context.enqueueWork(this::spawnExplosion);
    }

    @OnlyIn(Dist.CLIENT)
    public void spawnExplosion() {
        // The level is null when the client has no world loaded. In that case the effect is
        // dropped, not queued.
        final ClientLevel level = Minecraft.getInstance().level;
        if (level != null)
            ExplosionEffects.spawn(level, this.type, this.position);
    }
}
