/*
 * Tells clients to play a sound attached to an entity, identified by its network id, with a given
 * volume and pitch. The sound is encoded through the sound-event registry's holder id map. A
 * registered sound travels as its numeric id; any other holder is written in full through
 * SoundEvent's network form. On receipt, the sound plays only when entity sounds are enabled in
 * the client config, a world is loaded, and the id resolves to a living entity in that world.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class SoundPacket implements CustomPacketPayload {

    public static final Type<SoundPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_entity_sound"));
    public static final StreamCodec<FriendlyByteBuf, SoundPacket> CODEC = CustomPacketPayload.codec(SoundPacket::write, SoundPacket::new);

    /**
     * An integer entity id, resolved against the client's loaded level in playSound. An id that
     * names no living entity there plays nothing.
     */
    private final int entityId;

    private final Holder<SoundEvent> sound;

    private final float volume, pitch;

    /**
     * The three-argument form fixes the pitch at 2.0F.
     */
    public SoundPacket(final int entityId, final Holder<SoundEvent> sound, final float volume) {
        this(entityId, sound, volume, 2.0F);
    }

    public SoundPacket(final int entityId, final Holder<SoundEvent> sound, final float volume, final float pitch) {
        this.entityId = entityId;
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    public SoundPacket(@Nonnull final FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        // Read in the same order write uses: int entity id, sound, volume, then pitch.
        this.sound = buf.readById(BuiltInRegistries.SOUND_EVENT.asHolderIdMap(), SoundEvent::readFromNetwork);
        this.volume = buf.readFloat();
        this.pitch = buf.readFloat();
    }

    public void write(@Nonnull final FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeInt(this.entityId);
        friendlyByteBuf.writeId(BuiltInRegistries.SOUND_EVENT.asHolderIdMap(), this.sound, (buf, value) -> value.writeToNetwork(buf));
        friendlyByteBuf.writeFloat(this.volume);
        friendlyByteBuf.writeFloat(this.pitch);
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(final IPayloadContext context) {
        context.enqueueWork(this::playSound);
    }

    @OnlyIn(Dist.CLIENT)
    public void playSound() {
        // Returns before touching the level when there is no sound or the entitySounds option is
        // disabled.
        if (this.sound == null || !ClientConfig.entitySounds.isEnabled()) return;
        final Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // Unknown ids and non-living entities fail the instanceof check, so nothing plays for
        // them.
        if (mc.level.getEntity(this.entityId) instanceof LivingEntity livingEntity) {
            final EntitySound2<LivingEntity> entitySound = new EntitySound2<>(livingEntity, this.sound.value(), SoundSource.PLAYERS, this.pitch, this.volume);
            mc.getSoundManager().play(entitySound);
        }
    }
}
