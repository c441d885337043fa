/*
 * Defines a flat particle with a fixed orientation for a surface facing one Direction, plus a
 * factory that reads that direction from the x-speed argument. The constructor turns the direction
 * into a small offset and a yaw or pitch rotation, snaps the position to a 1/16 grid and zeroes
 * all motion. getRenderPosition adds the offset to the base render position, and getRotation
 * returns the fixed rotation. tick fades alpha linearly and removes the particle at the end of its
 * lifetime.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;

public class RotatingDecalParticle extends BaseParticle implements RotatedParticleData {

    /**
     * This is how far the quad is moved along the face direction, away from the snapped position.
     */
    private static final float OFFSET_STEP = 0.005F;
    private static final float GRID_SIZE = 0.0625F; // 1/16

    /**
     * It is subtracted from the lifetime in the fade divisor, so alpha reaches 0 four ticks before
     * removal.
     */
    private static final float FADE_OFFSET = 4.0F;

    @Nonnull
    private final Vector3f offset;

    @NotNull
    private final Quaternionf rotation;

    /**
     * This is a reused output vector: getRenderPosition writes into it and returns it, so a caller
     * that keeps the result must copy it before the next call.
     */
    @NotNull
    private final Vector3d position;

    protected RotatingDecalParticle(@Nonnull ClientLevel level, double x, double y, double z, @Nonnull Direction direction, @Nonnull SpriteSet sprites) {

        super(level, x, y, z, 0.0, 0.0, 0.0, sprites);

        this.offset = new Vector3f();
        this.rotation = new Quaternionf();
        this.position = new Vector3d();

        this.quadSize = 1.0F;
        // The lifetime is 160 ticks with fancy graphics and 80 otherwise, which is 8 or 4 seconds
        // at 20 ticks per second.
        this.lifetime = (Minecraft.useFancyGraphics() ? 8 : 4) * 20;

        this.zd = this.yd = this.xd = 0.0;
        this.hasPhysics = false;

        this.scale(GRID_SIZE);

        float pitch = 0.0F;
        float yaw = 0.0F;

        // NORTH leaves both angles at 0, making it the unrotated orientation. The other side faces
        // turn only by yaw, and UP and DOWN only by pitch.
        switch (direction) {
            case WEST -> {
                this.offset.set(-OFFSET_STEP, 0.0F, 0.0F);
                yaw = 90.0F;
            }
            case EAST -> {
                this.offset.set(OFFSET_STEP, 0.0F, 0.0F);
                yaw = -90.0F;
            }
            case NORTH -> this.offset.set(0.0F, 0.0F, -OFFSET_STEP);
            case SOUTH -> {
                this.offset.set(0.0F, 0.0F, OFFSET_STEP);
                yaw = 180.0F;
            }
            case UP -> {
                this.offset.set(0.0F, OFFSET_STEP, 0.0F);
                pitch = 90.0F;
            }
            case DOWN -> {
                this.offset.set(0.0F, -OFFSET_STEP, 0.0F);
                pitch = -90.0F;
            }
        }

        // align position to the 1/16 grid
        if (direction == Direction.UP || direction == Direction.DOWN) {
            // Subtracting x % (1/16) moves the value toward zero onto a multiple of 1/16, so 3.07
            // becomes 3.0625. Java's % keeps the sign, so -3.07 becomes -3.0625.
            this.x -= this.x % GRID_SIZE;
            this.z -= this.z % GRID_SIZE;
        } else {
            // On a side face the coordinate along the face's own axis is not snapped; only the two
            // in-plane coordinates are. For EAST, that means only y and z.
            if (direction.getAxis() != Direction.Axis.X) {
                this.x -= this.x % GRID_SIZE;
            }
            this.y -= this.y % GRID_SIZE;
            if (direction.getAxis() != Direction.Axis.Z) {
                this.z -= this.z % GRID_SIZE;
            }
        }

        // Each offset component gains less than 0.001, so two decals at the same snapped spot
        // rarely end up with identical offsets.
        this.offset.add(random.nextFloat() / 1000.0F, random.nextFloat() / 1000.0F, random.nextFloat() / 1000.0F);

        // UP and DOWN keep yaw at 0, so their rotation is a pure ±90° turn about X. The side faces
        // keep pitch at 0 and turn only about Y.
        this.rotation.rotateY((float) Math.toRadians(yaw)).rotateX((float) Math.toRadians(pitch));
    }

    @Override
    public void tick() {

        super.tickWithUpdates();

        // Integer age divided by a float divisor gives a float. With a lifetime of 80, age 38
        // gives 1 - 38/76 = 0.5, and from age 76 on alpha is clamped to 0.
        this.alpha = Math.max(0.0F, 1.0F - this.age / (this.lifetime - FADE_OFFSET));

        // Removal waits for the full lifetime, even though alpha already reached 0 at lifetime
        // minus 4.
        if (this.age >= this.lifetime) {
            this.remove();
        }
    }

    @Override
    @NotNull
    public Vector3dc getRenderPosition(float partialTick) {

        Vector3dc basePos = super.getRenderPosition(partialTick);
        return this.position.set(
                basePos.x() + this.offset.x,
                basePos.y() + this.offset.y,
                basePos.z() + this.offset.z
        );
    }

    @Override
    @NotNull
    public Quaternionf getRotation(float partialTick) {
        // The same quaternion instance is returned every frame, and partialTick is ignored because
        // the orientation never changes after construction.
        return this.rotation;
    }

    @Override
    @NotNull
    public ParticleRenderState getLayer() {
        return ParticleRenderState.ROTATING_TRANSLUCENT;
    }

    public static class RotatingDecalParticleFactory implements ParticleProvider<SimpleParticleType> {

        @Nonnull
        private final SpriteSet sprites;

        public RotatingDecalParticleFactory(@Nonnull SpriteSet sprites) {
            this.sprites = sprites;
        }

        // the x speed carries the ordinal of the surface direction
        public Particle create(@NotNull SimpleParticleType type, @NotNull ClientLevel world, double x, double y, double z, double direction, double ySpeed, double zSpeed) {
            // Direction.values() runs DOWN, UP, NORTH, SOUTH, WEST, EAST, so 3.0 selects SOUTH.
            // The int cast truncates, and the result must lie in 0..5 or the array access throws.
            return new RotatingDecalParticle(world, x, y, z, Direction.values()[(int) direction], this.sprites);
        }

        @Override
        public Particle createParticle(@NotNull SimpleParticleType particleOptions, @NotNull ClientLevel clientLevel,
                                       double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
