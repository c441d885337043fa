/*
 * Client-side effect that, when struck, plays explosion, thunder and collapse sounds, spawns a
 * lightning bolt, and then animates a radar block entity tipping over with increasing speed.
 * strike sets the triggered flag. Each tick then advances the angle until it reaches 90 degrees
 * and sets finished, which fires one particle burst and starts looping alarm and drip sounds and
 * glow particles. render draws the block entity at an angle interpolated between the previous and
 * current tick. reset clears the fall state so the sequence can run again.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public class LightningStrike extends BaseEffect {
   /**
    * Current fall angle in degrees, raised only by tick while triggered and not finished; it can
    * overshoot 90 on the last step and then stays put.
    */
   private float spreadAngle;
   private float prevSpreadAngle = 0.0F;
   /**
    * Per-tick increment, multiplied by 1.05 before each use, so the fall accelerates
    * geometrically.
    */
   private float spreadSpeed = 0.05F;
   private boolean triggered = false;
   private boolean finished = false;
   /**
    * Both cooldowns count down only after the fall has finished, so the first alarm plays on the
    * 21st finished tick and the first drip on the 201st.
    */
   private int ambientSoundCooldown = 20;
   private int rumbleSoundCooldown = 200;
   private BlockEntity blockEntity = null;

   public LightningStrike() {
      this(Vec3.f_82478_, "Unknown", WinCondition.DOMINATION_HALF_SCORE);
   }

   public LightningStrike(@Nonnull Vec3 position, @Nonnull String name, @Nonnull WinCondition winCondition) {
      super(position, name, winCondition);
   }

   @OnlyIn(Dist.CLIENT)
   public void spawnParticles(@Nonnull ClientLevel level, @Nonnull LocalPlayer player) {
      // Passes the effect position and a distance of 64 so the shake depends on how far the player
      // is.
      ShakeEffect.registerByDistance(AttackTypes.shake, player, this.position, 64.0F);
      int range = 16;

      // Covers a 32 by 32 column area with 5 layers, 5120 cells in all; at 5% each, about 256
      // particles appear on average, between 6 and 2 blocks below the position.
      for(int x = -range; x < range; ++x) {
         for(int z = -range; z < range; ++z) {
            for(int y = 0; y < 5; ++y) {
               if (Math.random() < 0.05000000074505806) {
                  level.m_6493_((ParticleOptions)ParticleRegistry.LIGHTNING.get(), true, this.position.f_82479_ + (double)x, this.position.f_82480_ - 6.0 + (double)y, this.position.f_82481_ - (double)z, 0.0, 0.0, 0.0);
               }
            }
         }
      }
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   public void tick(@Nonnull Minecraft minecraft, @Nonnull Random random, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
      super.tick(minecraft, random, player, level);
      // The block entity is built once, on the first tick, and kept across resets; render skips
      // drawing until it exists.
      if (this.blockEntity == null) {
         this.blockEntity = ((BlockEntityType)ModBlockEntities.RADAR.get()).m_155264_(BlockPos.f_121853_, ((Block)ModBlocks.germanRadar.get()).m_49966_());
      }

      if (this.finished) {
         // ambient alarm sounds
         if (this.ambientSoundCooldown-- <= 0) {
            this.ambientSoundCooldown = 80;
            level.m_7785_(this.position.f_82479_, this.position.f_82480_ + (double)5.0F, this.position.f_82481_, (SoundEvent)ModSounds.AMBIENT_LSP_ALARM_2.get(), SoundSource.AMBIENT, 1.5F, 1.0F, false);
         }

         // ambient dripping
         if (this.rumbleSoundCooldown-- <= 0) {
            // Restarting at 200 gives one round of three offset drip sounds every 201 ticks.
            this.rumbleSoundCooldown = 200;
            level.m_7785_(this.position.f_82479_ - 12.0, this.position.f_82480_, this.position.f_82481_ - 5.0, (SoundEvent)ModSounds.AMBIENT_LSP_WATER_DRIP_METAL_0.get(), SoundSource.AMBIENT, 2.5F, 1.0F, false);
            level.m_7785_(this.position.f_82479_ - 15.0, this.position.f_82480_, this.position.f_82481_ + 5.0, (SoundEvent)ModSounds.AMBIENT_LSP_WATER_DRIP_METAL_1.get(), SoundSource.AMBIENT, 2.5F, 1.0F, false);
            level.m_7785_(this.position.f_82479_ - 20.0, this.position.f_82480_, this.position.f_82481_ + 15.0, (SoundEvent)ModSounds.AMBIENT_LSP_WATER_DRIP_METAL_1.get(), SoundSource.AMBIENT, 2.5F, 1.0F, false);
         }
      }

      // Saved before the update so render can blend between the last two tick values.
      this.prevSpreadAngle = this.spreadAngle;
      if (this.triggered && !this.finished) {
         // accelerating fall until the angle reaches 90 degrees
         this.spreadAngle += this.spreadSpeed *= 1.05F;
         if (this.spreadAngle >= 90.0F) {
            this.finished = true;
            this.spawnParticles(level, player);
         }
      }

      // Uses the player field f_19797_ as a clock, so a glow particle appears every 12 ticks once
      // finished.
      if (this.finished && player.f_19797_ % 12 == 0) {
         level.m_6493_((ParticleOptions)ParticleRegistry.LIGHTNING_GLOW.get(), true, this.position.f_82479_, this.position.f_82480_ + 0.5, this.position.f_82481_ + 8.0, 0.0, 0.0, 0.0);
      }

   }

   @Override
   @OnlyIn(Dist.CLIENT)
   public void render(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull Random random, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
      if (this.blockEntity == null) {
         return;
      }
      float partialTick = event.getPartialTick();
      // After the fall both fields hold the same value, so the drawn angle stops changing.
      float angle = VectorUtil.lerpFloat(this.spreadAngle, this.prevSpreadAngle, partialTick);

      // The tilt angle and a fixed 90 are passed together to place the radar relative to the
      // effect position.
      RenderUtil.renderBlockEntity(minecraft, level, event.getPoseStack(), this.blockEntity, this.position, angle, 90.0F, partialTick);
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   public void renderOverlay(@Nonnull Minecraft minecraft, @Nonnull RenderLevelStageEvent event, @Nonnull GuiGraphics graphics) {
   }

   @Override
   public boolean isPersistent() {
      return false;
   }

   @Override
   public RenderLevelStageEvent.Stage getRenderStage() {
      // Drawn after particles in the level render pass.
      return RenderLevelStageEvent.Stage.AFTER_PARTICLES;
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   public void strike(@Nonnull Minecraft minecraft, @Nonnull ClientLevel level, @Nonnull Game<?, ?, ?, ?> match) {
      level.m_6580_(3);
      // The explosion and thunder sounds play 5 blocks above the position. The collapse sound
      // plays twice, 10 blocks above.
      level.m_7785_(this.position.f_82479_, this.position.f_82480_ + (double)5.0F, this.position.f_82481_, (SoundEvent)ModSounds.BLOCK_POWERLINE_EXPLODE.get(), SoundSource.AMBIENT, 1.5F, 1.0F, false);
      level.m_7785_(this.position.f_82479_, this.position.f_82480_ + (double)5.0F, this.position.f_82481_, (SoundEvent)ModSounds.AMBIENT_LSP_THUNDER.get(), SoundSource.AMBIENT, 25.0F, 1.0F, false);
      level.m_7785_(this.position.f_82479_, this.position.f_82480_ + (double)10.0F, this.position.f_82481_, (SoundEvent)ModSounds.AMBIENT_LSP_RADAR_COLLAPSE.get(), SoundSource.AMBIENT, 15.0F, 1.0F, false);
      level.m_7785_(this.position.f_82479_, this.position.f_82480_ + (double)10.0F, this.position.f_82481_, (SoundEvent)ModSounds.AMBIENT_LSP_RADAR_COLLAPSE.get(), SoundSource.AMBIENT, 15.0F, 1.0F, false);

      // The bolt is placed 5 blocks above the position and handed to EffectHelper to spawn.
      LightningBolt bolt = new LightningBolt(EntityType.f_20465_, level);
      bolt.m_20874_(true);
      bolt.m_6034_(this.position.f_82479_, this.position.f_82480_ + (double)5.0F, this.position.f_82481_);
      bolt.m_7678_(this.position.f_82479_, this.position.f_82480_ + (double)5.0F, this.position.f_82481_, 0.0F, 0.0F);
      EffectHelper.spawnBolt(bolt, level);

      // Setting this last starts the fall on the next tick.
      this.triggered = true;
   }

   @Override
   public void reset(@Nonnull Minecraft minecraft) {
      // The sound cooldowns and the block entity are left as they are. Only the fall state returns
      // to its initial values, so the next strike replays the full animation.
      this.triggered = false;
      this.finished = false;
      this.spreadAngle = this.prevSpreadAngle = 0.0F;
      this.spreadSpeed = 0.05F;
   }
}
