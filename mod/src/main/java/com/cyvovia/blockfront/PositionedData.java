/*
 * Gives a map effect a world position that defaults to the origin and is written to and read from
 * a compound as three doubles under the keys x, y and z.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;
import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.world.phys.Vec3;

public abstract class PositionedData extends MapEffect {
   public Vec3 position;

   public PositionedData() {
      this(new Vec3(0.0, 0.0, 0.0));
   }

   public PositionedData(@Nonnull Vec3 position) {
      this.position = position;
   }

   public Vec3 getPosition() {
      return this.position;
   }

   /**
    * Subclasses that override this must call it so that the position keys are still written.
    */
   @Override
   @OverridingMethodsMustInvokeSuper
   public void save(@Nonnull FDSTagCompound compound) {
      compound.setDouble("x", this.position.f_82479_);
      compound.setDouble("y", this.position.f_82480_);
      compound.setDouble("z", this.position.f_82481_);
   }

   @Override
   @OverridingMethodsMustInvokeSuper
   public void load(@Nonnull FDSTagCompound compound) {
      double posX = compound.getDouble("x");
      double posY = compound.getDouble("y");
      double posZ = compound.getDouble("z");
      // A new vector replaces the old one instead of changing it, so a reference taken earlier
      // from getPosition keeps the previous coordinates.
      this.position = new Vec3(posX, posY, posZ);
   }
}
