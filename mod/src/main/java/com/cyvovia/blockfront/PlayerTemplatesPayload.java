package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Map;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Client-bound: the editor's templates by name, and which placed effects came from which template.
 * The client cache is replaced with them.
 */
public record PlayerTemplatesPayload(@NotNull Map<String, MapEffect> templates, @NotNull Map<UUID, String> instances) implements CustomPacketPayload {
    @NotNull
    public static final Type<PlayerTemplatesPayload> TYPE = new Type<>(ResourceLocations.bfLocation("packet_player_templates"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, PlayerTemplatesPayload> CODEC = CustomPacketPayload.codec(PlayerTemplatesPayload::write, PlayerTemplatesPayload::read);

    private static PlayerTemplatesPayload read(@NotNull FriendlyByteBuf buf) {
        final Map<String, MapEffect> templates = new Object2ObjectLinkedOpenHashMap<>();
        for (int i = buf.readVarInt(); i > 0; i--) {
            templates.put(buf.readUtf(), MapEffectEditing.decodeEffect(buf.readByteArray()));
        }
        final Map<UUID, String> instances = new Object2ObjectLinkedOpenHashMap<>();
        for (int i = buf.readVarInt(); i > 0; i--) {
            instances.put(buf.readUUID(), buf.readUtf());
        }
        return new PlayerTemplatesPayload(templates, instances);
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeVarInt(this.templates.size());
        this.templates.forEach((name, effect) -> {
            buf.writeUtf(name);
            buf.writeByteArray(MapEffectEditing.encodeEffect(effect));
        });
        buf.writeVarInt(this.instances.size());
        this.instances.forEach((uuid, name) -> {
            buf.writeUUID(uuid);
            buf.writeUtf(name);
        });
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull PlayerTemplatesPayload payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> ClientPlayerCache.load(payload.templates(), payload.instances()));
    }
}
