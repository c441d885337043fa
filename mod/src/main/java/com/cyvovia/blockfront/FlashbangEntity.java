/*
 * Flashbang grenade: while it flies, the client leaves an occasional smoke puff. On the server,
 * the fuse tick plays a loud sound and makes every living entity nearby levitate, slow down and
 * get night vision for 40 ticks. Each affected player is also sent a flash packet. A single flash
 * particle is broadcast at the grenade's position.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FlashbangEntity extends GrenadeEntity {
   private static final int fuseTicks = 20;
   private static final int effectTicks = 6;
   /** The flash amount sent to a blinded player: the overlay shows while it is above 1, and at 0.05 a tick 3 lasts the 40 effect ticks. */
   private static final float FLASH_INTENSITY = 3.0F;

   public FlashbangEntity(EntityType<? extends FlashbangEntity> entityType, Level level) {
      super(entityType, level);
   }

   @Override
   public void tick() {
      super.tick();
      Level level = this.level();
      if (!level.isClientSide) {
         // Equality means the blast runs only on the tick the alive counter equals 20, not on
         // every tick after it.
         if (this.getTicksAlive() == fuseTicks) {
            Vec3 position = this.position();
            this.playSound(Sounds.itemGrenadeHolyhandgrenade.get(), 4.0F, 1.0F);

            // The search area is the bounding box grown by 6 on every side, so it is a box, not a
            // sphere, and it includes the thrower when close.
            for(LivingEntity livingEntity : level.getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate((double)6.0F))) {
               livingEntity.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 40, -3));
               // Amplifier 5 is slowness level VI. All three effects last 40 ticks.
               livingEntity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 5));
               livingEntity.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 40));
               // A blinded player's client shows the flash overlay and plays the flash sound.
               if (livingEntity instanceof ServerPlayer player) {
                  PacketSender.sendToPlayer(new GrenadeFlashPacket(FLASH_INTENSITY), player);
               }
            }

            if (level instanceof ServerLevel serverLevel) {
               // The server broadcasts one flash particle to clients, with no spread and zero
               // speed.
               serverLevel.sendParticles(ParticleTypes.FLASH, position.x, position.y, position.z, 1, (double)0.0F, (double)0.0F, (double)0.0F, (double)0.0F);
            }
         }
      } else if (Math.random() < (double)0.4F) {
         Vec3 position = this.position();
         Minecraft client = Minecraft.getInstance();
         ClientModManager modManager = ClientModManager.getInstance();
         if (modManager != null && client.level != null) {
            ParticleUtil.spawnParticle(client, modManager, client.level, ModParticles.SMOKE.get(), position.x, position.y, position.z, (double)0.0F, (double)0.0F, (double)0.0F);
         }
      }

   }

   @Override
   protected float getEffectRadius() {
      return 6.5F;
   }
}
