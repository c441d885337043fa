/*
 * Tells a client to play a vehicle's smoke-and-sparks effect for an entity identified by its
 * numeric id. The id is written and read as one int. handle queues runOnClient, which looks the
 * entity up in the client level and calls spawnSmokeAndSparks only when the entity is a
 * VehicleEntity.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class EntityInteractPacket implements CustomPacketPayload {
    public static final Type<EntityInteractPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_entity_interact"));
    public static final StreamCodec<FriendlyByteBuf, EntityInteractPacket> CODEC = CustomPacketPayload.codec(EntityInteractPacket::encode, EntityInteractPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Network id of the entity, resolved against the client's current level rather than by UUID.
     */
    protected final int entityId;

    public EntityInteractPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(EntityInteractPacket packet, FriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
    }

    public static EntityInteractPacket decode(FriendlyByteBuf payload) {
        return new EntityInteractPacket(payload.readInt());
    }

    public static void handle(final EntityInteractPacket packet, IPayloadContext context) {
        // The work is queued instead of run at once, so the level lookup happens on the client's
        // main thread and not on the network thread.
        context.enqueueWork(() -> runOnClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(EntityInteractPacket packet, IPayloadContext ctx) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, for example before joining a world, the packet has no effect.
        if (mc.level == null) {
            return;
        }
        // A missing entity or one that is not a VehicleEntity is ignored.
        Entity entity = mc.level.getEntity(packet.entityId);
        if (entity instanceof VehicleEntity) {
            ((VehicleEntity) entity).spawnSmokeAndSparks();
        }
    }
}
