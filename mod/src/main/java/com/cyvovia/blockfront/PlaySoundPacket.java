package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

/**
 * Plays a sound that follows an entity on the client, looked up by entity id. A max time above 0
 * stops the sound after that many ticks; 0 lets it play out.
 */
public record PlaySoundPacket(@NotNull Holder<SoundEvent> sound, @NotNull SoundSource source, int entityId,
                              float pitch, float volume, int maxTime) implements CustomPacketPayload {

    public static final @NotNull Type<PlaySoundPacket> TYPE =
            new Type<>(ResourceLocations.bfLocation("packet_play_sound"));
    public static final @NotNull StreamCodec<RegistryFriendlyByteBuf, PlaySoundPacket> STREAM_CODEC =
            CustomPacketPayload.codec(PlaySoundPacket::write, PlaySoundPacket::new);

    public PlaySoundPacket(@NotNull Holder<SoundEvent> sound, @NotNull SoundSource source, int entityId, float pitch, float volume) {
        this(sound, source, entityId, pitch, volume, 0);
    }

    public PlaySoundPacket(final @NotNull RegistryFriendlyByteBuf buf) {
        this(BufferCodecs.readSoundEvent(buf), buf.readEnum(SoundSource.class), buf.readVarInt(),
                buf.readFloat(), buf.readFloat(), buf.readVarInt());
    }

    public void write(final @NotNull RegistryFriendlyByteBuf buf) {
        BufferCodecs.writeSoundEvent(buf, this.sound);
        buf.writeEnum(this.source);
        buf.writeVarInt(this.entityId);
        buf.writeFloat(this.pitch);
        buf.writeFloat(this.volume);
        buf.writeVarInt(this.maxTime);
    }

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * On the client, starts the sound on the entity; an entity the client does not know is skipped.
     */
    public static void handle(final PlaySoundPacket packet, final @NotNull IPayloadContext context) {
        context.enqueueWork(() -> {
            final Minecraft mc = Minecraft.getInstance();
            final Entity entity = mc.level != null ? mc.level.getEntity(packet.entityId) : null;
            if (entity == null) return;
            mc.getSoundManager().play(new EntitySound2<>(entity, packet.sound.value(), packet.source, packet.pitch, packet.volume) {
                private int ticks;

                @Override
                public void tick() {
                    if (packet.maxTime > 0 && ++this.ticks > packet.maxTime) this.stop();
                    else super.tick();
                }
            });
        });
    }
}
