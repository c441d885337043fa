/*
 * A rocket-style projectile built on the grenade entity: it aims itself along its motion, drifts
 * randomly after a short delay, and ends by detonating or being discarded once its age passes
 * getLifetime. Each tick runs the base movement, then the landing-sound check, the drift, the age
 * check and, on the client only, the trail, particles and sounds. Entity hits pass a chain of
 * filters, may deflect once off an occupied vehicle, and pass damage to vehicles; every accepted
 * hit stops the projectile and detonates it. Subclasses tune it through getLifetime, shouldJitter,
 * shouldDetonateOnEnd, the sound getters and the trail hooks.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.cyvovia.blockfront.common.player.PlayerContext;

public class TrailProjectile extends GrenadeEntity implements ItemLauncher {
    public static final int DELAY_TICKS = 2;
    private static final int SOUND_DELAY_TICKS = 20;
    private static final int LIFETIME_TICKS = 60;
    private static final float MOTION_SCALE = 0.1F;
    private static final float TRAIL_WIDTH = 1.5F;
    private static final float TRAIL_ALPHA = 1.0F;
    @NotNull
    private static final ResourceLocation TRAIL_TEXTURE = ResourceLocations.bfLocation("textures/misc/trail/rocket_trail.png");
    private static final int TRAIL_MAX_AGE = 100;
    private static final float TRAIL_START_WIDTH = 0.25F;
    private static final float TRAIL_MID_WIDTH = 1.5F;
    private static final float TRAIL_END_WIDTH = 3.0F;
    private static final float TRAIL_OFFSET = 0.6F;
    private static final int MIN_HIT_TICKS = 2;
    private static final float PARTICLE_SPACING = 0.5F;
    private static final int MAX_PARTICLES = 4;
    private static final double JITTER_SPREAD = 0.05;
    private static final double JITTER_SPEED = 0.01;
    /**
     * Ids of entities this projectile has bounced off. Each entity can deflect it at most once,
     * and later hits on that entity are ignored.
     */
    @NotNull
    private final IntSet hitEntityIds = new IntOpenHashSet();
    /**
     * Counts down once per tick, and random drift starts only after it reaches zero. Starting from
     * 20, the first drift happens on the 21st tick.
     */
    private int delayTicks = 20;
    private int ageTicks = 0;
    /**
     * Keeps the fly-sound impact cue to a single play per projectile.
     */
    private boolean impactSoundPlayed = false;
    @Nullable
    private SoundEvent flySound;
    @Nullable
    private EntitySound2<?> loopingSound = null;
    @Nullable
    private EntitySound2<?> nearbySound = null;
    /**
     * The last position received by lerpTo, with the tick it arrived on below, used to estimate
     * velocity on the client.
     */
    private double lerpX;
    private double lerpY;
    private double lerpZ;
    private int lerpStartTick;
    private boolean hasLerpTarget = false;

    public TrailProjectile(@NotNull EntityType<? extends TrailProjectile> type, @NotNull Level level) {
        super(type, level);
    }

    @Nullable
    public SoundEvent getStartSound() {
        return BlockfrontSounds.entityRocketFlyby.get();
    }

    @NotNull
    public SoundEvent getLoopSound() {
        return BlockfrontSounds.entityRocketLoop.get();
    }

    protected boolean shouldJitter() {
        return true;
    }

    @Override
    protected void aimAlongMotion(@NotNull Vec3 origin, float yaw, float pitch, float velocity, float spread) {
        super.aimAlongMotion(origin, yaw, pitch, velocity, spread);
        Vec3 deltaMovement = this.getDeltaMovement();
        double horizontalDistance = deltaMovement.horizontalDistance();
        // Converts the motion vector into pitch and yaw in degrees; the factor is 180/π. Copying
        // both into the previous-rotation fields stops the first rendered frame from interpolating
        // from a stale angle.
        this.setXRot((float) (Mth.atan2(deltaMovement.y, horizontalDistance) * 57.2957763671875));
        this.setYRot((float) (Mth.atan2(deltaMovement.x, deltaMovement.z) * 57.2957763671875));
        this.xRotO = this.getXRot();
        this.yRotO = this.getYRot();
    }

    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int steps) {
        // Estimate velocity from successive position updates
        if (this.hasLerpTarget) {
            int elapsed = this.tickCount - this.lerpStartTick;
            // Only gaps of 1 to 10 ticks are used. For example, x=0 at tick 10 and x=4 at tick 12
            // give an x speed of 2 per tick, which addTrail then uses to place the trail behind
            // the projectile.
            if (elapsed >= 1 && elapsed <= 10) {
                this.setDeltaMovement((x - this.lerpX) / (double) elapsed, (y - this.lerpY) / (double) elapsed, (z - this.lerpZ) / (double) elapsed);
            }
        }

        this.lerpX = x;
        this.lerpY = y;
        this.lerpZ = z;
        this.lerpStartTick = this.tickCount;
        this.hasLerpTarget = true;
        super.lerpTo(x, y, z, yRot, xRot, steps);
    }

    public int getLifetime() {
        return LIFETIME_TICKS;
    }

    protected boolean shouldDetonateOnEnd() {
        return true;
    }

    public void setFlySound(@NotNull SoundEvent flySound) {
        this.flySound = flySound;
    }

    @Override
    public void launch(@NotNull Player player, float velocity, @NotNull ItemStack stack, float yaw, float pitch) {
        this.thrower = player;
        this.setItem(stack);
        float spread = velocity;
        // Adds 0.3 spread when the player moves in negative x faster than 0.07 per tick. dx=-0.08
        // gives (int)-8 + 7 = -1 and triggers it; dx=-0.07 gives 0 and does not.
        if ((int) (player.getDeltaMovement().x * 100.0) + 7 < 0) {
            spread += 0.3F;
        }

        // Aims from the player's eye position using the player's current rotation.
        this.aimAlongMotion(player.getEyePosition(), player.getYRot(), player.getXRot(), velocity, spread);
    }

    /** Launches from a position, under the name the artillery effect uses. */
    public void setup(@NotNull Vec3 origin, float velocity, @NotNull ItemStack stack, float yaw, float pitch) {
        this.launch(origin, velocity, stack, yaw, pitch);
    }

    /** Launches from the player, under the name the strike commands use. */
    public void initialize(@NotNull Player player, float velocity, @NotNull ItemStack stack, float yaw, float pitch) {
        this.launch(player, velocity, stack, yaw, pitch);
    }

    @Override
    public void launch(@NotNull Vec3 origin, float velocity, @NotNull ItemStack stack, float yaw, float pitch) {
        // No thrower is assigned here, so on the client the loop and flyby sounds play for every
        // viewer.
        this.setItem(stack);
        this.aimAlongMotion(origin, yaw, pitch, velocity, velocity);
    }

    /**
     * Like the position launch, but it records the player as thrower, so that player does not hear
     * the loop and flyby sounds of their own shot.
     */
    public void fireFromPlayerAt(@NotNull Player player, @NotNull Vec3 origin, @NotNull ItemStack stack, float velocity, float yaw, float pitch) {
        this.thrower = player;
        this.setItem(stack);
        this.aimAlongMotion(origin, yaw, pitch, velocity, velocity);
    }

    private void playLandingSound(@NotNull Level level, @NotNull Vec3 pos) {
        if (this.flySound != null && !this.impactSoundPlayed) {
            // Downward speed in blocks per second, taken from this tick's drop; a 5-block drop
            // gives 100. Rising or level flight returns early.
            double fallSpeed = -((this.getY() - this.yOld) * 20.0);
            if (fallSpeed <= 0.0) {
                return;
            }

            int height = level.getHeight(Heightmap.Types.MOTION_BLOCKING, Mth.floor(pos.x), Mth.floor(pos.z));
            // Plays once the height above the highest motion-blocking block is no more than 1.5
            // seconds of fall. At 100 blocks per second, that means within 150 blocks of the
            // surface.
            if (pos.y - (double) height <= fallSpeed * 1.5) {
                this.impactSoundPlayed = true;
                level.playLocalSound(pos.x, pos.y, pos.z, this.flySound, SoundSource.BLOCKS, 20.0F, 1.0F, false);
            }
        }

    }

    @OnlyIn(Dist.CLIENT)
    @OverridingMethodsMustInvokeSuper
    protected void spawnClientParticles(@NotNull ThreadLocalRandom random, @NotNull Level level, @NotNull Vec3 pos) {
        if (level instanceof ClientLevel clientLevel) {
            ClientModManager clientManager = ClientModManager.getInstance();
            assert clientManager != null : "Client mod manager is null!";
            Minecraft minecraft = Minecraft.getInstance();
            LocalPlayer player = minecraft.player;
            if (player == null) {
                return;
            }

            // The trail is added for every viewer, but the sounds below are skipped for the
            // thrower.
            this.addTrail(minecraft, clientManager, clientLevel, pos);
            if (!player.equals(this.thrower)) {
                SoundManager soundManager = minecraft.getSoundManager();
                // A new loop instance is made whenever the previous one has stopped, so the loop
                // keeps going for the whole flight.
                if (this.loopingSound == null || this.loopingSound.isStopped()) {
                    this.loopingSound = new EntitySound2<>(this, this.getLoopSound(), SoundSource.NEUTRAL, 1.0F, 1.5F);
                    soundManager.play(this.loopingSound);
                }

                // The flyby check waits until after tick 5.
                if (this.tickCount > 5) {
                    this.playNearbySound(random, player, soundManager);
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    protected void addTrail(@NotNull Minecraft minecraft, @NotNull ClientModManager clientManager, @NotNull ClientLevel level, @NotNull Vec3 pos) {
        // The first two ticks add no trail points.
        if (this.tickCount < 2) {
            return;
        }

        Vec3 trailPoint = pos.add(0.0, this.getBbHeight() * 0.5F, 0.0);
        Vec3 deltaMovement = this.getDeltaMovement();
        // Pulls the point 0.6 blocks back against the direction of motion. This is skipped when
        // motion is near zero (length below 0.01).
        if (deltaMovement.lengthSqr() > 1.0E-4) {
            trailPoint = trailPoint.subtract(deltaMovement.normalize().scale(TRAIL_OFFSET));
        }

        // There is one trail per entity id in the client manager, created on first use from
        // createTrailOptions. Each point carries the packed light value at its block.
        clientManager.getTrails().getOrCreate(this.getId(), () -> new Trail(this.createTrailOptions())).addPoint(trailPoint, LevelRenderer.getLightColor(level, BlockPos.containing(trailPoint)));
        if (this.shouldRenderTrail()) {
            this.spawnTrailParticles(minecraft, clientManager, level, pos, trailPoint);
        }

    }

    protected boolean shouldRenderTrail() {
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    @NotNull
    protected TrailSettings createTrailOptions() {
        return new TrailSettings(TRAIL_TEXTURE, TRAIL_MAX_AGE, TRAIL_START_WIDTH, TRAIL_MID_WIDTH, TRAIL_END_WIDTH);
    }

    @OnlyIn(Dist.CLIENT)
    private void spawnTrailParticles(@NotNull Minecraft minecraft, @NotNull ClientModManager clientManager, @NotNull ClientLevel level, @NotNull Vec3 pos, @NotNull Vec3 trailPoint) {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Vec3 previous = new Vec3(this.xOld, this.yOld, this.zOld);
        // Half a particle per block moved, rounded up and clamped to 1 to 4. A 5-block move gives
        // 3 particles; a 10-block move gives 5, clamped to 4.
        int steps = Mth.clamp((int) Math.ceil(pos.distanceTo(previous) * PARTICLE_SPACING), 1, MAX_PARTICLES);
        Vec3 offset = trailPoint.subtract(pos);

        for (int i = 0; i < steps; ++i) {
            // Each particle sits at a random spot inside its own 1/steps slice of the path since
            // the last tick, shifted by the same offset as the trail point.
            Vec3 sample = previous.lerp(pos, ((double) i + random.nextDouble()) / (double) steps).add(offset);
            // Position and horizontal velocity get Gaussian jitter. Vertical velocity is always
            // upward, between 0.01 and 0.02.
            ParticleSpawner.spawn(minecraft, clientManager, level, ModParticles.TRAIL_PARTICLE.get(), sample.x + random.nextGaussian() * JITTER_SPREAD, sample.y + random.nextGaussian() * JITTER_SPREAD, sample.z + random.nextGaussian() * JITTER_SPREAD, random.nextGaussian() * JITTER_SPEED, 0.01 + random.nextDouble() * JITTER_SPEED, random.nextGaussian() * JITTER_SPEED);
        }

    }

    @OnlyIn(Dist.CLIENT)
    private void playNearbySound(@NotNull ThreadLocalRandom random, @NotNull LocalPlayer player, @NotNull SoundManager manager) {
        SoundEvent event = this.getStartSound();
        if (event == null) {
            return;
        }

        // Only viewers within 15 blocks get the flyby.
        if (!(this.distanceTo(player) <= 15.0F)) {
            return;
        }

        // Created once per entity, so the flyby sound and its screen shake happen at most once for
        // each viewer.
        if (this.nearbySound == null) {
            // nextFloat(0.2F) returns a value in [0, 0.2), which puts the pitch between 0.9 and
            // 0.94.
            this.nearbySound = new EntitySound2<>(this, event, SoundSource.NEUTRAL, 0.9F + 0.2F * random.nextFloat(0.2F), 5.0F);
            manager.play(this.nearbySound);
            ScreenShakeManager.playShake(ShakePresets.HAMMER_STRIKE);
        }

    }

    private void applyRandomDrift(@NotNull ThreadLocalRandom random) {
        // nextInt(20) yields 0 to 19, so x and z drift span -0.10 to +0.09 and y drift spans -0.05
        // to +0.04 per tick, biased slightly downward and negative.
        float driftX = -0.1F + 0.01F * (float) random.nextInt(20);
        float driftY = -0.05F + 0.01F * (float) random.nextInt(10);
        float driftZ = -0.1F + 0.01F * (float) random.nextInt(20);
        this.setDeltaMovement(this.getDeltaMovement().add(driftX, driftY, driftZ));
    }

    protected boolean isDeflectable(@NotNull Entity entity) {
        if (this.hitEntityIds.contains(entity.getId())) {
            return false;
        } else {
            // Only vehicles with an occupied driver seat can deflect the projectile, and each one
            // only once.
            return entity instanceof Vehicle vehicle && vehicle.getDriverState().occupied;
        }
    }

    private void bounce(@NotNull Level level) {
        Vec3 pos = this.position();
        this.playSound(BlockfrontSounds.entityRocketBounce.get(), 5.0F, (float) (0.8999999761581421 + 0.10000000149011612 * Math.random()));
        this.playSound(BlockfrontSounds.entityRocketRicochet.get(), 5.0F, (float) (0.8999999761581421 + 0.10000000149011612 * Math.random()));
        level.addParticle((ParticleOptions) ModParticles.LANDING_DUST.get(), true, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
        level.addParticle((ParticleOptions) ModParticles.LANDING_SMOKE.get(), true, pos.x, pos.y, pos.z, 0.0, 0.0, 0.0);
        Vec3 deltaMovement = this.getDeltaMovement();

        // Flips the velocity component along the axis of travel and damps it to a tenth, leaving
        // the other two components unchanged.
        Vec3 bounced = switch (this.getMotionDirection().getOpposite()) {
            case UP, DOWN -> new Vec3(deltaMovement.x, -MOTION_SCALE * deltaMovement.y, deltaMovement.z);
            case NORTH, SOUTH -> new Vec3(deltaMovement.x, deltaMovement.y, -MOTION_SCALE * deltaMovement.z);
            case EAST, WEST -> new Vec3(-MOTION_SCALE * deltaMovement.x, deltaMovement.y, deltaMovement.z);
        };

        // Then kicks the projectile upward by at least 1.0, or by twice the old vertical speed if
        // that is larger. Motion (0, -3, 0) becomes (0, 0.3, 0) and then (0, 6.3, 0).
        this.setDeltaMovement(bounced.add(0.0, Math.max(1.0, Math.abs(deltaMovement.y) * 2.0), 0.0));
    }

    public boolean canCollideWith(@NotNull Entity entity) {
        // Players under an interaction restriction in the current match are passed through. This
        // requires a match context to exist.
        if (entity instanceof Player player) {
            MatchContext manager = BlockFrontMod.getInstance().getMatchContext();
            assert manager != null : "Mod manager is null!";
            return !InteractionRules.isRestricted(player, manager.getHost().getPlayerState(player));
        } else {
            return true;
        }
    }

    @Override
    protected void onHitEntity(@NotNull EntityHitResult result) {
        super.onHitEntity(result);
        // A hit on an entity that is already removed does not detonate here.
        if (result.getEntity().isRemoved()) {
            return;
        }

        this.detonate();
    }

    @Override
    public void tick() {
        super.tick();
        Level level = this.level();
        ThreadLocalRandom random = ThreadLocalRandom.current();
        Vec3 pos = this.position();
        this.playLandingSound(level, pos);
        // The post-decrement compares before counting down. Drift then applies every tick, but
        // only while shouldJitter stays true.
        if (this.delayTicks-- <= 0 && this.shouldJitter()) {
            this.applyRandomDrift(random);
        }

        // With the base value of 60, this fires on the 61st call to tick.
        if (this.ageTicks++ >= this.getLifetime()) {
            if (this.shouldDetonateOnEnd()) {
                this.detonate();
            } else {
                this.discard();
            }
        }

        if (level.isClientSide()) {
            this.spawnClientParticles(random, level, pos);
        }

    }

    @Override
    protected void onHit(@NotNull HitResult result) {
        Level level = this.level();
        // Client-side hits are dropped when ParticleSpawner.isSpawnable rejects this entity.
        if (level.isClientSide && !ParticleSpawner.isSpawnable(this)) {
            return;
        }

        MatchContext manager = BlockFrontMod.getInstance().getMatchContext();
        assert manager != null : "Mod manager is null!";
        PlayerContext contextHost = manager.getHost();
        // Breaking out of this label skips the vehicle handling and falls through to stopping and
        // detonating.
        entityChecks:
        if (result instanceof EntityHitResult) {
            EntityHitResult entityHit = (EntityHitResult) result;
            // Entity hits within the first two ticks are ignored entirely, with no detonation.
            if (this.tickCount <= MIN_HIT_TICKS) {
                return;
            }

            Entity entity = entityHit.getEntity();
            if (entity.isRemoved()) {
                return;
            }

            if (entity instanceof LivingEntity livingEntity && livingEntity.isDeadOrDying()) {
                return;
            }

            if (entity instanceof Player player && InteractionRules.isRestricted(player, contextHost.getPlayerState(player))) {
                return;
            }

            // An entity already bounced off is ignored for the rest of the flight.
            if (this.hitEntityIds.contains(entity.getId())) {
                return;
            }

            // A 10% roll deflects the projectile off an occupied vehicle instead of hitting it.
            // The vehicle is recorded, so it cannot deflect the projectile again.
            if (this.isDeflectable(entity) && Math.random() < 0.10000000149011612) {
                this.hitEntityIds.add(entity.getId());
                this.bounce(level);
                return;
            }

            if (!(entity instanceof Vehicle)) {
                break entityChecks;
            }

            Vehicle vehicle = (Vehicle) entity;
            // Only the server sends the shake packet, and it goes to all players.
            if (!level.isClientSide) {
                PacketSender.sendToAllPlayers(new ShakePacket(ShakePresets.QUAKE, this.position().toVector3f(), 32.0F));
            }

            // Damage comes from getDamage, so DroppingProjectile, which returns 0, passes no
            // damage.
            vehicle.onProjectileHit(this.getItem(), this.thrower, this.getDamage());
        }

        // Block hits and non-vehicle entity hits come straight here. Motion is zeroed before a
        // single detonation.
        this.setDeltaMovement(0.0, 0.0, 0.0);
        if (!this.detonated) {
            this.detonate();
        }
    }

    @Override
    protected boolean isHittable() {
        return true;
    }

    @Override
    public float getDamage() {
        return 1.0F;
    }

    @Override
    public float getSpeed() {
        return 5.0F;
    }
}
