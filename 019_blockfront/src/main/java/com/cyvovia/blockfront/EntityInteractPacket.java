package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Not final and its id is protected, unlike the other packets here, so subclasses can reuse this
 * id encoding.
 */
public class EntityInteractPacket {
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

    public static void handle(final EntityInteractPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> runOnClient(packet, ctx));
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(EntityInteractPacket packet, NetworkEvent.Context ctx) {
        Minecraft mc = Minecraft.getInstance();
        // Without a client level there is nothing to look the id up in.
        if (mc.level == null) {
            return;
        }
        // A missing entity or one that is not a SeatEntity is ignored.
        Entity entity = mc.level.getEntity(packet.entityId);
        if (entity instanceof SeatEntity) {
            ((SeatEntity) entity).spawnSmokeAndSparks();
        }
    }
}
