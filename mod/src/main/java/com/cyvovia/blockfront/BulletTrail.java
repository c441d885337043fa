package com.cyvovia.blockfront;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side tracer. The head moves from origin toward target by speed each tick; after arrival,
 * travelled advances toward lifetime.
 */
public final class BulletTrail {
    @NotNull
    private static final ResourceLocation TRAIL_TEXTURE = BFConstants.bfLocation("textures/misc/trail/bullet_trail.png");
    private static final float SOUND_RADIUS = 12.0f;
    private static final float TRAIL_WIDTH = 4.0f;
    private static final double SEGMENT_LENGTH = 5.0;
    private static final float FADE_TICKS = 1.0f;
    private static final float SPARK_SPEED = 10.0f;
    private static final float SPARK_CHANCE = 0.4f;
    public static final float SPARK_SIZE = 10.0f;
    public static final float SPARK_SIZE_SCALE = 0.5f;
    public static final float WHIZZ_VOLUME = 15.0f;
    private static final float AMBIENT_VOLUME = 0.5f;
    public static final float BRIGHTNESS_STEP = 0.05f;
    private static final float SPARK_INTENSITY_MIN = 0.3f;
    private static final float SPARK_SPREAD = 0.4f;
    private static final float SPARK_WIDTH = 2.5f;
    private static final float DEFAULT_WIDTH = 2.5f;
    /**
     * Squared-distance threshold for reachedTarget, which is about 0.001 blocks.
     */
    private static final double EPSILON = 1e-6;
    /**
     * 100 is 10 blocks squared.
     */
    private static final float SOUND_DISTANCE_SQ = 100.0f;
    @Nullable
    private static SoundInstance ambientSound = null;
    @NotNull
    private final Holder<Item> item;
    @NotNull
    private final Vec3 origin;
    @NotNull
    private Vec3 direction;
    private final float width;
    private final float speed;
    private final int color;
    private final double lifetime;
    private float totalDistance;
    @NotNull
    private Vec3 target;
    private boolean soundPlayed = false;
    private double travelled = 0.0;
    private double previousTravelled = 0.0;
    @NotNull
    private Vec3 head;
    @NotNull
    private Vec3 previousHead;
    private int age;
    private boolean finished = false;
    @Nullable
    private ScopeType trailData;
    @Nullable
    private TrailRenderer trailRenderer;

    public BulletTrail(@NotNull Holder<Item> item, @NotNull Vec3 origin, @NotNull Vec3 target) {
        // The default speed is SPARK_SPEED × 2 = 20.
        this(item, origin, target, DEFAULT_WIDTH, SPARK_SPEED * 2.0f, -3659);
    }

    public BulletTrail(@NotNull Holder<Item> item, @NotNull Vec3 origin, @NotNull Vec3 target, float width) {
        this(item, origin, target, width, SPARK_SPEED * 2.0f, -3659);
    }

    public BulletTrail(@NotNull Holder<Item> item, @NotNull Vec3 origin, @NotNull Vec3 target, int color) {
        this(item, origin, target, DEFAULT_WIDTH, SPARK_SPEED * 2.0f, color);
    }

    public BulletTrail(@NotNull Holder<Item> item, @NotNull Vec3 origin, @NotNull Vec3 target, float speed, int color) {
        this(item, origin, target, DEFAULT_WIDTH, speed, color);
    }

    public BulletTrail(@NotNull Holder<Item> item, @NotNull Vec3 origin, @NotNull Vec3 target, float width, float speed, int color) {
        this.item = item;
        this.origin = origin;
        this.head = origin;
        this.previousHead = origin;
        this.target = target;
        this.width = width;
        this.speed = speed;
        this.color = color;
        this.totalDistance = (float) origin.distanceTo(target);
        // When origin equals target, totalDistance is 0 and direction normalizes to the zero
        // vector.
        this.direction = target.subtract(origin).normalize();

        // Fallback range for items that are not a GunItem.
        double maxRange = 12.0;
        if (item.value() instanceof GunItem gunItem) {
            maxRange = gunItem.getMaxRange();
        }

        // Lifetime is a distance, not a tick count: it is how far travelled runs after the target
        // is reached.
        this.lifetime = maxRange;
    }

    @NotNull
    public static BulletTrail read(@NotNull RegistryFriendlyByteBuf buf) {
        // Read order must match write: item, origin, target, width, speed, colour. Head, age,
        // scope data and flags are not sent and start fresh.
        Holder<Item> item = HolderBuffers.readItem(buf);
        Vec3 origin = buf.readVec3();
        Vec3 target = buf.readVec3();
        float width = buf.readFloat();
        float speed = buf.readFloat();
        int color = buf.readInt();
        return new BulletTrail(item, origin, target, width, speed, color);
    }

    /**
     * Marks the bullet trail as finished. A finished trail will not play sounds or produce effects,
     * but will continue to update its position and trajectory.
     *
     * @return This {@link BulletTrail} instance, marked as finished.
     */
    @NotNull
    public BulletTrail finish() {
        this.finished = true;
        return this;
    }

    /**
     * Attaches this {@link BulletTrail} to an {@link Entity}.
     * If the attached entity is using a scope (e.g., a gun), the trail will inherit scope-specific properties.
     *
     * @param entity The entity to attach the trail to (may be null).
     * @return This {@link BulletTrail} instance, attached to the specified entity.
     */
    @NotNull
    public BulletTrail attachTo(@Nullable Entity entity) {
        // Scope data is taken only if the entity is viewing at attach time. Without it, no trail
        // renderer is ever created.
        if (this.item.value() instanceof GunItem gunItem) {
            if (gunItem.getScope().isViewing(entity)) {
                this.trailData = gunItem.getScope();
            }
        }
        return this;
    }

    /**
     * Sets a new target position for the bullet trail and updates the direction
     * and total distance to the target.
     *
     * @param target The new target position (cannot be null).
     */
    public void setTarget(@NotNull Vec3 target) {
        this.target = target;
        // Measured from origin, not from head, so getFade stays relative to the whole path.
        this.totalDistance = (float) this.origin.distanceTo(target);
        this.direction = target.subtract(this.origin).normalize();
    }

    @OnlyIn(Dist.CLIENT)
    public boolean tick(
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull LocalPlayer clientPlayer,
            @NotNull ClientLevel clientLevel,
            @NotNull Random random
    ) {
        // Snapshot taken before moving, so interpolation and the effect segment use this tick's
        // start point.
        this.previousHead = this.head;
        this.previousTravelled = this.travelled;

        if (this.reachedTarget()) {
            // At the target the head stays put, and only travelled grows, capped at lifetime. With
            // speed 20 and lifetime 12, the trail is done one tick after arrival.
            this.travelled = Math.min(this.travelled + this.speed, this.lifetime);
        } else {
            this.head = MathUtil.moveTowards(this.head, this.target, this.speed);
        }

        this.age++;

        if (this.trailData != null && ClientConfig.bulletTrails.isEnabled()) {
            this.updateTrail(manager, clientLevel, this.trailData);
        }

        if (!this.finished) {
            this.playNearbyEffects(mc, manager, clientPlayer, clientLevel, random);
        }

        // True tells the caller it can drop this trail.
        return this.isDone();
    }

    private void updateTrail(
            @NotNull ClientModManager manager,
            @NotNull ClientLevel level,
            @NotNull ScopeType trailData
    ) {
        // Seeded with previousHead so the trail starts where the head was before this tick's move.
        if (this.trailRenderer == null) {
            this.trailRenderer = new TrailRenderer(new TrailParams(
                    TRAIL_TEXTURE,
                    trailData.getTrailColor(),
                    trailData.getTrailLength(),
                    trailData.getTrailLifetime(),
                    TRAIL_WIDTH,
                    trailData.getTrailFade()
            ));
            manager.getTrails().addTrail(this.trailRenderer);
            this.addTrailPoint(this.trailRenderer, level, this.previousHead);
        }

        double delta = this.previousHead.distanceTo(this.head);
        // No points are added once the head has stopped, for example after reaching the target.
        if (delta < 1e-4) {
            return;
        }

        // One point for every 5 blocks or less. A delta of 12 gives 3 points, at 4, 8 and 12
        // blocks along. i starts at 1 because previousHead was already added.
        int segCount = Mth.ceil(delta / SEGMENT_LENGTH);
        for (int i = 1; i <= segCount; i++) {
            this.addTrailPoint(
                    this.trailRenderer,
                    level,
                    this.previousHead.lerp(this.head, (double) i / segCount)
            );
        }
    }

    private void addTrailPoint(
            @NotNull TrailRenderer renderer,
            @NotNull ClientLevel level,
            @NotNull Vec3 pos
    ) {
        // Light is sampled at the block that contains the point.
        int light = LevelRenderer.getLightColor(level, BlockPos.containing(pos));
        renderer.addPoint(pos, light);
    }

    /**
     * Determines whether the bullet trail has completed its lifecycle.
     * A trail is considered done if it has reached the target and traveled its full lifetime
     * or if it has exceeded the maximum allowed age.
     *
     * @return True if the trail is finished, otherwise false.
     */
    public boolean isDone() {
        // 200 ticks is a hard cap, even if the target is never reached.
        return (this.reachedTarget() && this.travelled >= this.lifetime) || this.age >= 200;
    }

    /**
     * Checks if the bullet trail's head has reached its target position.
     *
     * @return True if the head position is within a tiny margin of the target, otherwise false.
     */
    public boolean reachedTarget() {
        return this.head.distanceToSqr(this.target) < EPSILON;
    }

    /**
     * Returns the maximum lifetime of the bullet trail, which is determined by the gun's range.
     *
     * @return The lifetime of the trail in blocks traveled.
     */
    public double getLifetime() {
        return this.lifetime;
    }

    /**
     * Provides an interpolated travel distance based on the partial tick.
     * Useful for rendering smooth movement between ticks.
     *
     * @param partialTick The partial tick for interpolation.
     * @return The interpolated distance traveled since the previous tick.
     */
    public double interpolatedTravel(float partialTick) {
        return this.previousTravelled + (this.travelled - this.previousTravelled) * partialTick;
    }

    /**
     * Calculates the fade progress of the bullet trail for rendering purposes.
     *
     * @param partialTick The partial tick for smooth interpolation.
     * @return A fade progress value between 0.0 (no fade) and 1.0 (fully faded).
     */
    public float getFadeProgress(float partialTick) {
        // Subtracts 1 because tick increments age before the first render. With FADE_TICKS 1, the
        // first tick at partialTick 0.5 gives 0.5, and the trail is fully faded from the second
        // tick on.
        float age = (float) (this.age - 1) + partialTick;
        return Mth.clamp(age / FADE_TICKS, 0.0f, 1.0f);
    }

    /**
     * Plays nearby effects such as sound and brightness adjustments around the bullet trail.
     * These effects are only triggered if the player is within range of the trail.
     *
     * @param mc            The Minecraft client instance.
     * @param manager       The ClientModManager providing gameplay states and effects.
     * @param clientPlayer  The local player entity.
     * @param clientLevel   The current client world.
     * @param random        A random instance used for generating sounds.
     */
    @OnlyIn(Dist.CLIENT)
    private void playNearbyEffects(
            @NotNull Minecraft mc,
            @NotNull ClientModManager manager,
            @NotNull LocalPlayer clientPlayer,
            @NotNull ClientLevel clientLevel,
            @NotNull Random random
    ) {
        SoundManager soundManager = mc.getSoundManager();

        // Uses the closest point on this tick's path segment, so a fast trail passing the player
        // between ticks still counts.
        Vec3 closest = MathUtil.closestPointOnSegment(clientPlayer.position(), this.previousHead, this.head);
        float distance = Mth.sqrt((float) clientPlayer.distanceToSqr(closest));

        // soundPlayed makes these effects fire at most once per trail.
        if (distance <= SOUND_RADIUS && !this.soundPlayed) {
            this.soundPlayed = true;
            // Brightness, sparks and the whizz are skipped when the passing point is within 10
            // blocks of the target.
            if (closest.distanceToSqr(this.target) > SOUND_DISTANCE_SQ) {
                ScreenEffects.brightness += BRIGHTNESS_STEP;

                this.spawnSparks(clientPlayer, distance, closest);

                // 40% chance.
                if (random.nextFloat() < SPARK_CHANCE) {
                    this.playWhizzSound(manager, clientLevel, soundManager, random);
                }
            }

            // The fire sound plays on every near pass, whatever the distance to the target. Its
            // pitch ranges from 0.9 to 1.1.
            if (this.item.value() instanceof GunItem gunItem) {
                ItemStack itemStack = new ItemStack(gunItem);
                DeferredHolder<SoundEvent, SoundEvent> fireSoundHolder = gunItem.getFireSound(itemStack).getHolder();
                if (fireSoundHolder != null) {
                    soundManager.play(new WhizzSoundInstance(
                            this,
                            fireSoundHolder.get(),
                            SoundSource.AMBIENT,
                            0.9f + 0.2f * random.nextFloat(),
                            SPARK_SPEED
                    ));
                }
            }
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void spawnSparks(@NotNull LocalPlayer clientPlayer, float distance, @NotNull Vec3 closest) {
        // Intensity is 0.3 + (1 - d/12) × 0.5: 0.8 at 0 blocks, 0.55 at 6 and 0.3 at 12.
        FireEffectBuilder builder = new FireEffectBuilder(FireSoundKind.NEAR_MISS)
                .setIntensity(SPARK_INTENSITY_MIN + (1.0f - distance / SOUND_RADIUS) * 0.5f)
                .setSpread(SPARK_SPREAD, SPARK_WIDTH);

        FireEffects.spawnAt(builder, clientPlayer, closest);
        FireEffects.spawn(builder);
    }

    @OnlyIn(Dist.CLIENT)
    private void playWhizzSound(
            @NotNull ClientModManager manager,
            @NotNull ClientLevel clientLevel,
            @NotNull SoundManager soundManager,
            @NotNull Random random
    ) {
        // One sound is picked and used for both plays.
        SoundEvent whizzSound = RandomUtil.pick(Sounds.BULLET_WHIZZ).get();

        for (int i = 0; i < 2; i++) {
            clientLevel.playLocalSound(
                    this.head.x,
                    this.head.y,
                    this.head.z,
                    whizzSound,
                    SoundSource.AMBIENT,
                    WHIZZ_VOLUME,
                    1.0f,
                    false
            );
        }

        LocalPlayerState localState = manager.getLocalState();
        float healthRatio = localState.getHealthRatio();
        // At or below 40% health, the low-health ambience is chosen.
        boolean alone = healthRatio <= 0.4f;
        DeferredHolder<SoundEvent, SoundEvent> ambienceHolder = alone ? Sounds.LOW_HEALTH_AMBIENCE : Sounds.AMBIENCE;

        // ambientSound is shared by all trails, and the previous one is stopped so only one plays
        // at a time.
        if (ambientSound != null) {
            soundManager.stop(ambientSound);
        }

        float pitch = 0.95f + 0.1f * random.nextFloat();
        ambientSound = SimpleSoundInstance.forLocalAmbience(ambienceHolder.get(), pitch, AMBIENT_VOLUME);
        soundManager.play(ambientSound);
    }

    /**
     * Encodes the data of this bullet trail into a network buffer.
     *
     * @param buf The buffer to write to.
     */
    public void write(@NotNull RegistryFriendlyByteBuf buf) {
        // Field order must match read.
        HolderBuffers.writeItem(buf, this.item);
        buf.writeVec3(this.origin);
        buf.writeVec3(this.target);
        buf.writeFloat(this.width);
        buf.writeFloat(this.speed);
        buf.writeInt(this.color);
    }

    /**
     * @return The color of the bullet trail as an integer.
     */
    public int getColor() {
        return this.color;
    }

    /**
     * Interpolates between the head and previous head positions for smooth rendering.
     *
     * @param partialTick The partial tick for interpolation.
     * @return The interpolated position of the bullet trail.
     */
    @NotNull
    public Vec3 getPosition(float partialTick) {
        return MathUtil.lerp(this.head, this.previousHead, partialTick);
    }

    @NotNull
    public Vec3 getHead() {
        return head;
    }

    @NotNull
    public Vec3 getPreviousHead() {
        return previousHead;
    }

    @NotNull
    public Vec3 getTarget() {
        return this.target;
    }

    @NotNull
    public Vec3 getOrigin() {
        return this.origin;
    }

    @NotNull
    public Vec3 getDirection() {
        return this.direction;
    }

    @NotNull
    public Holder<Item> getItem() {
        return this.item;
    }

    @NotNull
    public Vec3 getVelocity() {
        return this.head.subtract(this.previousHead);
    }

    @SuppressWarnings("unused")
    public float getWidth() {
        return this.width;
    }

    public float getFade() {
        // 0 at the origin and 1 at the target. totalDistance must be nonzero.
        return 1.0f - (float) this.head.distanceTo(this.target) / this.totalDistance;
    }
}
