/*
 * Client-side shot handling built on ShotTraceBase: trace results are sent to the server while
 * matching impact effects and tracers are shown locally. Block and entity hit lists are split into
 * sublists of eight. Each sublist goes out in one collision packet, and then its local effects are
 * spawned. Spread and tracer offset both read the static GunItem.aiming flag, and the recoil value
 * in FadeConfig shifts both of them vertically. Line markers from the base trace go straight into
 * the HUD renderable list.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ShotTrace extends ShotTraceBase {
   private static final int ENTITY_BATCH_SIZE = 8;
   private static final int BLOCK_BATCH_SIZE = 8;

   public ShotTrace() {
   }

   @Override
   public void onTracerFired(
      @Nonnull
          LivingEntity entity,
      @Nonnull
          GunItem gun,
      @Nonnull
          RandomSource random,
      @Nonnull
          Vec3 origin,
      @Nonnull
          Vec3 target
   ) {
      // A tracer type of -1 only shows a tracer with the gun's tracer chance.
      if (gun.getTracerType() != -1 || random.nextFloat() < gun.getTracerChance()) {
         // The bullet is shown locally through the HUD element list and mirrored to the server in
         // a tracer packet.
         BulletEntity bullet = new BulletEntity(origin, target, gun.getTracerType()).prepare();
         ClientTickHandler.hudElements.add(bullet);
         PacketSender.sendToServer(new BulletTracerFromClientPacket(bullet));
         // Both ends are raised by 0.1, and the lifetime of 800 matches BEAM_LIFETIME.
         ClientTickHandler.hudRenderables.add(new ColoredBeam(origin.add(0.0, 0.10000000149011612, 0.0), target.add(0.0, 0.10000000149011612, 0.0), 800, true, -838669));
      }
   }

   @Override
   public void onEntitiesHit(
      @Nonnull
          Level level,
      @Nonnull
          LivingEntity entity,
      @Nonnull
          List<EntityHit> hits
   ) {
      // For example, 19 hits produce sublists for indices 0 to 7, 8 to 15 and 16 to 18. The step
      // of 8 keeps each packet to at most eight hits.
      for (int i = 0; i < hits.size(); i += 8) {
         // subList is a view over hits, so the list must not change while the batch is in use.
         List<EntityHit> batch = hits.subList(i, Math.min(hits.size(), i + 8));
         PacketSender.sendToServer(new BulletCollisionLivingPacket(batch));

         for (EntityHit hit : batch) {
            // The packet is already sent, but effects are spawned only if the id still resolves to
            // a living entity in this level.
            if (level.getEntity(hit.getEntityId()) instanceof LivingEntity livingTarget) {
               BulletEffectRenderer.spawnEntityHitEffects(level, level.getRandom(), entity, livingTarget, hit.isHeadshot(), hit.getShooterFacing(), hit.getHitPosition());
            }
         }
      }
   }

   @Override
   public void onBlocksHit(
      @Nonnull
          Level level,
      @Nonnull
          LivingEntity entity,
      @Nonnull
          List<BlockHit> impacts
   ) {
      RandomSource random = level.getRandom();

      for (int i = 0; i < impacts.size(); i += 8) {
         List<BlockHit> batch = impacts.subList(i, Math.min(impacts.size(), i + 8));
         PacketSender.sendToServer(new BulletCollisionBlockPacket(batch));

         for (BlockHit impact : batch) {
            BulletEffectRenderer.spawnBlockHitEffects(level, random, entity, impact, 0);
         }
      }
   }

   @Override
   public Vec3 getAimSpread(@Nonnull LivingEntity entity, float spread) {
      // Aiming scales spread to 0.75. For example, with spreadScale 1, spread 2 and a random value
      // of 0.5, each axis gets 0.5 × 2 × 0.375 = 0.375 before any recoil.
      float adsFactor = GunItem.aiming ? 0.75F : 1.0F;
      float baseSpread = WeaponConstants.spreadScale * adsFactor * 0.5F;
      float randomSpread = MathUtil.randomFloat() * spread * baseSpread;
      // The first axis is reduced by 4 per unit of recoil. The second axis takes the independently
      // drawn randomSpread.
      return MathUtil.getSpreadDirection(
         entity,
         MathUtil.randomFloat() * spread * baseSpread - 4.0F * FadeConfig.recoil,
         randomSpread
      );
   }

   @Override
   public void onPlayerHit(
      @Nonnull EntityHit hit,
      @Nonnull HitboxEntity hitbox
   ) {
      PacketSender.sendToServer(new BulletCollisionLivingPacket(List.of(hit)));
   }

   @Nonnull
   @Override
   public Vec3 getTracerOffset(
      @Nonnull
          LivingEntity entity
   ) {
      if (!GunItem.aiming) {
         // Pitch is raised by 90 and lowered by 5 per unit of recoil, converted to radians and
         // shifted by −π/2. At pitch 0 with no recoil, the z rotation is 0 and only the yaw
         // rotation moves the offset.
         return SIDE_TRACER_OFFSET.zRot(
                 (entity.getXRot() + 90.0F - FadeConfig.recoil * 5.0F) * (float)(Math.PI / 180.0) - (float) (Math.PI / 2)
         )
                 .yRot(-entity.getYRot() * (float)(Math.PI / 180.0) - (float) (Math.PI / 2));
      } else {
         // While aiming, the offset sits directly below the eye and is not rotated with the view.
         return AIM_TRACER_OFFSET;
      }
   }

   @Override
   public void addBeam(
      @Nonnull
              LineMarker beam
   ) {
      ClientTickHandler.hudRenderables.add(beam);
   }
}
