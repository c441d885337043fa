/*
 * Behaviour of a projectile weapon: it picks a spread shot direction and a muzzle offset,
 * announces tracers, and turns entity and block hit lists into packets and damage. Hits and
 * tracers go to the players of the shooter's match when getMatch returns one, and to all players
 * otherwise. Entity hits are handled in sendHitEntities, which broadcasts the hit list before
 * dealing damage, while block hits are only broadcast. Tracers, damage and block packets happen
 * only when the shooter is MatchBound.
 */
package com.cyvovia.blockfront;

import java.util.Iterator;
import net.neoforged.neoforge.network.PacketDistributor;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ProjectileWeapon extends WeaponTracer {

   @Override
   public void spawnTracer(@Nonnull LivingEntity livingEntity, @Nonnull GunItem gunItem, @Nonnull RandomSource randomSource, @Nonnull Vec3 start, @Nonnull Vec3 end) {
      if (livingEntity instanceof MatchBound matchBound) {
         // A random roll below gunItem.getTracerChance() decides whether this shot gets a trail.
         if (randomSource.nextFloat() < gunItem.getTracerChance()) {
            Game game = matchBound.getMatch();
            StrikeArea flightTrail = new StrikeArea(gunItem.builtInRegistryHolder(), start, end);
            BulletTracerToClientPacket tracerPacket = new BulletTracerToClientPacket(livingEntity.getId(), flightTrail);
            if (game != null) {
               PacketHandler.sendToPlayersIn(tracerPacket, game);
            } else {
               PacketDistributor.sendToAllPlayers(tracerPacket);
            }

            // The beam sits 0.1 higher on the y axis than the shot line. addTrailLine sends it to
            // all players even when the shot belongs to a match, so one tracer produces two
            // packets.
            Vec3 trailOffset = new Vec3(0.0, 0.1F, 0.0);
            this.addTrailLine(new TimedBeam(start.add(trailOffset.x, trailOffset.y, trailOffset.z), end.add(trailOffset.x, trailOffset.y, trailOffset.z), 500, true, -838669));
         }
      }
   }

   @Override
   public void applyEntityDamage(@Nonnull Level level, @Nonnull LivingEntity source, @Nonnull List<EntityEntry> hitEntities) {
      if (source instanceof MatchBound matchBound) {
         sendHitEntities(level, source, matchBound.getMatch(), hitEntities);
      }
   }

   @Override
   public void applyBlockDamage(@Nonnull Level level, @Nonnull LivingEntity source, @Nonnull List<BlockHit> hitBlocks) {
      if (source instanceof MatchBound matchBound) {
         sendRayHits(source, matchBound.getMatch(), hitBlocks);
      }
   }

   @Override
   public Vec3 getShotDirection(@Nonnull LivingEntity source, float spreadMult, float deltaTick) {
      // Each axis gets 0.3 times spreadMult times its own random Gaussian factor; a spreadMult of
      // 2 gives a scale of 0.6.
      float spread = spreadMult * 0.3F;
      float spreadY = spread * VectorUtil.randomSignedGaussian();
      float spreadX = spread * VectorUtil.randomSignedGaussian();
      return VectorUtil.entityLookVector(source, deltaTick, spreadX, spreadY);
   }

   @Override
   public void recordEntityHit(@Nonnull EntityEntry hit, @Nonnull ExplodingProjectile projectile) {
      // Any entity hit detonates this projectile at once, and the hit entry itself is not read.
      projectile.detonate();
   }

   /**
    * Rotates the fixed offset (1, -0.1, 0.3) around z by the pitch and then around y by the yaw,
    * so the muzzle point turns with the entity's look.
    */
   @Override
   @Nonnull
   public Vec3 getMuzzleOffset(@Nonnull LivingEntity source) {
      // Angles are converted with DEG_TO_RAD (pi/180) and offset by HALF_PI (pi/2). The first
      // angle also gets 90 degrees added before conversion.
      return new Vec3(1.0, -0.1F, 0.3F).zRot((source.getXRot() + 90.0F) * VectorUtil.DEG_TO_RAD - VectorUtil.HALF_PI).yRot(-source.getYRot() * VectorUtil.DEG_TO_RAD - VectorUtil.HALF_PI);
   }

   /**
    * Sends the block hits, with the shooter's id, to the match players, or to everyone when game
    * is null; nothing in the world is changed here.
    */
   public static void sendRayHits(@Nonnull LivingEntity source, @Nullable Game<?, ?, ?> game, @Nonnull List<BlockHit> hits) {
      EntityEffectListPacket hitPacket = new EntityEffectListPacket(hits, source.getId());
      if (game != null) {
         PacketHandler.sendToPlayersIn(hitPacket, game);
      } else {
         PacketDistributor.sendToAllPlayers(hitPacket);
      }
   }

   @Override
   public void addTrailLine(@Nonnull TimedBeam beam) {
      PacketDistributor.sendToAllPlayers(new ObjectSyncPacket(beam));
   }

   /**
    * Broadcasts the entity list first, then walks it and applies damage using the item in the
    * shooter's main hand, which is read once before the loop.
    */
   public static void sendHitEntities(@Nonnull Level level, @Nonnull LivingEntity source, @Nullable Game<?, ?, ?> game, @Nonnull List<EntityEntry> entries) {
      LivingEntityListPacket healthPacket = new LivingEntityListPacket(entries);
      ItemStack stack = source.getItemInHand(InteractionHand.MAIN_HAND);
      if (game != null) {
         PacketHandler.sendToPlayersIn(healthPacket, game);
      } else {
         PacketDistributor.sendToAllPlayers(healthPacket);
      }

      Iterator<EntityEntry> iterator = entries.iterator();

      // Entries whose entity is missing or dead are skipped.
      while(true) {
         if (iterator.hasNext()) {
            EntityEntry entry = iterator.next();
            Entity entity = level.getEntity(entry.getEntityId());
            if (entity != null && entity.isAlive()) {
               boolean headshot = entry.headshot();
               boolean critical = entry.critical();
               float damage = entry.getDamage();
               // Non-living hits take no damage; an ExplodingProjectile among them is detonated
               // and anything else is ignored.
               if (!(entity instanceof LivingEntity)) {
                  if (entity instanceof ExplodingProjectile exploding) {
                     exploding.detonate();
                  }
                  continue;
               }

               LivingEntity hitLiving = (LivingEntity)entity;
               // Damage comes from the entry rather than the stack, and the last argument receives
               // the inverse of the entry's critical flag.
               WeaponDamageHandler.applyWeaponDamage(level, source, stack, hitLiving, headshot, damage, true, false, !critical);
               continue;
            }
            continue;
         }

         // Reached once the iterator is exhausted; an empty list still sends the packet but
         // applies nothing.
         return;
      }
   }
}
