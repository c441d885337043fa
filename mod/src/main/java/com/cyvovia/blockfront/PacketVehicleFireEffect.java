package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PacketVehicleFireEffect implements CustomPacketPayload {
    public static final Type<PacketVehicleFireEffect> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vehicle_fire_effect"));
    public static final StreamCodec<FriendlyByteBuf, PacketVehicleFireEffect> CODEC = CustomPacketPayload.codec(PacketVehicleFireEffect::write, PacketVehicleFireEffect::new);

    private final int entityId;

    public PacketVehicleFireEffect(int entityId) {
        this.entityId = entityId;
    }

    public PacketVehicleFireEffect(@Nonnull FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
    }

    @Override
    @Nonnull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext playPayloadContext) {
        playPayloadContext.enqueueWork(this::runOnClient);
    }

    @OnlyIn(Dist.CLIENT)
    public void runOnClient() {
        Minecraft minecraft = Minecraft.getInstance();

        if (minecraft.level == null) return;

        if (minecraft.level.getEntity(this.entityId) instanceof FireableVehicle vehicle) {
            vehicle.playFireEffect();
        }
    }
}
