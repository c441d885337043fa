// Stand-in for the host's net.minecraft.client.Camera.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private final Quaternionf rotation = new Quaternionf();
    private float xRot;
    private float yRot;
    private float roll;
    @Nullable
    private Entity entity;
    private boolean detached;

    /** Places the camera at the entity's eyes, looking where it looks. */
    public void setup(Entity entity, boolean detached, float partialTick) {
        this.entity = entity;
        this.detached = detached;
        this.setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
        this.setPosition(entity.getEyePosition(partialTick));
    }

    protected void setPosition(Vec3 position) {
        this.position = position;
        this.blockPosition = BlockPos.containing(position.x, position.y, position.z);
    }

    protected void setRotation(float yRot, float xRot) {
        this.setRotation(yRot, xRot, 0.0F);
    }

    /** The frame's angles (those ComputeCameraAngles left): the roll turns the view about its look. */
    public void setRotation(float yRot, float xRot, float roll) {
        this.xRot = xRot;
        this.yRot = yRot;
        this.roll = roll;
        this.rotation.rotationYXZ((float) Math.PI - yRot * ((float) Math.PI / 180F), -xRot * ((float) Math.PI / 180F), -roll * ((float) Math.PI / 180F));
    }

    public Vec3 getPosition() {
        return this.position;
    }

    public BlockPos getBlockPosition() {
        return this.blockPosition;
    }

    public float getXRot() {
        return this.xRot;
    }

    public float getYRot() {
        return this.yRot;
    }

    public float getRoll() {
        return this.roll;
    }

    public Quaternionf rotation() {
        return this.rotation;
    }

    @Nullable
    public Entity getEntity() {
        return this.entity;
    }

    public boolean isDetached() {
        return this.detached;
    }

    /** The fluid the camera is in; the stand-in level holds no fluids, so none. */
    public FogType getFluidInCamera() {
        return FogType.NONE;
    }
}
