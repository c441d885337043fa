/*
 * Client-bound packet that tells the client to remove one entity, found by its id. The id travels
 * as a 4-byte int, written by encode and read back by decode. handle queues runOnClient on the
 * main client thread, which removes the entity from the loaded level if a level exists.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client-bound request to remove one entity from the client level by its id.
 */
public final class EntityRemovePacket implements CustomPacketPayload {
    public static final Type<EntityRemovePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_entity_remove"));
    public static final StreamCodec<FriendlyByteBuf, EntityRemovePacket> CODEC = CustomPacketPayload.codec(EntityRemovePacket::encode, EntityRemovePacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * The entity's int id, sent as exactly four bytes and passed unchanged to removeEntity.
     */
    private final int entityId;

    public EntityRemovePacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(EntityRemovePacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
    }

    public static EntityRemovePacket decode(FriendlyByteBuf payload) {
        return new EntityRemovePacket(payload.readInt());
    }

    public static void handle(final EntityRemovePacket packet, IPayloadContext context) {
        // Decoding happens on the network thread, so the removal is deferred and the client level
        // is only changed from the game thread.
        context.enqueueWork(() -> runOnClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(EntityRemovePacket packet, IPayloadContext ctx) {
        Minecraft mc = Minecraft.getInstance();
        // Dropped when no client level is loaded, since there is nothing to remove from.
        if (mc.level == null) {
            return;
        }
        // The entity is removed with reason DISCARDED rather than a death-related reason.
        mc.level.removeEntity(packet.entityId, Entity.RemovalReason.DISCARDED);
    }
}
