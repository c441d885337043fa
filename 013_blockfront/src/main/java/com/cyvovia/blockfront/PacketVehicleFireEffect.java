package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

public final class PacketVehicleFireEffect implements CustomPacketPayload {
    public static final ResourceLocation PACKET_ID = ModUtil.location("packet_vehicle_fire_effect");

    private final int entityId;

    public PacketVehicleFireEffect(int entityId) {
        this.entityId = entityId;
    }

    public PacketVehicleFireEffect(@Nonnull FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(this.entityId);
    }

    @Override
    @Nonnull
    public ResourceLocation id() {
        return PACKET_ID;
    }

    public void handle(PlayPayloadContext playPayloadContext) {
        playPayloadContext.workHandler().execute(this::runOnClient);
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
