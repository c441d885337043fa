package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Tells clients how an entity reacts to its fatal hit: the knockback to apply and whether it was
 * fire, an explosion, or a hit strong enough to knock the body down.
 */
public record HitReactionPacket(int entityId, @NotNull Data data) implements CustomPacketPayload {

    public static final @NotNull Type<HitReactionPacket> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_hit_reaction"));
    public static final @NotNull StreamCodec<FriendlyByteBuf, HitReactionPacket> STREAM_CODEC =
            CustomPacketPayload.codec(HitReactionPacket::write, HitReactionPacket::new);

    public record Data(boolean fire, boolean knockDown, boolean explosion, @NotNull Vector3f knockback) {
    }

    public HitReactionPacket(final @NotNull FriendlyByteBuf buf) {
        this(buf.readVarInt(), new Data(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readVector3f()));
    }

    public void write(final @NotNull FriendlyByteBuf buf) {
        buf.writeVarInt(this.entityId);
        buf.writeBoolean(this.data.fire());
        buf.writeBoolean(this.data.knockDown());
        buf.writeBoolean(this.data.explosion());
        buf.writeVector3f(this.data.knockback());
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * On the client, pushes the entity by the knockback; an entity the client does not know is
     * skipped.
     */
    public static void handle(final HitReactionPacket packet, final @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final Minecraft mc = Minecraft.getInstance();
            final Entity entity = mc.level != null ? mc.level.getEntity(packet.entityId) : null;
            if (entity != null)
                entity.addDeltaMovement(new Vec3(packet.data.knockback()));
        });
    }
}
