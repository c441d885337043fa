// Server to client: one shot's pellets (the eye position, the muzzle point and each pellet's end point); the client draws a tracer per pellet.
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public final class ShotTracePacket implements CustomPacketPayload {
    public static final Type<ShotTracePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_shot_trace"));
    public static final StreamCodec<FriendlyByteBuf, ShotTracePacket> CODEC = CustomPacketPayload.codec(ShotTracePacket::write, ShotTracePacket::new);

    private final int shooterId;
    private final Vec3 eyePos;
    private final Vec3 muzzlePos;
    private final Holder<Item> weapon;
    private final List<Vec3> endPoints;

    public ShotTracePacket(int shooterId, @NotNull Vec3 eyePos, @NotNull Vec3 muzzlePos, @NotNull Holder<Item> weapon, @NotNull List<Vec3> endPoints) {
        this.shooterId = shooterId;
        this.eyePos = eyePos;
        this.muzzlePos = muzzlePos;
        this.weapon = weapon;
        this.endPoints = endPoints;
    }

    public ShotTracePacket(@NotNull FriendlyByteBuf buf) {
        this.shooterId = buf.readInt();
        this.eyePos = buf.readVec3();
        this.muzzlePos = buf.readVec3();
        this.weapon = BuiltInRegistries.ITEM.wrapAsHolder(BuiltInRegistries.ITEM.get(buf.readResourceLocation()));
        int size = buf.readInt();
        this.endPoints = new ObjectArrayList<>(size);
        for (int i = 0; i < size; i++) this.endPoints.add(buf.readVec3());
    }

    public void write(@NotNull FriendlyByteBuf buf) {
        buf.writeInt(this.shooterId);
        buf.writeVec3(this.eyePos);
        buf.writeVec3(this.muzzlePos);
        buf.writeResourceLocation(BuiltInRegistries.ITEM.getKey(this.weapon.value()));
        buf.writeInt(this.endPoints.size());
        for (Vec3 end : this.endPoints) buf.writeVec3(end);
    }

    @Override
    @NotNull
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(IPayloadContext context) {
        context.enqueueWork(this::handleClient);
    }

    // The shooter's own client draws its tracers itself.
    @OnlyIn(Dist.CLIENT)
    public void handleClient() {
        LocalPlayer localPlayer = Minecraft.getInstance().player;
        if (localPlayer == null || localPlayer.getId() == this.shooterId) return;
        for (Vec3 end : this.endPoints) {
            GameTickHandler.tickables.add(new StrikeArea(this.weapon, this.muzzlePos, end));
        }
    }
}
