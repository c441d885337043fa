package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Server to client: a line beam along a shot (ProjectileWeapon.addTrailLine), kept on the client until it runs out. */
public final class ObjectSyncPacket implements CustomPacketPayload {
    public static final Type<ObjectSyncPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_object_sync"));
    public static final StreamCodec<FriendlyByteBuf, ObjectSyncPacket> CODEC = CustomPacketPayload.codec(ObjectSyncPacket::write, ObjectSyncPacket::new);

    private final TimedBeam beam;

    public ObjectSyncPacket(@Nonnull TimedBeam beam) {
        this.beam = beam;
    }

    public ObjectSyncPacket(@Nonnull FriendlyByteBuf buf) {
        this.beam = TimedBeam.read(buf);
    }

    public void write(@Nonnull FriendlyByteBuf buf) {
        this.beam.write(buf);
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(() -> GameTickHandler.beams.add(this.beam));
    }
}
