/*
 * Spawns particles around a fixed position on the client while the effect is active, and can also
 * play a one-shot ambient sound with each spawn. The server side does nothing. A per-instance
 * counter throttles spawning across renderActive calls, and reset clears it. The spread values
 * shape both the random spawn offsets and the white debug box. The codec fills in defaults for the
 * spread and activation distance when they are absent.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

public class PositionedParticleEffect extends DistanceGatedEffect {

   @NotNull
   private static final ResourceLocation PARTICLE_TEXTURE = ResourceLocations.bfLocation(
      "textures/misc/debug/mapeffect/particle.png"
   );
   /**
    * Particle type, maxTick and soundVolume are required. The sound defaults to "" (none),
    * spreadXZ to 2, spreadY to 0 and activationDistance to 512.
    */
   @NotNull
   public static final MapCodec<PositionedParticleEffect> CODEC = RecordCodecBuilder.mapCodec(
      instance -> instance.group(
            Codec.STRING.fieldOf("particleType").forGetter(fx -> SoundEvents2.getParticleId(fx.particleType)),
            Codec.INT.fieldOf("maxTick").forGetter(fx -> fx.maxTick),
            Codec.STRING.optionalFieldOf("sound", "").forGetter(fx -> fx.sound != null ? SoundEvents2.getSoundId(fx.sound.get()) : ""),
            Codec.FLOAT.fieldOf("soundVolume").forGetter(fx -> fx.soundVolume),
            Codec.FLOAT.optionalFieldOf("spreadXZ", 2.0F).forGetter(fx -> fx.spreadXZ),
            Codec.FLOAT.optionalFieldOf("spreadY", 0.0F).forGetter(fx -> fx.spreadY),
            Codec.FLOAT.optionalFieldOf("activationDistance", 512.0F).forGetter(fx -> fx.activationDistance)
         )
         .apply(
            instance,
            (typeId, maxTick, sound, soundVolume, spreadXZ, spreadY, activationDist) -> {
               PositionedParticleEffect fx = new PositionedParticleEffect();
               // The looked-up particle type is cast to SimpleParticleType because the field and
               // the spawn call take no extra particle data.
               fx.particleType = (SimpleParticleType)SoundEvents2.getParticle(typeId).get();
               fx.maxTick = maxTick;
               fx.sound = sound.isEmpty() ? null : SoundEvents2.getSound(sound);
               fx.soundVolume = soundVolume;
               fx.spreadXZ = spreadXZ;
               fx.spreadY = spreadY;
               fx.activationDistance = activationDist;
               return fx;
            }
         )
   );
   @NotNull
   private SimpleParticleType particleType;
   private int maxTick;
   /**
    * Counts renderActive calls since the last spawn. It is not part of the codec, so a loaded
    * effect starts at 0.
    */
   private int spawnCounter = 0;
   @Nullable
   private Supplier<SoundEvent> sound = null;
   private float soundVolume;
   private float spreadXZ = 2.0F;
   private float spreadY = 0.0F;

   public PositionedParticleEffect() {
      // With maxTick 0 the counter check passes on every second call, so the default effect spawns
      // on alternate calls.
      this(ModParticles.DEFAULT_PARTICLE.get(), Vec3.ZERO, 0);
   }

   @Override
   public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> participants) {
   }

   public PositionedParticleEffect(@NotNull SimpleParticleType particleType, @NotNull Vec3 pos, int maxTick) {
      super(pos);
      this.particleType = particleType;
      this.maxTick = maxTick;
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
      // Only spawn once the counter has run past maxTick, then start counting again
      if (this.spawnCounter++ > this.maxTick) {
         // The comparison uses the value before the increment, so a spawn happens on every
         // (maxTick + 2)th call. For maxTick 3, the old values 0, 1, 2 and 3 fail and 4 passes,
         // giving a spawn on every fifth call.
         this.spawnCounter = 0;
         // nextFloat() - 0.5 lies in [-0.5, 0.5), so each offset spans a full spread width centred
         // on the position. For example, spreadXZ 2 gives x and z offsets in [-1, 1), and spreadY
         // 0 keeps particles at position.y.
         float off_x = (random.nextFloat() - 0.5F) * this.spreadXZ;
         float off_y = (random.nextFloat() - 0.5F) * this.spreadY;
         float off_z = (random.nextFloat() - 0.5F) * this.spreadXZ;
         ParticleSpawner.spawnParticle(
            mc, modManager, level, this.particleType, this.position.x + off_x, this.position.y + off_y, this.position.z + off_z, 0.0, 0.0, 0.0
         );
         if (this.sound != null) {
            // The sound plays once per spawn at the unoffset centre, with pitch 1 and the ambient
            // source. The false argument asks for no distance-based delay.
            level.playLocalSound(this.position.x, this.position.y, this.position.z, this.sound.get(), SoundSource.AMBIENT, this.soundVolume, 1.0F, false);
         }
      }
   }

   @Override
   public void addDebugInfo(
      @NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines
   ) {
      super.addDebugInfo(mc, modManager, player, level, lines);
      // Shows how far the counter has climbed toward the spawn threshold, which is passed once it
      // exceeds maxTick.
      lines.add(Component.literal("Particle: " + SoundEvents2.getParticleId(this.particleType) + ", tick " + this.spawnCounter + "/" + this.maxTick));
      SoundEvent soundEvent = this.sound != null ? this.sound.get() : null;
      if (soundEvent != null) {
         lines.add(Component.literal(String.format("Sound: %s (vol %.2f)", SoundEvents2.getSoundId(soundEvent), this.soundVolume)));
      }
   }

   @Override
   public void renderDebug(
      @NotNull Minecraft mc,
      @NotNull RenderLevelStageEvent event,
      MultiBufferSource.@NotNull BufferSource bufferSource,
      @NotNull PoseStack poseStack,
      @NotNull GuiGraphics gfx,
      @NotNull Font font,
      @NotNull Camera camera,
      boolean isClientOp
   ) {
      super.renderDebug(mc, event, bufferSource, poseStack, gfx, font, camera, isClientOp);
      VertexConsumer lineBuffer = bufferSource.getBuffer(RenderType.lines());
      // AABB.ofSize takes full widths centred on the point, so this box outlines exactly the
      // region the random offsets can reach.
      AABB box = AABB.ofSize(this.position, this.spreadXZ, this.spreadY, this.spreadXZ);
      LevelRenderer.renderLineBox(poseStack, lineBuffer, box, 1.0F, 1.0F, 1.0F, 1.0F);
   }

   @NotNull
   @Override
   public List<Property2<?>> createSettings() {
      ObjectArrayList<Property2<?>> options = new ObjectArrayList(super.createSettings());
      options.add(
         new CyclingOption<>(
            Component.literal("Particle Type"),
            () -> this.particleType,
            p -> this.particleType = p,
            Component.literal("Select Particle Type"),
            () -> {
               // Only simple types are listed because the setter stores a SimpleParticleType and
               // spawning passes no extra particle data.
               ObjectArrayList<SimpleParticleType> types = new ObjectArrayList();
               BuiltInRegistries.PARTICLE_TYPE.forEach(pt -> {
                  if (pt instanceof SimpleParticleType spt) {
                     types.add(spt);
                  }
               });
               return types;
            },
            p -> BuiltInRegistries.PARTICLE_TYPE.getKey(p).toString(),
            p -> Component.literal(BuiltInRegistries.PARTICLE_TYPE.getKey(p).toString())
         )
      );
      // maxTick runs from 0 to 12000, so spawns happen at most every 2 calls and at least every
      // 12002 calls.
      options.add(new IntegerRangeOption(Component.literal("Max Tick"), () -> this.maxTick, t -> this.maxTick = t, 0, 12000));
      options.add(new FloatRangeOption(Component.literal("Spread X/Z"), () -> this.spreadXZ, v -> this.spreadXZ = v, 0.0F, 512.0F));
      options.add(new FloatRangeOption(Component.literal("Spread Y"), () -> this.spreadY, v -> this.spreadY = v, 0.0F, 512.0F));
      options.add(
         new SoundOption(Component.literal("Sound"), () -> this.sound != null ? this.sound.get() : null, s -> this.sound = s != null ? () -> s : null)
      );
      // The sound volume is capped at 4, much lower than the looping sound effect's volume range.
      options.add(new FloatRangeOption(Component.literal("Sound Volume"), () -> this.soundVolume, v -> this.soundVolume = v, 0.0F, 4.0F));
      return options;
   }

   @Override
   public @NotNull ResourceLocation getTexture() {
      return PARTICLE_TEXTURE;
   }

   @Override
   public boolean requiresFancyGraphics() {
      return true;
   }

   @Override
   public void restoreEnabled() {
      super.restoreEnabled();
   }

   @OnlyIn(Dist.CLIENT)
   @Override
   public void reset(@NotNull Minecraft mc, @NotNull RandomSource random) {
      super.reset(mc, random);
      // Zeroing the counter restarts the spawn cadence, so the first spawn after a reset comes
      // after maxTick + 2 active calls.
      this.spawnCounter = 0;
   }
}
