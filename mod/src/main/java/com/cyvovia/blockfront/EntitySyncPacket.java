package com.cyvovia.blockfront;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Packet class for handling floating text synchronization between server and client.
 */
public final class EntitySyncPacket implements CustomPacketPayload {
    public static final Type<EntitySyncPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_entity_sync"));
    public static final StreamCodec<FriendlyByteBuf, EntitySyncPacket> CODEC = CustomPacketPayload.codec(EntitySyncPacket::encode, EntitySyncPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private final FloatingText entity;

    public EntitySyncPacket(FloatingText entity) {
        this.entity = entity;
    }

    /**
     * Field order here must match decode exactly: text, lifetime, scale, age, x, y, both
     * velocities, alpha, fade ticks, then the two offset flags.
     */
    public static void encode(EntitySyncPacket packet, FriendlyByteBuf data) {
        data.writeComponent(packet.entity.text);
        data.writeDouble(packet.entity.lifetime);

        data.writeDouble(packet.entity.scale);
        data.writeInt(packet.entity.ticks);
        data.writeDouble(packet.entity.x);
        data.writeDouble(packet.entity.y);
        data.writeDouble(packet.entity.velocityX);
        data.writeDouble(packet.entity.velocityY);
        data.writeFloat(packet.entity.alpha);
        data.writeInt(packet.entity.color);
        data.writeBoolean(packet.entity.offsetXEnabled);
        data.writeBoolean(packet.entity.offsetYEnabled);
    }

    /**
     * A fresh FloatingText is built from the text, then every synced field is overwritten. Fields
     * not listed here keep their constructor values.
     */
    public static EntitySyncPacket decode(FriendlyByteBuf data) {
        Component text = data.readComponent();
        FloatingText entity = new FloatingText(text);
        entity.lifetime = data.readDouble();
        entity.scale = data.readDouble();
        entity.ticks = data.readInt();
        entity.x = data.readDouble();
        entity.y = data.readDouble();
        entity.velocityX = data.readDouble();
        entity.velocityY = data.readDouble();
        entity.alpha = data.readFloat();
        entity.color = data.readInt();
        entity.offsetXEnabled = data.readBoolean();
        entity.offsetYEnabled = data.readBoolean();
        return new EntitySyncPacket(entity);
    }

    public static void handle(EntitySyncPacket message, IPayloadContext context) {
        context.enqueueWork(() -> process(message, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void process(EntitySyncPacket message, IPayloadContext context) {
        Game<?, ?, ?> match = ClientModManager.getInstance().getGame();

        // With no active client game, the text is discarded rather than held for a later match.
        if (match != null) {
            // Each packet adds its own decoded object to the match's floating texts.
            show(message.entity);
        }
    }

    /** The text shows as a pinned HUD message of the client's mode for the text's lifetime (in ticks). */
    @OnlyIn(Dist.CLIENT)
    private static void show(FloatingText text) {
        ClientGamemode<?, ?> mode = ClientModManager.getInstance().getGamemode();
        if (mode != null) {
            mode.getPinnedMessages().add(new FadingMessage(text.text, (int) text.lifetime, true, null));
        }
    }
}
