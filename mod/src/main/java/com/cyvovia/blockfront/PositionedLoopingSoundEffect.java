/*
 * Plays a looping sound at a fixed world position on the client, and does no work on the server.
 * The codec loads and saves the sound, volume, pitch and activation distance. A single cached
 * sound instance is shared by the client callbacks. Activation and each active render call start
 * it again if the sound manager no longer reports it as playing. Deactivation and reset stop the
 * instance and drop it.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PositionedLoopingSoundEffect extends DistanceGatedEffect {

   @NotNull
   private static final ResourceLocation SOUND_TEXTURE = ResourceLocations.bfLocation(
      "textures/misc/debug/mapeffect/sound_looping.png"
   );
   /**
    * The "sound" field is optional, and an empty string means no sound in both directions. The
    * activation distance is required here, so the constructor default of 16 applies only to
    * effects built in code.
    */
   @NotNull
   public static final MapCodec<PositionedLoopingSoundEffect> CODEC = RecordCodecBuilder.mapCodec(
      instance -> instance.group(
            Codec.STRING.optionalFieldOf("sound", "").forGetter(fx -> fx.sound != null ? SoundEvents2.getSoundId(fx.sound.get()) : ""),
            Codec.FLOAT.fieldOf("volume").forGetter(fx -> fx.volume),
            Codec.FLOAT.fieldOf("pitch").forGetter(fx -> fx.pitch),
            Codec.FLOAT.fieldOf("activationDistance").forGetter(fx -> fx.activationDistance)
         )
         .apply(
            instance,
            (soundName, volume, pitch, activationDist) -> {
               PositionedLoopingSoundEffect fx = new PositionedLoopingSoundEffect();
               // Empty maps back to null, matching the getter, which writes "" for a null sound,
               // so a silent effect survives a save and load unchanged.
               fx.sound = soundName.isEmpty() ? null : SoundEvents2.getSound(soundName);
               fx.volume = volume;
               fx.pitch = pitch;
               fx.activationDistance = activationDist;
               return fx;
            }
         )
   );
   /**
    * The supplier is resolved only when playback starts or settings are read, not when it is
    * assigned.
    */
   @Nullable
   public Supplier<SoundEvent> sound;
   private float pitch = 1.0F;
   private float volume = 1.0F;
   /**
    * Stays null until the first playSound and is set back to null by stopSound, so the next play
    * builds a new instance from the current settings.
    */
   @OnlyIn(Dist.CLIENT)
   @Nullable
   private TrackedSoundInstance soundInstance;

   public PositionedLoopingSoundEffect() {
      this(BlockfrontSounds.ambientLspAlarm0, Vec3.ZERO);
   }

   public PositionedLoopingSoundEffect(@NotNull Supplier<SoundEvent> sound, @NotNull Vec3 pos) {
      super(pos);
      this.sound = sound;
      // The codec overwrites this value with the stored activation distance.
      this.activationDistance = 16.0F;
   }

   @Override
   public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> participants) {
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   protected void onActivate(
      @NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull Game<?, ?, ?> session, @NotNull LocalPlayer player, @NotNull ClientLevel level
   ) {
      // Activation and each later renderActive call both go through playSound, which creates the
      // instance only once and restarts it only if it has stopped.
      this.playSound(mc, session);
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   protected void renderActive(
      @NotNull Minecraft mc,
      @NotNull ClientModManager modManager,
      @NotNull RandomSource random,
      @NotNull Game<?, ?, ?> session,
      @NotNull LocalPlayer player,
      @NotNull ClientLevel level,
      float deltaTick
   ) {
      this.playSound(mc, session);
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   protected void onDeactivate(
      @NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull Game<?, ?, ?> session, @NotNull LocalPlayer player, @NotNull ClientLevel level
   ) {
      this.stopSound(mc);
   }

   @OnlyIn(Dist.CLIENT)
   private void playSound(@NotNull Minecraft mc, @NotNull Game<?, ?, ?> session) {
      if (this.sound != null) {
         SoundManager soundManager = mc.getSoundManager();
         // The instance captures sound, position, pitch and volume when it is built. Later edits
         // through the settings take effect only after stopSound clears it and a new one is
         // created.
         if (this.soundInstance == null) {
            this.soundInstance = new TrackedSoundInstance(this.sound.get(), this.position, this.pitch, this.volume, session.getUUID());
         }

         // The isActive check stops repeated calls from starting duplicate playback. If the sound
         // has finished or been dropped by the sound manager, the same instance is played again.
         if (!soundManager.isActive(this.soundInstance)) {
            soundManager.play(this.soundInstance);
         }
      }
   }

   @OnlyIn(Dist.CLIENT)
   private void stopSound(@NotNull Minecraft mc) {
      if (this.soundInstance != null) {
         mc.getSoundManager().stop(this.soundInstance);
         // Clearing the reference makes the next playSound build a fresh instance rather than
         // replay the stopped one.
         this.soundInstance = null;
      }
   }

   @NotNull
   @Override
   public List<Property2<?>> createSettings() {
      ObjectArrayList<Property2<?>> options = new ObjectArrayList(super.createSettings());
      options.add(
         new SoundOption(Component.literal("Sound"), () -> this.sound != null ? this.sound.get() : null, s -> this.sound = s != null ? () -> s : null)
      );
      // Volume may be set from 0 to 2560, while pitch below is limited to 0 to 2.
      options.add(new FloatRangeOption(Component.literal("Volume"), () -> this.volume, v -> this.volume = v, 0.0F, 2560.0F));
      options.add(new FloatRangeOption(Component.literal("Pitch"), () -> this.pitch, v -> this.pitch = v, 0.0F, 2.0F));
      return options;
   }

   @Override
   public void addDebugInfo(
      @NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines
   ) {
      super.addDebugInfo(mc, modManager, player, level, lines);
      SoundEvent soundEvent = this.sound != null ? this.sound.get() : null;
      lines.add(Component.literal("Looping Sound: " + (soundEvent != null ? SoundEvents2.getSoundId(soundEvent) : "none")));
      lines.add(Component.literal(String.format("Volume: %.2f, Pitch: %.2f", this.volume, this.pitch)));
   }

   @Override
   public @NotNull ResourceLocation getTexture() {
      return SOUND_TEXTURE;
   }

   @Override
   public void restoreEnabled() {
      super.restoreEnabled();
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void reset(@NotNull Minecraft mc, @NotNull RandomSource random) {
      super.reset(mc, random);
      // Stopping after the base reset leaves no playing instance behind, so the next activation
      // starts cleanly.
      this.stopSound(mc);
   }
}
