/*
 * Produces client-side bullet impact feedback. A static table maps block SoundTypes to
 * SoundEventHolder sets, which hold start and end sounds, an optional looping flag and an optional
 * screen-particle FireMode, with a stone set as fallback. playBlockImpact reads the hit block's
 * state and adds splash effects for liquid-holding blocks. For other qualifying blocks it plays
 * layered sounds from the chosen set, spawns sprays and fragments, may queue screen particles in
 * EffectQueue.PENDING and notifies blocks implementing ClientBlockEventListener. playBodyHit
 * layers flesh sounds at the target, scales a stereo layer by viewer distance and adds particles
 * and occasional screen blood.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ImpactEffects {
   private static final float HALF = 0.5F;
   /**
    * Filled once by the static block and only read afterwards through getSoundSet.
    */
   private static final Object2ObjectMap<SoundType, SoundEventHolder> SOUND_SETS = new Object2ObjectOpenHashMap();
   /**
    * Fallback for unmapped SoundTypes: stone sounds, built here without looping() or a FireMode
    * argument.
    */
   private static final SoundEventHolder DEFAULT_SOUND_SET = new SoundEventHolder(
      ModSounds.ITEM_GUN_BULLET_IMPACT_STONE, ModSounds.ITEM_GUN_BULLET_IMPACT_STONE_DEBRIS
   );

   static {
      SOUND_SETS.put(SoundType.f_56744_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_GLASS, ModSounds.ITEM_GUN_BULLET_IMPACT_GLASS_DEBRIS));
      // playBlockImpact checks isLooping() for an extra ITEM_GUN_BULLET_IMPACT layer and getTail()
      // for screen particles; looping() and the FireMode argument configure these per SoundType.
      SOUND_SETS.put(SoundType.f_56743_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_METAL, ModSounds.ITEM_GUN_BULLET_IMPACT_METAL_DEBRIS).looping());
      SOUND_SETS.put(SoundType.f_56742_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_STONE, ModSounds.ITEM_GUN_BULLET_IMPACT_STONE_DEBRIS).looping());
      SOUND_SETS.put(SoundType.f_56747_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT, ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT_DEBRIS, ParticleSource.ImpactParticle.FireMode.SNOW));
      SOUND_SETS.put(SoundType.f_154681_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT, ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT_DEBRIS, ParticleSource.ImpactParticle.FireMode.SNOW));
      SOUND_SETS.put(SoundType.f_56739_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT, ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT_DEBRIS, ParticleSource.ImpactParticle.FireMode.DIRT));
      SOUND_SETS.put(SoundType.f_56746_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT, ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT_DEBRIS, ParticleSource.ImpactParticle.FireMode.DIRT));
      SOUND_SETS.put(SoundType.f_56740_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT, ModSounds.ITEM_GUN_BULLET_IMPACT_DIRT_DEBRIS, ParticleSource.ImpactParticle.FireMode.DIRT));
      SOUND_SETS.put(SoundType.f_56736_, new SoundEventHolder(ModSounds.ITEM_GUN_BULLET_IMPACT_WOOD, ModSounds.ITEM_GUN_BULLET_IMPACT_WOOD_DEBRIS).looping());
   }

   public ImpactEffects() {
   }

   public static SoundEventHolder getSoundSet(@Nonnull SoundType soundType) {
      // Never returns null, because the fallback is a constructed holder, so callers use the
      // result without a check.
      return SOUND_SETS.getOrDefault(soundType, DEFAULT_SOUND_SET);
   }

   @OnlyIn(Dist.CLIENT)
   public static void playBlockImpact(@Nonnull Level level, @Nonnull LivingEntity livingEntity, @Nonnull BlockHit blockHit, int eventId) {
      Vec3 hitPos = blockHit.getLocation();
      BlockPos blockPos = blockHit.getBlockPos();
      Direction dir = blockHit.getDirection();
      BlockState blockState = level.m_8055_(blockPos);
      SoundType soundType = blockState.m_60827_();
      // The level's RandomSource drives the chance rolls and the splash and water pitches; the
      // impact-set pitches use ThreadLocalRandom instead.
      RandomSource rand = level.m_213780_();
      Block block = blockState.m_60734_();
      // Splash particles and sounds when the hit block holds liquid
      if (blockState.m_278721_()) {
         level.m_6493_(ParticleTypes.f_123769_, true, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 0.0, 0.0, 0.0);
         level.m_6493_(ParticleTypes.f_123772_, true, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 0.0, 0.0, 0.0);
         level.m_6493_(ParticleTypes.f_123759_, true, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 0.0, 0.0, 0.0);
         // One pitch is shared by all three water impact sounds, while the final splash sound
         // rolls its own.
         float pitch = 0.9F + 0.2F * rand.m_188501_();

         for (int i = 0; i < 3; i++) {
            level.m_7785_(
               hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, (SoundEvent)ModSounds.ITEM_GUN_BULLET_IMPACT_WATER.get(), SoundSource.AMBIENT, 2.5F, pitch, false
            );
         }

         level.m_7785_(
            hitPos.f_82479_,
            hitPos.f_82480_,
            hitPos.f_82481_,
            SoundEvents.f_144066_,
            SoundSource.AMBIENT,
            2.5F,
            0.9F + 0.2F * rand.m_188501_(),
            false
         );
      }

      // The whole main path is skipped when the SoundType is SoundType.f_279557_ or
      // blockState.m_60795_() is true; the splash above is independent, so one block can get both.
      if (soundType != SoundType.f_279557_ && !blockState.m_60795_()) {
         // The block's own SoundType sound plays at the integer block coordinates, while the
         // layered impact sounds below use blockCenter.
         level.m_7785_(
            blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_(), soundType.m_56775_(), SoundSource.BLOCKS, 1.0F, 1.0F, false
         );
         SoundEventHolder impactSounds = getSoundSet(soundType);
         // Offsets the integer coordinates by 0.5 on each axis, e.g. block (10, 64, -3) gives
         // (10.5, 64.5, -2.5).
         Vec3 blockCenter = new Vec3(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_()).m_82520_(0.5, 0.5, 0.5);
         float lightLevel = blockState.m_60800_(level, blockPos);
         // True when the m_60800_ value is above 0.5 or negative, e.g. 0.3 turns off the spray and
         // fragments while 1.5 or -1 turn them on.
         boolean albedoFlag = lightLevel > 0.5F || lightLevel < 0.0F;
         // Only blocks implementing ExcludedBlock lose debris effects, unless they also implement
         // ClientBlockEventListener, which keeps them.
         boolean debrisFlag = block instanceof ClientBlockEventListener || !(block instanceof ExcludedBlock);
         if (block instanceof ClientBlockEventListener blockListener) {
            // Runs before any sound of the set plays; eventId is passed through unchanged from the
            // caller.
            blockListener.onBulletImpact(level, eventId, blockPos, blockState);
         }

         if (albedoFlag) {
            ImpactParticles.spawnSpray(level, hitPos, dir, ParticleTypes.f_123759_, soundType, 0.1F);
            ImpactParticles.spawnBlockFragments(level, blockPos, hitPos, dir, blockState, 1.0F);
         }

         // Looping sets add a third layer at volume 2.5 with pitch 0.9 or 1.0, since nextInt(2)
         // returns 0 or 1.
         if (impactSounds.isLooping()) {
            level.m_7785_(
               blockCenter.f_82479_,
               blockCenter.f_82480_,
               blockCenter.f_82481_,
               (SoundEvent)ModSounds.ITEM_GUN_BULLET_IMPACT.get(),
               SoundSource.BLOCKS,
               2.5F,
               0.9F + 0.1F * ThreadLocalRandom.current().nextInt(2),
               false
            );
         }

         SoundEvent startSound = (SoundEvent)impactSounds.getSoundStart().get();
         // The start and end sounds each roll their own pitch from nextInt(4): 0.8, 0.9, 1.0 or
         // 1.1.
         level.m_7785_(
            blockCenter.f_82479_,
            blockCenter.f_82480_,
            blockCenter.f_82481_,
            startSound,
            SoundSource.BLOCKS,
            1.0F,
            0.8F + 0.1F * ThreadLocalRandom.current().nextInt(4),
            false
         );
         SoundEvent endSound = (SoundEvent)impactSounds.getSoundEnd().get();
         level.m_7785_(
            blockCenter.f_82479_, blockCenter.f_82480_, blockCenter.f_82481_, endSound, SoundSource.BLOCKS, 1.0F, 0.8F + 0.1F * ThreadLocalRandom.current().nextInt(4), false
         );
         if (debrisFlag) {
            Vec3 eyePos = livingEntity.m_146892_();
            ParticleSource.ImpactParticle.FireMode tailMode = impactSounds.getTail();
            // Casts from the livingEntity's m_146892_() position to the hit point against block
            // colliders, ignoring fluids; a MISS result means nothing lies between them.
            ClipContext context = new ClipContext(eyePos, hitPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, livingEntity);
            boolean isNoHit = level.m_45547_(context).m_6662_() == HitResult.Type.MISS;
            // Nearby impacts in direct line of sight queue more screen particles the closer they are
            if (isNoHit && tailMode != null && rand.m_188501_() < 0.2F) {
               int maxParticles = 6;
               // Truncated to an int before the range test: values 0 to 6 queue 6 minus that many
               // particles, e.g. 2 queues 4 and 6 queues none.
               int distance = (int)Mth.m_14116_((float)eyePos.m_82557_(blockCenter));
               if (distance <= 6) {
                  int count = maxParticles - distance;

                  for (int ix = 0; ix < count; ix++) {
                     EffectQueue.PENDING.add(new ParticleSource.ImpactParticle(tailMode));
                  }
               }
            }

            // An independent roll against 0.35 for the whizz sound, made whether or not the line
            // of sight is clear.
            if (rand.m_188501_() < 0.35F) {
               level.m_7785_(
                  blockCenter.f_82479_,
                  blockCenter.f_82480_,
                  blockCenter.f_82481_,
                  (SoundEvent)ModSounds.ITEM_GUN_BULLET_WIZZ.get(),
                  SoundSource.BLOCKS,
                  1.0F,
                  1.0F,
                  false
               );
            }

            // Repeats the albedoFlag test, so these config-gated particles need both debrisFlag
            // and albedoFlag.
            if (albedoFlag) {
               if (ClientConfig.BLOCK_IMPACT_PARTICLES.isEnabled()) {
                  ImpactParticles.spawnSpray(level, hitPos, dir, ParticleRegistry.BLOCK_IMPACT.get(), null, 0.45F);
               }

               if (ClientConfig.DIRECTIONAL_IMPACT_PARTICLES.isEnabled()) {
                  // dir.ordinal() goes in the first of the three trailing numeric arguments and
                  // carries the hit face as a number; the other two are zero.
                  level.m_7106_(ParticleRegistry.DIRECTIONAL_IMPACT.get(), hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, dir.ordinal(), 0.0, 0.0);
               }
            }
         }
      }
   }

   @OnlyIn(Dist.CLIENT)
   public static void playBodyHit(@Nonnull Level level, @Nonnull LivingEntity livingEntity, LivingEntity target, @Nonnull Vec3 hitPos, @Nonnull Direction dir, boolean fatal) {
      RandomSource rand = level.m_213780_();
      // One pitch is shared by the flesh, stereo and head sounds; the nose sound uses a fixed
      // pitch of 1.0.
      float pitch = 0.9F + rand.m_188501_() * 0.2F;
      // Sounds play at the target's position, while particles and distance checks use hitPos.
      double x = target.m_20185_();
      double y = target.m_20186_();
      double z = target.m_20189_();
      Vec3 eyeVec = livingEntity.m_146892_();
      level.m_7785_(x, y, z, (SoundEvent)ModSounds.ITEM_GUN_BULLET_IMPACT_FLESH.get(), SoundSource.BLOCKS, 1.5F, pitch, false);
      SoundEvent impactSound = (SoundEvent)ModSounds.ITEM_GUN_BULLET_IMPACT_FLESH_NOSE.get();

      for (int i = 0; i < 2; i++) {
         level.m_7785_(x, y, z, impactSound, SoundSource.BLOCKS, 1.5F, 1.0F, false);
      }

      float maxRange = 16.0F;
      // For example, a distance of 4 gives a stereo volume of 1 - 4 / 16 = 0.75; at 16 the volume
      // reaches 0, and beyond that the layer is skipped.
      float distance = (float)eyeVec.m_82554_(hitPos);
      // Stereo layer fades out with distance from the viewer
      if (distance <= 16.0F) {
         level.m_7785_(
            x, y, z, (SoundEvent)ModSounds.ITEM_GUN_BULLET_IMPACT_FLESH_STEREO.get(), SoundSource.BLOCKS, 1.0F - distance / 16.0F, pitch, false
         );
      }

      if (fatal) {
         level.m_7785_(x, y, z, (SoundEvent)ModSounds.ITEM_GUN_BULLET_IMPACT_FLESH_HEAD.get(), SoundSource.BLOCKS, 1.5F, pitch, false);
      }

      SimpleParticleType particle = ParticleRegistry.FLESH_HIT.get();
      // A fatal hit also adds the head sound above and spawns two FLESH_HIT particles instead of
      // one.
      int particleCount = fatal ? 2 : 1;

      for (int i = 0; i < particleCount; i++) {
         level.m_6493_(particle, true, hitPos.f_82479_, hitPos.f_82480_, hitPos.f_82481_, 0.0, 0.0, 0.0);
      }

      if (ClientConfig.FLESH_IMPACT_PARTICLES.isEnabled()) {
         ImpactParticles.spawnSpray(level, hitPos, dir, ParticleRegistry.FLESH_IMPACT.get(), null, -0.45F);
      }

      // Screen blood needs both a roll against 0.75 and a hit within 3 of the viewer; the roll
      // comes first, so it advances rand even for far hits.
      if (rand.m_188501_() < 0.75F && Mth.m_14116_((float)eyeVec.m_82557_(hitPos)) <= 3.0F) {
         EffectQueue.PENDING.add(new ParticleSource.ImpactParticle(ParticleSource.ImpactParticle.FireMode.BLOOD));
      }

      // A separate roll against 0.5 adds a small spray of the same particle type used by the block
      // path's albedo spray.
      if (rand.m_188501_() < 0.5F) {
         ImpactParticles.spawnSpray(level, hitPos, dir, ParticleTypes.f_123759_, null, 0.1F);
      }
   }
}
