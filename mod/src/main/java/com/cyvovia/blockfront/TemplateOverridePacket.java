package com.cyvovia.blockfront;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Server-bound: set the template instance of this id to its template with these fields overridden
 * (none: back to the template). Applied only for a creative operator in a game (see MapEffectEditing).
 */
public record TemplateOverridePacket(@NotNull UUID uuid, @NotNull String overrides) implements CustomPacketPayload {
    @NotNull
    public static final Type<TemplateOverridePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_template_override"));
    @NotNull
    public static final StreamCodec<FriendlyByteBuf, TemplateOverridePacket> CODEC = CustomPacketPayload.codec(TemplateOverridePacket::write, TemplateOverridePacket::new);

    public TemplateOverridePacket(@NotNull FriendlyByteBuf buf) {
        this(buf.readUUID(), buf.readUtf());
    }

    @NotNull
    public static TemplateOverridePacket create(@NotNull UUID uuid, @Nullable JsonObject overrides) {
        return new TemplateOverridePacket(uuid, overrides != null ? overrides.toString() : "");
    }

    private void write(@NotNull FriendlyByteBuf buf) {
        buf.writeUUID(this.uuid);
        buf.writeUtf(this.overrides);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(@NotNull TemplateOverridePacket payload, @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            final JsonObject overrides;
            try {
                overrides = payload.overrides().isEmpty() ? new JsonObject() : JsonParser.parseString(payload.overrides()).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                return;
            }
            MapEffectEditing.overrideTemplate(player, payload.uuid(), overrides);
        });
    }
}
