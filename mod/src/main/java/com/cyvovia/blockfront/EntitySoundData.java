package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Packet asking clients to play a sound that follows a living entity, identified by its network
 * id.
 */
public final class EntitySoundData implements CustomPacketPayload {
    public static final Type<EntitySoundData> TYPE = new Type<>(ResourceLocations.bfLocation("packet_entity_sound_data"));
    public static final StreamCodec<RegistryFriendlyByteBuf, EntitySoundData> CODEC = CustomPacketPayload.codec(EntitySoundData::encode, EntitySoundData::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }


    private final int entityId;
    private final Holder<SoundEvent> sound;
    private final float volume;
    private final float pitch;

    /**
     * Uses a pitch of 2 when none is given.
     */
    public EntitySoundData(final int entityId, @Nonnull final Holder<SoundEvent> sound, final float volume) {
        this(entityId, sound, volume, 2);
    }

    public EntitySoundData(final int entityId, @Nonnull final DeferredHolder<SoundEvent, SoundEvent> sound, final float volume, final float pitch) {
        // A registered entry is itself the holder of its sound.
        this(entityId, (Holder<SoundEvent>) sound, volume, pitch);
    }

    public EntitySoundData(final int entityId, @Nonnull final Holder<SoundEvent> sound, final float volume, final float pitch) {
        this.entityId = entityId;
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /**
     * Field order here must match decode: id, sound, volume, pitch.
     */
    public static void encode(@Nonnull final EntitySoundData packet, @Nonnull final RegistryFriendlyByteBuf buf) {
        buf.writeInt(packet.entityId);
        SoundEvent.STREAM_CODEC.encode(buf, packet.sound);
        buf.writeFloat(packet.volume);
        buf.writeFloat(packet.pitch);
    }

    public static EntitySoundData decode(@Nonnull final RegistryFriendlyByteBuf buf) {
        return new EntitySoundData(
                buf.readInt(),
                SoundEvent.STREAM_CODEC.decode(buf),
                buf.readFloat(),
                buf.readFloat()
        );
    }

    /**
     * Work is queued for the main client thread, while the packet is marked handled at once.
     */
    public static void handle(@Nonnull final EntitySoundData packet, @Nonnull final IPayloadContext context) {
        context.enqueueWork(() -> handleClient(packet, context));
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClient(@Nonnull final EntitySoundData packet, @Nonnull final IPayloadContext ctx) {
        if (packet.sound == null) {
            return;
        }

        // Nothing plays when this client setting is off, when no level is loaded, or when the id
        // resolves to no living entity.
        if (ClientConfig.ENTITY_SOUNDS.isEnabled()) {
            final Minecraft mc = Minecraft.getInstance();
            if (mc.level == null) return;

            if (mc.level.getEntity(packet.entityId) instanceof LivingEntity living) {
                final EntitySound2<LivingEntity> soundInstance = new EntitySound2<>(living, packet.sound.value(), net.minecraft.sounds.SoundSource.PLAYERS, packet.volume, packet.pitch);
                mc.getSoundManager().play(soundInstance);
            }
        }
    }
}
