package com.cyvovia.blockfront;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-bound request to remove one entity from the client level by its id.
 */
public final class EntityRemovePacket {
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

    public static void handle(final EntityRemovePacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> runOnClient(packet, ctx));
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void runOnClient(EntityRemovePacket packet, NetworkEvent.Context ctx) {
        Minecraft mc = Minecraft.getInstance();
        // Dropped when no client level is loaded, since there is nothing to remove from.
        if (mc.level == null) {
            return;
        }
        mc.level.m_6580_(packet.entityId);
    }
}
