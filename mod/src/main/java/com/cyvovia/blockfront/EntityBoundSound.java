/*
 * Sound that follows a vehicle and fades toward full volume while the seat data looked up by its
 * attachment key reports enabled, and toward silence otherwise.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class EntityBoundSound extends ModulatedEntitySound<AbstractVehicle> {
   private final AmmoAttachment sourceKey;

   public EntityBoundSound(
      AbstractVehicle vehicle,
      AmmoAttachment sourceKey,
      SoundEvent event,
      float volume,
      float pitch,
      Vec3 vec
   ) {
      super(vehicle, false, false, false, true, event, vec, volume, pitch);
      this.sourceKey = sourceKey;
   }

   /**
    * Replaces the parent's tick entirely, so the gating flags and fade level passed to super play
    * no part here.
    */
   @Override
   public void tick() {
      Vec3 position = this.owner.position();
      this.x = position.x;
      this.y = position.y;
      this.z = position.z;
      float target = this.owner.getSeatDataFor(this.sourceKey).isEnabled(this.owner.getEntityData()) ? 1.0F : 0.0F;
      // Closes 30% of the gap each tick; rising from 0 it reads 0.3, then 0.51, then 0.657.
      this.volume = Mth.lerp(0.3F, this.volume, target);
   }
}
