/*
 * Specialises entity avoidance to thrown grenades. The scan keeps only grenades whose thrower is
 * missing or not friendly to the bot. A grenade counts as a threat only after at least 10 ticks of
 * flight, in the bot's line of sight, and only for the FRAG or FIRE types. When fleeing starts,
 * alert particles appear above the bot.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class GrenadeAvoidGoal extends AvoidEntityGoal<GrenadeEntity> {
   public GrenadeAvoidGoal(@NotNull BotEntity mob, float searchRadius) {
      super(mob, searchRadius);
   }

   @Override
   protected boolean matchesSelector(@NotNull GrenadeEntity entity) {
      return this.isNotFriendly(entity);
   }

   /**
    * A grenade with no thrower is treated as hostile.
    */
   protected boolean isNotFriendly(@NotNull GrenadeEntity grenade) {
      Player player = grenade.getThrower();
      if (player == null) {
         return true;
      } else {
         return !this.mob.isFriendlyWith(player);
      }
   }

   @Override
   @NotNull
   protected Class<GrenadeEntity> getEntityClass() {
      return GrenadeEntity.class;
   }

   @Override
   protected boolean shouldAvoid(GrenadeEntity grenade) {
      return this.isThreatening(grenade);
   }

   protected boolean isThreatening(GrenadeEntity grenade) {
      // A grenade 9 ticks old is ignored even if it is in plain view; from tick 10 on, it also has
      // to be visible to the bot.
      if (grenade.tickCount >= 10 && this.mob.hasLineOfSight(grenade)) {
         ItemStack stack = grenade.getItem();
         if (stack.isEmpty()) {
            return false;
         } else if (!(stack.getItem() instanceof GrenadeBase item)) {
            return false;
         } else {
            GrenadeBase.GrenadeType type = item.getGrenadeType();
            // Other grenade types are ignored.
            if (type != GrenadeBase.GrenadeType.FRAG && type != GrenadeBase.GrenadeType.FIRE) {
               return false;
            } else {
               // This runs inside the canUse scan, so it fires once for every threatening grenade
               // found, possibly several times in one scan.
               this.mob.onGrenadeSpotted();
               return true;
            }
         }
      } else {
         return false;
      }
   }

   @Override
   public void start() {
      super.start();
      // Spawns 5 alert particles around the bot when fleeing begins.
      BlockUtil.spawnParticles(this.mob, (ParticleOptions)ModParticles.ALERT.get(), this.mob.getRandom(), 0.0F, 1.0F, 0.0F, 5);
   }
}
