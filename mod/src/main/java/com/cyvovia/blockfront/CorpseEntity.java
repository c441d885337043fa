package com.cyvovia.blockfront;

import java.util.UUID;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.network.syncher.SynchedEntityData;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Each tick, the limbs swing on sine waves that shrink as lifetime counts down from 140 to 0.
 * Calling randomizeVisibility() sets settled and freezes the limb angles wherever they are.
 */
public final class CorpseEntity extends Entity {

    // this categorizes all our entity's limbs and head.
    public enum Limb {
        /**
         * The switch in getLimbPosition lists all five constants with no default, so adding a
         * constant needs a new case there or it will not compile.
         */
        HEAD,
        LEFT_ARM,
        RIGHT_ARM,
        LEFT_LEG,
        RIGHT_LEG
    }

    // visibility flags for the arms, randomized in randomizeVisibility().
    @SuppressWarnings("unused")
    public boolean showLeftArm;
    @SuppressWarnings("unused")
    public boolean showRightArm;

    // how far each limb is above the ground, set in updateLimbs().
    @SuppressWarnings("unused")
    public float leftArmPitch;
    @SuppressWarnings("unused")
    public float rightArmPitch;

    // visibility flags for the legs.
    @SuppressWarnings("unused")
    public boolean showLeftLeg;
    @SuppressWarnings("unused")
    public boolean showRightLeg = false;

    // same for the legs and head.
    @SuppressWarnings("unused")
    public float leftLegPitch;
    @SuppressWarnings("unused")
    public float rightLegPitch;

    @SuppressWarnings("unused")
    public float headPitch;

    @SuppressWarnings("unused")
    public boolean showHead = false;

    // angles that swing each limb, animated while the corpse is not settled.
    public float leftArmOffset;
    public float rightArmOffset;

    public float leftLegOffset;
    public float rightLegOffset;

    public float headOffset;

    public int lifetime;
    public boolean settled =  false;
    public boolean bleeding = false;

    // The corpse's id in our data.
    private UUID corpseId = UUID.randomUUID();

    // The corpse's type.
    private @Nonnull String type = "generic";

    // this method lerps an angle towards the target angle, taking the shorter way around.
    private static float lerpAngle(float pCurrentAngle, float pTargetAngle) {
        // if the distance between the current and target angle
        // is less than -180, subtract 360 degrees from the current angle.
        while (pTargetAngle - pCurrentAngle < -180.0F)
            pCurrentAngle -= 360.0F;

        // if the distance between the current and target angle
        // is greater than or equal to 180, add 360 degrees to the current angle.
        while (pTargetAngle - pCurrentAngle >= 180.0F)
            pCurrentAngle += 360.0F;

        // lerp the current angle towards the target angle by 20% ( 0.2F )
        // and return the resulting angle.
        return Mth.lerp(0.2F, pCurrentAngle, pTargetAngle);
    }

    // whether or not the entity had a vertical collision last tick.
    private boolean hadVerticalCollision = false;
    // whether or not the entity had a horizontal collision last tick.
    private boolean hadHorizontalCollision = false;

    // class instantiation.
    public CorpseEntity(EntityType<? extends CorpseEntity> type, Level level) {
        super(type, level);

        // set the default offset for each limb of the corpse.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // nextInt(2) gives 0 or 1, so each starting arm or leg angle is 1 or 2, and the head gets
        // 0, 1 or 2. These are replaced on the first tick that passes the lifetime check while not
        // settled.
        this.leftArmOffset = 1 + random.nextInt(2);
        this.rightArmOffset = 1 + random.nextInt(2);
        this.leftLegOffset = 1 + random.nextInt(2);
        this.rightLegOffset = 1 + random.nextInt(2);
        this.headOffset = random.nextInt(3);
        // The divisor 140 in tick assumes this start value, so the swing scale runs from 1.0
        // down to 0. Change both together.
        this.lifetime = 140;
    }

    // this entity defines no synched data.
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // The random id from construction is kept when the tag has no "corpseID". The key must
        // match the one written in addAdditionalSaveData.
        if (tag.hasUUID("corpseID"))
            this.corpseId = tag.getUUID("corpseID");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putUUID("corpseID", this.corpseId);
    }

    @Override
    @Nonnull
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    // this method runs every tick.
    @Override
    public void tick() {
        super.tick();

        // get the entity's level.
        final Level level = this.level();

        // These are set from the position before the move later in this tick.
        this.xo = this.getX();
        this.yo = this.getY();
        this.zo = this.getZ();

        if (level.isClientSide()) {
            this.updateLimbs();

            // With no client game the corpse stays. Otherwise it is removed as soon as corpseId is
            // missing from the session's player ids, and the return skips the rest of the tick.
            Game<?, ?, ?> game = ClientModManager.getInstance().getGame();
            if (game != null)
                if (!game.getSession().getPlayerIds().contains(corpseId)) {
                    this.discard();
                    return;
                }
        }

        // The decrement is left of &&, so lifetime drops every tick and goes negative after 0. The
        // block runs only while the value before decrementing was positive.
        if (this.lifetime-- > 0 && level.isClientSide() && Minecraft.useFancyGraphics()) {
            final float time = RenderUtil.getRenderTime();
            if (!this.settled) {
                // The divisors 15, 20 and 25 keep the head and the two sides out of phase. The
                // right arm and right leg share rightWave, and the left ones share leftWave, so each
                // side moves together.
                float headWave = (float) Math.sin(time / 15F);
                float rightWave = (float) Math.sin(time / 20F);
                float leftWave = (float) Math.sin(time / 25F);

                // At lifetime 70 the scale is 0.5: the head swings ±10 and the limbs ±7.5 around
                // ±20. On the last pass lifetime is 0, so the angles settle at 0, 20, -20, 20,
                // -20.
                float swingScale = this.lifetime / 140F;
                this.headOffset = 20 * (headWave * swingScale);
                this.rightArmOffset = 20 + (15 * (rightWave * swingScale));
                this.leftArmOffset = -20 + (15 * (leftWave * swingScale));
                this.rightLegOffset = 20 + (15 * (rightWave * swingScale));
                this.leftLegOffset = -20 + (15 * (leftWave * swingScale));
            }

            // About 10% per tick, so roughly 14 particles on average over the 140 ticks.
            if (Math.random() < 0.1D) {
                level.addParticle((ParticleOptions) ModParticles.BLOOD.get(), this.getX(), this.getY(), this.getZ(), 0D, 0D, 0D);
            }
        }

        // while bleeding, sometimes spawn a particle
        // up to half a block away horizontally.
        if (this.isBleeding() && Math.random() < 0.3f) {
            final @Nonnull Vec3 pos = this.getPosition(1.0f);

            // generate the offset.
            final float offsetX = 0.5f * (float) (Math.random() < 0.5D ? Math.random() : -Math.random());
            // This offset is scaled by 0.5 in the call below rather than here, so both horizontal
            // offsets end up within (-0.5, 0.5).
            final double offsetZ = (Math.random() < 0.5D ? Math.random() : -Math.random());

            level.addParticle(
                    ParticleTypes.SMOKE,
                    true,
                    pos.x + offsetX, pos.y, pos.z + (0.5f * ((float) offsetZ)),
                    0.0D, 0.0D, 0.0D
            );
        }

        // remove the corpse once it reaches its maximum age (in seconds).
        int maxAge = !level.isClientSide() || Minecraft.useFancyGraphics() ? 180 : 30;
        // 180 seconds is 3600 ticks and 30 seconds is 600 ticks. Removal does not return, so the
        // rest of this tick still runs.
        if (this.tickCount >= (maxAge * 20)) {
            this.discard();
        }

        // move the entity with its own velocity.
        this.move(MoverType.SELF, this.getDeltaMovement());

        this.checkInsideBlocks();

        // get the current velocity of the entity.
        Vec3 vec3 = this.getDeltaMovement();

        // update the entity's rotation.
        this.updateRotation();

        // initialize a variable for the friction of the entity.
        float friction;

        // if the entity is in water, set the friction to 0.8.
        if (this.isInWater()) {
            // The chosen factor scales the velocity every tick. After 5 ticks, 0.8 leaves about
            // 0.33 of the start speed and 0.95 leaves about 0.77.
            friction = 0.8F;
        } else {
            // if the entity is on the ground, set the friction to 0.8.
            // otherwise, set the friction to 0.95.
            friction = this.onGround() ? 0.8F : 0.95F;
        }

        // apply the friction to the entity's velocity.
        this.setDeltaMovement(vec3.scale((double) friction));

        // unless the entity has no gravity, apply gravity to its velocity.
        if (!this.isNoGravity()) {
            // Gravity is subtracted after the friction scaling, so this tick's 0.04 is not damped
            // until the next tick.
            Vec3 motion = this.getDeltaMovement();
            this.setDeltaMovement(motion.x, motion.y - 0.04F, motion.z);
        }

        // hadHorizontalCollision holds last tick's f_19862_. The sound plays only on a change from
        // false to true, not on every tick the flag stays true.
        if (this.hadHorizontalCollision != this.horizontalCollision) {
            this.hadHorizontalCollision = this.horizontalCollision;
            if (this.horizontalCollision) {
                this.playSound(Sounds.miscGore.get());
            }
        }

        // Same edge detection for f_19863_, kept in hadVerticalCollision.
        if (this.hadVerticalCollision != this.verticalCollision) {
            this.hadVerticalCollision = this.verticalCollision;
            if (this.verticalCollision) {
                this.playSound(Sounds.miscGore.get());
            }
        }
    }

    // this method updates each limb's height above the ground.
    public void updateLimbs() {
        this.leftArmPitch = this.getGroundHeight(getLimbPosition(Limb.LEFT_ARM));
        this.rightArmPitch = this.getGroundHeight(getLimbPosition(Limb.RIGHT_ARM));
        this.leftLegPitch = this.getGroundHeight(getLimbPosition(Limb.LEFT_LEG));
        this.rightLegPitch = this.getGroundHeight(getLimbPosition(Limb.RIGHT_LEG));
        this.headPitch = this.getGroundHeight(getLimbPosition(Limb.HEAD));
    }

    // this method retrieves a limb's valid position
    // within the world.
    private @Nonnull Vec3 getLimbPosition(@Nonnull Limb limb) {
        // Determine the offset vector based on the limb type.
        // Using the corpse's rotated offset.
        Vec3 rotatedOffset = switch (limb) {
            // Left and right mirror each other in X (±0.3 for arms, ±0.15 for legs). Arms and head
            // sit at positive Z and legs at negative Z. Each limb's angle turns only the small
            // second vector.
            case LEFT_ARM -> rotateOffset(-0.3D,  1.0D, 0.33D, 0f, 0f, -0.25f, this.leftArmOffset);
            case RIGHT_ARM -> rotateOffset(0.3D,   1.0D, 0.33D, 0f, 0f, -0.25f, this.rightArmOffset);
            case LEFT_LEG  -> rotateOffset(-0.15D, 1.0D, -0.35D, 0f, 0f, -0.2f,  this.leftLegOffset);
            case RIGHT_LEG -> rotateOffset(0.15D,  1.0D, -0.35D, 0f, 0f, -0.2f,  this.rightLegOffset);
            case HEAD -> rotateOffset(0.0D, 1.0D, 0.38f, 0f, 0f, 0.2f, this.headOffset);
        };

        // get the corpse's position and return this vector.
        return this.position().add(rotatedOffset.yRot((this.getYRot() * ((float)Math.PI / 180F))));
    }

    /**
     * Adds to a base offset a second vector rotated around the Y axis by the given angle,
     * mirrored when the model is flipped.
     *
     * @param offsetX the X offset value.
     * @param offsetY the Y offset value.
     * @param offsetZ the Z offset value.
     * @param axisX   the X component of the vector that is rotated.
     * @param axisY   the Y component of the vector that is rotated.
     * @param axisZ   the Z component of the vector that is rotated.
     * @param pitch   the angle in degrees, applied negated.
     * @return a new Vec3 representing the rotated offset vector.
     */
    private @Nonnull Vec3 rotateOffset(double offsetX, double offsetY, double offsetZ, float axisX, float axisY, float axisZ, float pitch) {
        // isFlipped() is always false, so the scale is 1. At pitch 0 the LEFT_ARM offset is (-0.3,
        // 1.0, 0.33) + (0, 0, -0.25) = (-0.3, 1.0, 0.08).
        return new Vec3(offsetX, offsetY, offsetZ)
                .add(new Vec3(axisX, axisY, axisZ)
                .yRot(-pitch * ((float) Math.PI / 180F))
        ).scale(this.isFlipped() ? -1D : 1D);
    }

    /**
     * Like {@link #rotateOffset}, but rotates in the opposite direction and is never mirrored.
     *
     * @param offsetX the X offset value.
     * @param offsetY the Y offset value.
     * @param offsetZ the Z offset value.
     * @param axisX   the X component of the vector that is rotated.
     * @param axisY   the Y component of the vector that is rotated.
     * @param axisZ   the Z component of the vector that is rotated.
     * @param pitch   the angle in degrees.
     * @return a new Vec3 representing the inverse rotated offset vector.
     */
    @SuppressWarnings("unused")
    private @Nonnull Vec3 rotateOffsetInverse(double offsetX, double offsetY, double offsetZ, float axisX, float axisY, float axisZ, float pitch) {
        return new Vec3(offsetX, offsetY, offsetZ)
                .add(new Vec3(axisX, axisY, axisZ)
                .yRot(pitch * ((float) Math.PI / 180F))
        );
    }

    /**
     * Clips a 2-block segment straight down and subtracts 1. A hit 1.5 below returns 0.5, so hits
     * inside the segment give values from -1 to 1.
     */
    private float getGroundHeight(Vec3 position) {
        BlockHitResult groundCheck = this.level().clip(new ClipContext(
                position,
                position.add(0, -2, 0),
                ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE,
                (Entity) null
        ));
        return (float) (position.y - groundCheck.getLocation().y) - 1;
    }

    /**
     * settled is set first, which stops the swing in tick. Each hidden arm or leg then gets a
     * 60% chance to show. Parts already shown stay shown, and the head is never changed here.
     */
    public void randomizeVisibility() {
        this.settled = true;

        if (!this.showLeftArm)  this.showLeftArm = Math.random() < 0.6D;
        if (!this.showRightArm) this.showRightArm = Math.random() < 0.6D;
        if (!this.showLeftLeg)   this.showLeftLeg = Math.random() < 0.6D;
        if (!this.showRightLeg) this.showRightLeg = Math.random() < 0.6D;
    }

    // returns whether we should flip our model.
    public boolean isFlipped() {
        return false;
    }

    public UUID getCorpseId() {
        return this.corpseId;
    }

    public void setCorpseId(UUID uuid) {
        this.corpseId = uuid;
    }

    public @Nonnull String getCorpseType() {
        return this.type;
    }

    public void setType(@Nonnull String type) {
        this.type = type;
    }

    public boolean isBleeding() {
        return this.bleeding;
    }

    /**
     * Nothing in this class clears bleeding, so the particles in tick continue until the corpse
     * is removed.
     */
    public void startBleeding() {
        this.bleeding = true;
        this.igniteForSeconds(20);
    }

    private void updateRotation() {
        Vec3 vec3 = this.getDeltaMovement();
        double horizontalDistance = vec3.horizontalDistance();

        // lerpAngle first wraps the current angle so the gap is in [-180, 180). For example,
        // current 350 and target 10 gives a gap of -340, so current becomes -10 and moves toward
        // 10 from there.
        this.setXRot(lerpAngle(this.xRotO, (float) (Mth.atan2(vec3.y, horizontalDistance) * (180F / (float) Math.PI))));
        this.setYRot(lerpAngle(this.yRotO, (float) (Mth.atan2(vec3.x, vec3.z) * (180F / (float) Math.PI))));
    }

    public void setVelocityFromDirection(double x, double y, double z, float strength, float inaccuracy) {
        // The jitter of 0.0172275 × inaccuracy per axis is added after normalizing and before
        // scaling by strength, so it grows with strength.
        Vec3 vec3 = new Vec3(x, y, z).normalize()
                .add(
                        this.random.triangle(0.0D, 0.0172275D * inaccuracy),
                        this.random.triangle(0.0D, 0.0172275D * inaccuracy),
                        this.random.triangle(0.0D, 0.0172275D * inaccuracy)
                ).scale(strength);
        this.setDeltaMovement(vec3);
        double horizontalDistance = vec3.horizontalDistance();

        this.setYRot((float) (Mth.atan2(vec3.x, vec3.z) * (180F / (float) Math.PI)));
        this.setXRot((float) (Mth.atan2(vec3.y, horizontalDistance) * (180F / (float) Math.PI)));
        // These become the starting angles for the next updateRotation, so the lerp begins from
        // the launch direction.
        this.yRotO = this.getYRot();
        this.xRotO = this.getXRot();
    }

    public void followEntity(@Nonnull Entity entity, float pitch, float yaw, float pitchOffset, float strength, float inaccuracy) {
        // pitch, yaw and pitchOffset are angles in degrees. strength and inaccuracy are passed on
        // to setVelocityFromDirection.
        float pitchAngle = pitch * ((float) Math.PI / 180F);
        float yawAngle = yaw * ((float) Math.PI / 180F);

        float dirX = -Mth.sin(yawAngle) * Mth.cos(pitchAngle);
        float dirY = -Mth.sin((pitch + pitchOffset) * ((float) Math.PI / 180F));
        float dirZ = Mth.cos(yawAngle) * Mth.cos(pitchAngle);
        this.setVelocityFromDirection((double) dirX, (double) dirY, (double) dirZ, strength, inaccuracy);
        Vec3 vec3 = entity.getDeltaMovement();
        // The followed entity's vertical velocity is left out whenever its onGround() is true.
        this.setDeltaMovement(this.getDeltaMovement().add(vec3.x, entity.onGround() ? 0.0D : vec3.y, vec3.z));
    }

    public void applyKnockback(@Nonnull Vec3 origin) {
        // This runs before the range check, so even an out-of-range call sets settled.
        this.randomizeVisibility();

        float minDistance = 0.1F;
        float knockbackStrength = 0.8F;
        float maxDistance = 10F;
        float ga = 0.1F;

        // get the vector from the given position to the corpse.
        Vec3 awayVec = this.position().subtract(origin);
        // distance is at least minDistance, so distance > minDistance also excludes a zero-length
        // vector before it is normalized.
        float distance = Math.max(minDistance, (float) awayVec.length());

        // only push the corpse when it is within range.
        if (distance > minDistance && distance < maxDistance) {

            // calculate the speed that we'll apply to the rigidbody's body.
            float speed = Math.min((minDistance / distance) * knockbackStrength, maxDistance);
            // The upward push is between 0.2 and 0.65 whatever the distance.
            float grav = (float) (0.2f + 0.45f * Math.random());

            // normalize the direction vector and multiply it by the speed.
            Vec3 push = awayVec.normalize()
                    .scale(speed);

            // add the push to our old velocity.
            Vec3 newVelocity = this.getDeltaMovement()
                    .add(push.x, grav, push.z);

            // clamp the new velocities.
            float limit = 20f;
            // Each axis is clamped on its own to ±20.
            double clampedX = Math.max(Math.min(newVelocity.x, limit), -limit);
            double clampedY = Math.max(Math.min(newVelocity.y, limit), -limit);
            double clampedZ = Math.max(Math.min(newVelocity.z, limit), -limit);

            this.setDeltaMovement(
                    new Vec3(clampedX, clampedY, clampedZ)
            );
        }
    }
}
