/*
 * Tells a client to play a UI sound named by a string. A sound can be given as a name or a
 * SoundEvent. The SoundEvent constructors turn it into a name with ModSounds.getSoundName, and the
 * client turns the name back with ModSounds.findSound. The wire form is the name, then volume,
 * then pitch.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class PlaySoundMessage implements CustomPacketPayload {
  public static final Type<PlaySoundMessage> TYPE = new Type<>(ResourceLocations.bfLocation("packet_play_sound_message"));
  public static final StreamCodec<FriendlyByteBuf, PlaySoundMessage> CODEC = CustomPacketPayload.codec(PlaySoundMessage::write, PlaySoundMessage::read);

  @Override
  public Type<? extends CustomPacketPayload> type() {
    return TYPE;
  }

  private final String soundId;
  private final float volume;
  private final float pitch;

  /**
   * Both two-argument constructors default the pitch to 1.0.
   */
  public PlaySoundMessage(String soundId, float volume) {
    this(soundId, volume, 1.0F);
  }

  public PlaySoundMessage(SoundEvent sound, float volume) {
    this(sound, volume, 1.0F);
  }

  public PlaySoundMessage(String soundId, float volume, float pitch) {
    this.soundId = soundId;
    this.volume = volume;
    this.pitch = pitch;
  }

  public PlaySoundMessage(SoundEvent sound, float volume, float pitch) {
    this.soundId = ModSounds.getSoundName(sound);
    this.volume = volume;
    this.pitch = pitch;
  }

  public static void write(PlaySoundMessage packet, FriendlyByteBuf buf) {
    buf.writeUtf(packet.soundId);
    buf.writeFloat(packet.volume);
    buf.writeFloat(packet.pitch);
  }

  public static PlaySoundMessage read(FriendlyByteBuf buf) {
    // The 32767-character limit matches writeUtf's default maximum, and the floats are read in the
    // order they were written: volume, then pitch.
    return new PlaySoundMessage(buf.readUtf(32767), buf.readFloat(), buf.readFloat());
  }

  public static void handle(PlaySoundMessage packet, IPayloadContext context) {
    context.enqueueWork(() -> applyClient(packet, context));
  }

  @OnlyIn(Dist.CLIENT)
  public static void applyClient(PlaySoundMessage packet, IPayloadContext ctx) {
    SoundEvent sound = ModSounds.findSound(packet.soundId);
    // A name that findSound does not resolve returns null, and the packet is ignored.
    if (sound != null) {
      // forUI takes pitch before volume, which is why pitch is passed first here.
      Minecraft.getInstance()
        .getSoundManager()
        .play(SimpleSoundInstance.forUI(sound, packet.pitch, packet.volume));
    }

  }
}
