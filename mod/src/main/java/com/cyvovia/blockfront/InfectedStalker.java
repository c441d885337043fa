/*
 * Infected variant with a synced ignited flag. A successful m_6469_ call, a successful m_7327_
 * hit, or loading saved data with "ignited" set each call ignite. ignite sets the flag, emits
 * particles at eyePos and plays two gore sounds. On each m_8119_ call where m_5776_, m_6084_ and
 * isIgnited all hold, the stalker spawns occasional particles and advances animTicks. animTicks
 * alternates the texture between two frames, while the flag doubles the speed of the sway in
 * animateModel and widens it.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class InfectedStalker extends InfectedEntity {
   /**
    * m_8097_ must define this accessor with its false default before isIgnited can read it.
    */
   private static final EntityDataAccessor<Boolean> IGNITED_DATA = SynchedEntityData.m_135353_(Creeper.class, EntityDataSerializers.f_135035_);
   /**
    * Counts qualifying client ticks; only its parity is read, to choose texture frame 0 or 1.
    */
   private int animTicks = 0;

   public InfectedStalker(EntityType<? extends InfectedStalker> entityType, Level level) {
      super(entityType, level);
   }

   public static AttributeSupplier.Builder createAttributes() {
      return InfectedEntity.createAttributes();
   }

   public boolean isIgnited() {
      return (Boolean)this.f_19804_.m_135370_(IGNITED_DATA);
   }

   public void ignite() {
      Level level = this.m_9236_();
      // The flag is set before the effects. Calling ignite on a stalker that is already ignited
      // repeats every particle and sound.
      this.f_19804_.m_135381_(IGNITED_DATA, true);
      Vec3 eyePos = this.m_146892_();

      // Five f_123756_ particles, then one STALKER_IGNITE particle, all at eyePos.
      for (int i = 0; i < 5; i++) {
         level.m_6493_(ParticleTypes.f_123756_, true, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_, 0.0, 0.0, 0.0);
      }

      level.m_6493_(
         (ParticleOptions)ParticleRegistry.STALKER_IGNITE.get(), true, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_, 0.0, 0.0, 0.0
      );
      this.m_216990_((SoundEvent)Sounds.MISC_GORE_NOSE.get());
      this.m_216990_((SoundEvent)Sounds.MISC_GORE.get());
   }

   public void spawnIgniteParticles() {
      Vec3 eyePos = this.m_146892_();
      // About one call in five spawns a particle.
      if (Math.random() < 0.2) {
         this.m_9236_()
            .m_7106_(ParticleTypes.f_123756_, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_, 0.0, 0.0, 0.0);
      }
   }

   public void m_8119_() {
      // This runs before super.m_8119_. animTicks only advances when m_5776_ is true, so a copy
      // where it is false keeps animTicks at 0.
      if (this.m_9236_().m_5776_() && this.m_6084_() && this.isIgnited()) {
         this.spawnIgniteParticles();
         this.animTicks++;
      }

      super.m_8119_();
   }

   public boolean m_6469_(@Nonnull DamageSource damageSource, float f) {
      boolean successfulDamage = super.m_6469_(damageSource, f);
      // The stalker ignites only when super reports the damage applied; a rejected call leaves the
      // flag unchanged.
      if (successfulDamage) {
         this.ignite();
         return true;
      } else {
         return false;
      }
   }

   public boolean m_7327_(@Nonnull Entity entity) {
      boolean attack = super.m_7327_(entity);
      if (attack) {
         // Only a successful attack calls m_20254_(3) on the hit entity and ignites the stalker.
         entity.m_20254_(3);
         this.ignite();
      }

      return attack;
   }

   public void m_7380_(@Nonnull CompoundTag compoundTag) {
      super.m_7380_(compoundTag);
      // Saved under the boolean key "ignited", which m_7378_ reads back.
      compoundTag.m_128379_("ignited", this.isIgnited());
   }

   public void m_7378_(@Nonnull CompoundTag compoundTag) {
      super.m_7378_(compoundTag);
      // Loading goes through ignite rather than only setting the flag, so a restored ignited
      // stalker also replays its particles and sounds.
      if (compoundTag.m_128471_("ignited")) {
         this.ignite();
      }
   }

   protected void m_8097_() {
      super.m_8097_();
      // Every new stalker starts with the flag false until ignite runs.
      this.f_19804_.m_135372_(IGNITED_DATA, false);
   }

   @Override
   public String getVariantName() {
      return "stalker";
   }

   @Override
   public int getMaxFlash() {
      return 0;
   }

   @Override
   public void addCombatGoals(float f) {
      super.addCombatGoals(f);
   }

   protected void m_8099_() {
      super.m_8099_();
      this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
   }

   @Nonnull
   public Packet<ClientGamePacketListener> m_5654_() {
      return new ClientboundAddEntityPacket(this);
   }

   @Nonnull
   public String m_6302_() {
      return ChatFormatting.RED + "Infected Stalker";
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   public void animateModel(HumanoidModel2 model) {
      boolean ignited = this.isIgnited();
      float tickMultiplier = ignited ? 2.0F : 1.0F;
      // Time is offset by 4 × m_19879_, so stalkers with different values sway out of step; the
      // ignited doubling speeds that sway up. With the /12 divisor, the arm cycle lasts about 75
      // time units idle and about 38 ignited.
      float sineTicks = (RenderUtil.getTime() + this.m_19879_() * 4) * tickMultiplier;
      float baseSineValue = (float)Math.sin(sineTicks / 12.0F);
      // The two arm pairs swing opposite each other around -1.4, with amplitude 0.4 idle or 1.2
      // ignited. An ignited sine of 1 gives -0.2 on this pair and -2.6 on the other; idle gives
      // -1.0 and -1.8.
      float armDefaultRotation = -1.4F + (ignited ? 1.2F : 0.4F) * baseSineValue;
      model.f_102812_.f_104203_ = model.f_103374_.f_104203_ = armDefaultRotation;
      model.f_102811_.f_104203_ = model.f_103375_.f_104203_ = -1.4F - (ignited ? 1.2F : 0.4F) * baseSineValue;
      if (ignited) {
         float sin1 = (float)Math.sin(sineTicks / 10.0F);
         float sin2 = (float)Math.sin(sineTicks / 15.0F);
         float armRotation1 = -1.1F + sin1 * 1.2F;
         float armRotation2 = 1.1F + sin2 * 1.5F;
         // Ignited arms also swing sideways on slower cycles, using divisors 10 and 15 and
         // amplitudes 1.2 and 1.5.
         model.f_102812_.f_104204_ = model.f_103374_.f_104204_ = armRotation1;
         model.f_102811_.f_104204_ = model.f_103375_.f_104204_ = armRotation2;
         float sin3 = (float)Math.sin(sineTicks / 2.0F);
         float sin4 = (float)Math.sin(sineTicks / 1.5F);
         // += lowers f_102809_'s current value by 0.2 and copies the result to f_102808_, so this
         // builds on whatever value was there before the call.
         model.f_102808_.f_104203_ = model.f_102809_.f_104203_ += -0.2F;
         // Divisors 2 and 1.5 give a fast head jitter bounded by 1/8 and 1/10.
         model.f_102808_.f_104204_ = model.f_102809_.f_104204_ = sin3 / 8.0F;
         model.f_102808_.f_104205_ = model.f_102809_.f_104205_ = sin4 / 10.0F;
      } else {
         // Idle head motion is slower and smaller than the ignited jitter, with divisors 4 and 7
         // and amplitudes 0.2 and 0.1.
         float sin1x = 0.2F * (float)Math.sin(sineTicks / 4.0F);
         float sin2x = 0.1F * (float)Math.sin(sineTicks / 7.0F);
         model.f_102809_.f_104203_ = sin1x;
         model.f_102808_.f_104203_ = sin1x;
         model.f_102809_.f_104205_ = sin2x;
         model.f_102808_.f_104205_ = sin2x;
      }
   }

   @Override
   public ResourceLocation getTexture() {
      // An ignited stalker alternates frames by animTicks parity; an animTicks of 7 gives
      // stalker_ignited_1.png. An unignited stalker uses stalker.png.
      return ResourceHelper.getLocation(
         "textures/models/entities/infected/stalker/stalker" + (this.isIgnited() ? "_ignited_" + this.animTicks % 2 : "") + ".png"
      );
   }

   @Override
   public ResourceLocation getBrightTexture() {
      // Uses the same frame choice as getTexture with a _bright suffix, so both textures always
      // show the same frame.
      return ResourceHelper.getLocation(
         "textures/models/entities/infected/stalker/stalker" + (this.isIgnited() ? "_ignited_" + this.animTicks % 2 : "") + "_bright.png"
      );
   }
}
