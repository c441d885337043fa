/*
 * Runs a decorative artillery piece on the client. A block entity looked up by name is created
 * lazily, swings left and right within a yaw limit around a base rotation, and fires after each
 * completed turn with sounds, particles, screen shake and a spawned projectile. The first render
 * overload advances the turn-and-shoot state on each call and hands off to fireShell. The second
 * render overload draws the block entity from the yaw fields that state leaves behind. The codec
 * and the settings list both read and write rotation, maxYaw, vehicle type, animation and
 * commander sound, and reset clears the runtime state so the cycle starts over.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

public class ArtilleryGunEffect extends MapEffect implements ClientEffect, Positional {

    /**
     * Serialises the placement fields and rebuilds an effect through create. An absent animation
     * becomes the empty string, which create then treats as no animation.
     */
    @NotNull
    public static final MapCodec<ArtilleryGunEffect> CODEC =
            RecordCodecBuilder.mapCodec(instance ->
                    instance.group(
                            Codec.FLOAT.fieldOf("rotation").forGetter(e -> e.rotation),
                            Codec.INT.fieldOf("maxYaw").forGetter(e -> e.maxYaw),
                            ResourceLocation.CODEC.optionalFieldOf("entityType").forGetter(e -> Optional.empty()),
                            ResourceLocation.CODEC.optionalFieldOf("blockType").forGetter(e -> Optional.ofNullable(e.vehicleType)),
                            Codec.STRING.optionalFieldOf("animation", "").forGetter(e -> e.animation != null ? e.animation : ""),
                            ResourceLocation.CODEC.optionalFieldOf("commanderSound")
                                    .forGetter(e -> Optional.ofNullable(
                                            e.commanderSound != null ? BlockRefs.soundLocation(e.commanderSound.get()) : null
                                    ))
                    ).apply(instance, ArtilleryGunEffect::create)
            );

    @NotNull
    private static final ResourceLocation ARTILLERY_GUN_TEXTURE =
            ModResources.bfLocation("textures/misc/debug/mapeffect/artillery_gun.png");
    private static final int TURN_TIMER_MIN = 20;
    private static final int TURN_DELAY_MIN = 10;
    private static final int TURN_DELAY_RANGE = 10;
    private static final float TURN_SPEED = 0.4f;
    private static final int SHOOT_DELAY = 2;
    private static final int RELOAD_DELAY = 10;

    /**
     * Held as a supplier so a codec-loaded sound and one picked in the settings are stored the
     * same way. Null means no commander cue is played.
     */
    @Nullable
    public Supplier<SoundEvent> commanderSound;
    public float rotation = 0f;
    @Nullable
    private BlockEntity vehicle = null;
    @Nullable
    private ResourceLocation vehicleType;
    @Nullable
    private String animation = null;
    private int turnTimer = 0;
    private int targetYaw = 0;
    private int shootTimer = 0;
    /**
     * Offset in degrees from rotation. A turn ends only when this float equals the integer
     * targetYaw exactly.
     */
    private float yaw;
    private float prevYaw = 0f;
    /**
     * Starts true so nothing fires until the first turn has finished and armed a shot.
     */
    private boolean hasShot = true;
    private int maxYaw = 30;

    // Default constructor
    public ArtilleryGunEffect() {
        this(Vec3.ZERO, VehicleRegistry.tbtsk150mmGun);
    }

    // Constructor
    public ArtilleryGunEffect(@NotNull Vec3 pos, @NotNull BlockModelSpec model) {
        super(pos);
        this.vehicleType = ModResources.bfLocation(model.getName());
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> ctx,
                              @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> players) {
        // No server-side behavior
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull RandomSource random,
                     @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level,
                     float partialTicks) {
        // Initialize vehicle on first tick
        if (vehicle == null && vehicleType != null) {
            // Only the path of vehicleType is passed to the lookup, so its namespace plays no
            // part.
            vehicle = VehicleRegistry.createBlockEntityByName(vehicleType.getPath());
            if (vehicle == null) {
                ModLogger.warn("Unknown vehicle type for artillery gun map effect: %s", vehicleType);
                // Clearing vehicleType stops this lookup and warning from repeating on every call.
                // The vehicle stays null, so nothing is drawn, but later calls still run the
                // timers.
                vehicleType = null;
                return;
            }
            if (vehicle instanceof AnimatedBlockEntity animatedVehicle) {
                animatedVehicle.reset();
                if (animation != null) {
                    animatedVehicle.setAnimation(animation);
                }
            }
        }

        // Update yaw rotation
        this.prevYaw = this.yaw;

        // Exact equality separates idle from turning. While turning, turnTimer is not decremented.
        if (this.yaw == this.targetYaw) {
            // Not currently turning, check if should turn
            if (this.turnTimer-- <= 0) {
                // nextInt(10) yields 0 to 9, so the idle wait is between 200 and 380 calls.
                this.turnTimer = (TURN_DELAY_MIN + random.nextInt(TURN_DELAY_RANGE)) * 20;
                // With maxYaw 30, nextInt(60) gives 0 to 59, and the target lands in -30..29. If
                // it equals the current yaw, no turn starts and the idle branch waits another
                // interval. The maxYaw guard is needed because nextInt requires a positive bound.
                this.targetYaw = this.maxYaw > 0 ? random.nextInt(this.maxYaw * 2) - this.maxYaw : 0;
                if (this.vehicle instanceof AnimatedBlockEntity animatedVehicle) {
                    animatedVehicle.playAnimation("move");
                }
                level.playLocalSound(
                        this.position.x, this.position.y, this.position.z,
                        Sounds.entityVehicleFlak88TurretMoveStart.get(),
                        SoundSource.AMBIENT, 3f, 0.5f, false
                );
            }
        } else {
            // Currently turning toward target
            this.yaw = PositionHelper.stepTowards(this.yaw, this.targetYaw, TURN_SPEED);
            // Arrival arms the shot. shootTimer becomes 40 and is decremented once per call from
            // this same call onward.
            if (this.yaw == this.targetYaw) {
                this.shootTimer = SHOOT_DELAY * 20;
                this.hasShot = false;
                if (this.vehicle instanceof AnimatedBlockEntity animatedVehicle) {
                    animatedVehicle.playAnimation("move");
                }
                level.playLocalSound(
                        this.position.x, this.position.y, this.position.z,
                        Sounds.entityVehicleFlak88TurretMoveStop.get(),
                        SoundSource.AMBIENT, 3f, 0.5f, false
                );
            }
        }

        // Commander sound and shooting
        if (this.shootTimer == RELOAD_DELAY && this.commanderSound != null) {
            level.playLocalSound(
                    this.position.x, this.position.y, this.position.z,
                    this.commanderSound.get(),
                    SoundSource.AMBIENT, 3f, 0.9f + random.nextFloat() * 0.2f, false
            );
        }

        // The timer reads 0 on the 41st call, which fires. After that it keeps going negative, and
        // hasShot keeps the shot from repeating until the next arrival re-arms it.
        if (this.shootTimer-- <= 0 && !this.hasShot) {
            this.hasShot = true;
            fireShell(minecraft, clientContext, player, level);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void fireShell(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext,
                           @NotNull LocalPlayer player, @NotNull ClientLevel level) {
        if (this.vehicle instanceof AnimatedBlockEntity animatedVehicle) {
            animatedVehicle.playAnimation("fire");
        }

        // yRot by heading minus 90 degrees turns (5,0,0) into 5 times (sin heading, 0, cos
        // heading), the same direction getDirection gives. For example, heading 90 puts the
        // explosion at position plus (5,0,0), and heading 0 puts it at position plus (0,0,5).
        float heading = this.rotation + this.yaw;

        // Explosion effects
        Vec3 explosionPos = this.position.add(
                new Vec3(5.0, 0.0, 0.0).yRot(heading * (float) (Math.PI / 180f) - ((float) Math.PI / 2f))
        );
        level.playLocalSound(
                explosionPos.x, explosionPos.y, explosionPos.z,
                Sounds.ambientExplosionArtilleryAmbience.get(),
                SoundSource.AMBIENT, 6f, 0.3f, false
        );
        level.playLocalSound(
                explosionPos.x, explosionPos.y, explosionPos.z,
                Sounds.matchMapeffectTbtskFire.get(),
                SoundSource.AMBIENT, 15f, 1f, false
        );
        level.playLocalSound(
                explosionPos.x, explosionPos.y, explosionPos.z,
                Sounds.matchMapeffectTbtskFireStereo.get(),
                SoundSource.AMBIENT, 15f, 1f, false
        );

        // The same sound is played twice at once, which stacks it.
        for (int i = 0; i < 2; i++) {
            level.playLocalSound(
                    explosionPos.x, explosionPos.y, explosionPos.z,
                    Sounds.itemGunSharedLfeRpg.get(),
                    SoundSource.AMBIENT, 15f, 1f, false
            );
        }

        // All three bursts start 0.1 above the muzzle point.
        ParticleUtil.spawnParticleBurst(
                minecraft, clientContext, level, ModParticles.SMOKE.get(),
                explosionPos.add(0f, 0.1f, 0f), 1f, 5f, 40, 0.25f
        );
        ParticleUtil.spawnParticleBurst(
                minecraft, clientContext, level, ModParticles.DEBRIS.get(),
                explosionPos.add(0f, 0.1f, 0f), 1f, 5f, 60, 0.25f
        );
        ParticleUtil.spawnParticleBurst(
                minecraft, clientContext, level, ModParticles.SPARK.get(),
                explosionPos.add(0f, 0.1f, 0f), 1f, 5f, 60, 0.5f
        );

        // The shake is centred on the gun's own position, not on the muzzle point.
        ScreenShakeManager.playPositionedShake(ShakePresets.LARGE_BLAST, player, this.position, 80f);

        // Particle trail
        for (int i = 0; i < 12; i++) {
            // Twelve sparks are spaced 0.85 apart, from 8.4 out to 17.75 along the heading and 2
            // above the base. yRot leaves the added height untouched.
            Vec3 trailPosition = new Vec3(8.4f + 0.85f * i, 0, 0)
                    .add(0, 2, 0)
                    .yRot(heading * (float) (Math.PI / 180f) - ((float) Math.PI / 2f));
            trailPosition = this.position.add(trailPosition);

            ParticleUtil.spawnParticle(
                    minecraft, clientContext, level, ModParticles.SPARK.get(),
                    trailPosition.x, trailPosition.y, trailPosition.z, 0.0, 0.0, 0.0
            );
        }

        final Supplier<? extends EntityType<?>> entityType =
                EntityTypes.PRECISION_STRIKE;
        if (entityType != null) {
            // create can return null, and then no projectile is spawned and no echo sound is
            // played.
            final Entity projectile = entityType.get().create(level);
            if (projectile != null) {
                // The cast below assumes the created entity implements ItemLauncher. Any other
                // type throws ClassCastException.
                final Vec3 projectilePos = this.position.add(0.0, 2.0, 0.0);
                ((ItemLauncher) projectile).launch(
                        projectilePos, 2.0F,
                        new ItemStack(ItemRegistry.gunPanzerschreck.get()),
                        -heading, 0.0F
                );
                // The position is set again after launch, and the velocity that launch gives is
                // then multiplied by four.
                projectile.setPos(projectilePos);
                projectile.setDeltaMovement(projectile.getDeltaMovement().scale(4.0));
                ParticleUtil.attachTrail(projectile, level);

                level.playLocalSound(
                        this.position.x, this.position.y, this.position.z,
                        Sounds.itemGunSharedEchoDistantRocket.get(),
                        SoundSource.AMBIENT, 10f, 1f, false
                );
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(
            @NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull LocalPlayer localPlayer,
            @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderDispatcher,
            @NotNull MultiBufferSource.BufferSource multiBufferSource, @NotNull Random random,
            @NotNull RenderLevelStageEvent renderLevelStageEvent, @NotNull GuiGraphics graphics,
            @NotNull PoseStack poseStack, @NotNull Camera camera, float partialTicks, float cameraRoll) {

        // vehicle is null before the first update, after a failed lookup, and after reset until
        // the next update recreates it.
        if (this.vehicle == null) return;

        // Calculate interpolated yaw
        float interpolatedYaw = this.rotation + PositionHelper.lerpFloat(this.yaw, this.prevYaw, cameraRoll);

        // Render vehicle
        GuiRenderUtil.renderBlockEntity(
                minecraft, level, poseStack, this.vehicle,
                this.position.x, this.position.y, this.position.z,
                0f, interpolatedYaw, cameraRoll
        );
    }

    @Override
    public void addDebugInfo(
            @NotNull Minecraft minecraft,
            @NotNull ClientModManager clientContext,
            @NotNull LocalPlayer localPlayer,
            @NotNull ClientLevel level,
            @NotNull List<Component> list) {

        super.addDebugInfo(minecraft, clientContext, localPlayer, level, list);

        // Shows the live state machine, with the target and the limit as integers beside the
        // current float yaw.
        list.add(Component.literal(String.format(
                "Artillery Gun: rotation=%.1f, yaw=%.1f (target=%d, maxYaw=%d)",
                this.rotation, this.yaw, this.targetYaw, this.maxYaw)));
        list.add(Component.literal("Turn timer: " + this.turnTimer + ", Shoot timer: " + this.shootTimer +
                (this.hasShot ? " (shot)" : "")));
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        // Copies the parent's settings first so this effect's entries come after them.
        final List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

        // The -180..180 range matches what setDirection produces from atan2.
        settings.add(new FloatProperty(
                Component.literal("Rotation"),
                () -> this.rotation,
                value -> this.rotation = value,
                -180f, 180f
        ));
        settings.add(new IntProperty(
                Component.literal("Max Yaw"),
                () -> this.maxYaw,
                value -> this.maxYaw = value,
                0, 180
        ));
        // An empty entry is stored as null, the same as an absent animation in the codec.
        settings.add(new StringOption(
                Component.literal("Animation"),
                () -> this.animation != null ? this.animation : "",
                value -> this.animation = value.isEmpty() ? null : value
        ));
        // Wraps the chosen sound in a constant supplier, and null clears the cue.
        settings.add(new SoundProperty(
                Component.literal("Commander Sound"),
                () -> this.commanderSound != null ? this.commanderSound.get() : null,
                sound -> this.commanderSound = sound != null ? () -> sound : null
        ));

        return settings;
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return ARTILLERY_GUN_TEXTURE;
    }

    @Override
    public boolean requiresFancyGraphics() {
        return false;
    }

    @Override
    public float getRotationX() {
        return 0f;
    }

    @Override
    public float getRotationY() {
        return this.rotation;
    }

    @Override
    public float getRotationZ() {
        return 0f;
    }

    @Override
    public void setRotation(float x, float y, float z) {
        // Only the y component is kept, because the other two axes always read back as zero.
        this.rotation = y;
    }

    /**
     * This is the inverse of getDirection(). For example, rotation 90 gives (1, 0, 0), and
     * atan2(1, 0) gives back 90.
     */
    @Override
    public void setDirection(@NotNull Vec3 vector3D) {
        // A zero vector gives atan2(0,0), which is 0, so the rotation becomes 0.
        this.rotation = (float) Math.toDegrees(Math.atan2(vector3D.x, vector3D.z));
    }

    @Override
    @NotNull
    public Vec3 getDirection() {
        // Rotation 0 points along +Z, and rotation 180 points along -Z.
        final double r = Math.toRadians(this.rotation);
        return new Vec3(Math.sin(r), 0.0, Math.cos(r));
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
        // The block entity is rebuilt on the next render using the current animation. vehicleType
        // is not restored, so a type cleared by a failed lookup stays cleared.
        this.vehicle = null;
        this.turnTimer = 0;
        this.targetYaw = 0;
        this.shootTimer = 0;
        this.yaw = 0f;
        this.prevYaw = 0f;
        // Disarms any pending shot so the cycle restarts from an immediate new target pick.
        this.hasShot = true;
    }

    @Override
    @NotNull
    @OnlyIn(Dist.CLIENT)
    public RenderLevelStageEvent.Stage getStage() {
        return RenderLevelStageEvent.Stage.AFTER_ENTITIES;
    }

    // MapCodec factory
    private static ArtilleryGunEffect create(
            Float rotation,
            Integer maxYaw,
            Optional<ResourceLocation> entityType,
            Optional<ResourceLocation> blockType,
            String animation,
            Optional<ResourceLocation> commanderSound) {

        // The default constructor sets a default vehicle type, which is kept when the data has
        // neither blockType nor entityType.
        ArtilleryGunEffect effect = new ArtilleryGunEffect();
        effect.rotation = rotation;
        effect.maxYaw = maxYaw;

        // Prioritize blockType, fall back to entityType
        blockType.or(() -> entityType).ifPresent(location -> effect.vehicleType = location);

        // An empty string leaves animation null, so no animation is set when the vehicle is
        // created.
        if (!animation.isEmpty()) {
            effect.animation = animation;
        }

        // The sound is resolved once here, and the stored supplier then returns what soundById
        // gave.
        commanderSound.ifPresent(location -> effect.commanderSound = BlockRefs.soundById(location));

        return effect;
    }
}
