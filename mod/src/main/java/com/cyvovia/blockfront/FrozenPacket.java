/*
 * Freezes or unfreezes the receiving client's player. A non-null point means frozen: the client
 * teleports to its position and records it as the target. A null point means unfrozen. On the
 * wire, a boolean presence flag comes before the optional three doubles and two floats, so one
 * packet type can carry both states.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class FrozenPacket implements CustomPacketPayload {

    public static final Type<FrozenPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_frozen"));
    public static final StreamCodec<FriendlyByteBuf, FrozenPacket> CODEC = CustomPacketPayload.codec(FrozenPacket::write, FrozenPacket::new);

    /**
     * Null stands for the unfrozen state. A non-null value means frozen at this position and
     * rotation.
     */
    private final PositionRotation point;

    public FrozenPacket(final PositionRotation point) {
        this.point = point;
    }

    public FrozenPacket(@Nonnull final FriendlyByteBuf buf) {
        // Example: a frozen packet is the 1-byte true flag, 24 bytes of doubles and 8 bytes of
        // floats, 33 bytes in all. An unfrozen packet is only the 1-byte false flag.
        if (buf.readBoolean()) {
            this.point = new PositionRotation(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.readFloat());
        } else {
            this.point = null;
        }
    }

    public void write(@Nonnull final FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeBoolean(this.point != null);
        if (this.point != null) {
            friendlyByteBuf.writeDouble(this.point.position.x);
            friendlyByteBuf.writeDouble(this.point.position.y);
            friendlyByteBuf.writeDouble(this.point.position.z);
            // Rotation x then y, matching the last two floats passed to PositionRotation when decoding.
            friendlyByteBuf.writeFloat(this.point.rotation.x);
            friendlyByteBuf.writeFloat(this.point.rotation.y);
        }
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(@Nonnull final IPayloadContext context) {
        context.enqueueWork(this::applyFrozenState);
    }

    @OnlyIn(Dist.CLIENT)
    private void applyFrozenState() {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        if (player == null) return;
        final boolean frozen = this.point != null;
        // The local frozen flag is written only when the level is client-side and no singleplayer
        // server runs in this process. In singleplayer this step is skipped, and only the teleport
        // and target logic below run.
        if (player.level().isClientSide() && !minecraft.hasSingleplayerServer()) {
            PlayerDataManager.getLocalData().setFrozen(frozen);
        }
        if (frozen) {
            // The teleport happens whenever the point is present, even for a dead player. Only the
            // target update below requires health above zero.
            player.teleportTo(this.point.position.x, this.point.position.y, this.point.position.z);
            if (player.getHealth() > 0.0F) {
                PlayerDataManager.getLocalData().setTarget(this.point);
            }
        }
    }
}
