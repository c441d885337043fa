// Stand-in for the host's net.minecraft.world.entity.ai.control.MoveControl.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    protected double wantedX;
    protected double wantedY;
    protected double wantedZ;
    protected double speedModifier;
    protected float strafeForwards;
    protected float strafeRight;
    protected boolean hasWanted;
    protected boolean strafing;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speed) {
        wantedX = x;
        wantedY = y;
        wantedZ = z;
        speedModifier = speed;
        hasWanted = true;
        strafing = false;
    }

    public void strafe(float forwards, float right) {
        strafing = true;
        hasWanted = false;
        strafeForwards = forwards;
        strafeRight = right;
        speedModifier = 0.25;
    }

    public boolean hasWanted() { return hasWanted; }
    public double getSpeedModifier() { return speedModifier; }
    public double getWantedX() { return wantedX; }
    public double getWantedY() { return wantedY; }
    public double getWantedZ() { return wantedZ; }

    /** Turns the mob toward the wanted spot and sets its forward speed; strafing sets both axes. */
    public void tick() {
        float base = (float) (speedModifier * mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
        if (strafing) {
            mob.setSpeed(base);
            mob.zza = strafeForwards;
            mob.xxa = strafeRight;
            strafing = false;
        } else if (hasWanted) {
            hasWanted = false;
            double dx = wantedX - mob.getX(), dz = wantedZ - mob.getZ();
            if (dx * dx + dz * dz < 2.5E-7) {
                mob.zza = 0.0F;
                return;
            }
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
            mob.setYRot(yaw);
            mob.yBodyRot = yaw;
            mob.setSpeed(base);
            mob.zza = 1.0F;
        } else {
            mob.zza = 0.0F;
        }
    }
}
