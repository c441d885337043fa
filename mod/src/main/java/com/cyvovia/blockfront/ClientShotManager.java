package com.cyvovia.blockfront;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The client-side handler for the local player. Its overrides cast to LocalPlayer, ClientLevel and
 * ClientModManager and throw ClassCastException for other types.
 */
public class ClientShotManager extends ShotHandler {

    @NotNull
    private final Minecraft client;

    public ClientShotManager(@NotNull Minecraft client, @NotNull ClientContext dataSource, @NotNull GunDamageConfig gunDamageConfig) {
        super(dataSource, gunDamageConfig);
        this.client = client;
    }

    /**
     * <p>
     * Applies a shot by creating its tracer.
     * </p>
     *
     * @param shooter      The {@link LivingEntity} shooting.
     * @param weapon       The {@link GunItem} or weapon used.
     * @param randomSource The shared random source.
     * @param shotSource   The source position of the shot.
     * @param shotTarget   The target of the shot.
     */
    public void applyShot(@NotNull LocalPlayer shooter, @NotNull GunItem weapon, @NotNull RandomSource randomSource, @NotNull Vec3 shotSource, @NotNull Vec3 shotTarget) {
        // The returned tracer, which may be null, is not kept here.
        this.createTracer(shooter, weapon, randomSource, shotSource, shotTarget);
    }

    /**
     * <p>
     * Creates a {@link StrikeArea}.
     * </p>
     *
     * @param shooter      The {@link LivingEntity} shooting.
     * @param weapon       The {@link GunItem} or weapon used.
     * @param randomSource The shared random source.
     * @param shotSource   The source position of the shot.
     * @param shotTarget   The target of the shot.
     * @return The created {@link StrikeArea}, or null if the chance roll failed.
     */
    @Nullable
    public StrikeArea createTracer(@NotNull LocalPlayer shooter, @NotNull GunItem weapon, @NotNull RandomSource randomSource, @NotNull Vec3 shotSource, @NotNull Vec3 shotTarget) {
        int tracerType = weapon.getTracerType();

        // Only a tracer type of -1 rolls for a tracer. Any other value always creates one.
        if (tracerType == -1) {
            float chance = weapon.getTracerChance();
            // nextFloat is in [0, 1), so a chance of 0.25 makes about a quarter of shots get a
            // tracer. A chance of 0 never does and a chance of 1 always does.
            if (randomSource.nextFloat() >= chance) {
                return null;
            }
        }

        StrikeArea tracer = new StrikeArea(weapon.builtInRegistryHolder(), shotSource, shotTarget, weapon.getSpreadFactor(), tracerType)
                .stop()
                .trackEntity(shooter);

        // Registered so it is ticked with the other tickables.
        GameTickHandler.tickables.add(tracer);

        int interpolation = 200;
        // Both ends are lifted 0.1 up. This marker goes through addParticle, so it is only
        // shown while the debug screen is shown.
        float lift = 0.1F;
        this.addParticle(new LineMarker(shotSource.add(0.0F, lift, 0.0F), shotTarget.add(0.0F, lift, 0.0F), interpolation, true, -838669));
        return tracer;
    }

    /**
     * <p>
     * Spawns the effects for the given block hits.
     * </p>
     *
     * @param matchContext    The match context of the shot.
     * @param level           The level the shot is spawning in.
     * @param shooter         The {@link LocalPlayer} shooting.
     * @param newBlockHits    A {@link List} of all the {@link BlockHit}s from this shot.
     */
    public void spawnMissEffects(@NotNull ClientModManager matchContext, @NotNull ClientLevel level, @NotNull LocalPlayer shooter, @NotNull List<BlockHit> newBlockHits) {
        Minecraft client = Minecraft.getInstance();
        // Uses the level's random, not the shot's shared source, so miss effects are not tied to
        // the shot seed.
        RandomSource randomSource = level.getRandom();

        for (BlockHit blockHitTarget : newBlockHits) {
            BlockEffects.onBlockBroken(
                    client,
                    matchContext,
                    level,
                    randomSource,
                    shooter,
                    shooter,
                    blockHitTarget,
                    0
            );
        }

        // At most one ricochet, from the last block hit, and only once this handler is finished.
        if (!newBlockHits.isEmpty() && this.isFinished()) {
            BlockEffects.spawnRicochet(client, level, newBlockHits.getLast(), shooter.getEyePosition(), randomSource);
        }
    }

    /**
     * <p>
     * Spawns the client hit effects.
     * </p>
     *
     * @param matchContext     The match context of the shot.
     * @param level            The level the shot is spawning in.
     * @param shooter          The {@link LivingEntity} shooting.
     * @param entityHits       A {@link List} of all the {@link EntityHit}s from this bullet.
     * @param randomSource     The shared random source.
     * @param random           The shared random.
     * @param currentTime      The current time.
     * @param shotDuration     The duration the shot lasts.
     * @param seed             The shared seed.
     */
    public void spawnHitEffects(@NotNull ClientModManager matchContext, @NotNull ClientLevel level, @NotNull LocalPlayer shooter,
                                @NotNull List<EntityHit> entityHits, @NotNull RandomSource randomSource, @NotNull Random random,
                                long currentTime, long shotDuration, int seed) {
        Minecraft client = Minecraft.getInstance();
        for (EntityHit entityHit : entityHits) {
            // Only living entities present in the client level get hit effects.
            Entity target = level.getEntity(entityHit.getEntityId());
            if (target instanceof LivingEntity livingEntity) {
                BlockEffects.playBulletHitEffects(
                        client,
                        matchContext,
                        level,
                        randomSource,
                        random,
                        shooter,
                        livingEntity,
                        entityHit.getHitPosition(),
                        entityHit.getHitDirection(),
                        entityHit.isHeadshot()
                );
            }
        }
    }

    /**
     * <p>
     * Returns if the given {@link LocalPlayer} can shoot.
     * </p>
     *
     * @param shooter The {@link LocalPlayer} to check.
     * @return If the player holds a usable {@link GunItem} and firing is not disabled.
     */
    protected boolean canShoot(@NotNull LocalPlayer shooter) {
        ItemStack weaponStack = shooter.getMainHandItem();
        // The firing-disabled flag is a static, so it applies to all players at once.
        return weaponStack.getItem() instanceof GunItem && GunItem.isUsable(weaponStack) && !GunItem.firingDisabled;
    }

    /**
     * <p>
     * Returns the client-side {@link Vec3} vector used for bullet spread. Uses the attachment of the
     * {@link ShotDefinition} when it has one, otherwise a random spread.
     * </p>
     *
     * @param player        The player shooting.
     * @param randomSource  The shared random source.
     * @param config        The shot definition.
     * @param totalTicks    The tick count.
     * @param seed          A seed used for consistent randomness.
     * @return A {@link Vec3} based on the player's rotation and the spread settings.
     */
    public Vec3 computeAimVector(@NotNull LocalPlayer player, @NotNull RandomSource randomSource, @NotNull ShotDefinition config, int totalTicks, long seed) {
        // Vec2 holds pitch first, then yaw.
        Vec2 rotation = new Vec2(player.getXRot(), player.getYRot());
        GunSpreadPattern spreadPattern = config.getAttachment();

        // Only the attachment path receives totalTicks and seed. The random path draws from
        // randomSource.
        if (spreadPattern != null) {
            return this.computeAttachmentAim(rotation, spreadPattern, totalTicks, seed, GunSpreadConfig.spreadScale, WeaponSwayTracker.swayPitch);
        }

        return this.computeRandomAim(rotation, randomSource, GunSpreadConfig.spreadScale, WeaponSwayTracker.swayPitch);
    }

    /**
     * <p>
     * Unless firing is disabled, rotates {@link GunItem#getMuzzleOffset()} by the player's rotation. Otherwise,
     * returns {@link GunItem#getStaticMuzzleOffset()}.
     * </p>
     *
     * @param player The player shooting.
     * @param data   The configuration for the weapon.
     * @return The offset added to the eye position where the shot starts.
     */
    public @NotNull Vec3 computeSpreadVector(@NotNull LocalPlayer player, @NotNull GunItem data) {
        if (!GunItem.firingDisabled) {
            // With pitch 0 and sway 0: (0 + 90) * pi/180 - pi/2 = 0, so no z rotation. With yaw 0,
            // the y rotation is -pi/2.
            float pitchAngle = (player.getXRot() + 90.0F - WeaponSwayTracker.swayPitch) * Mth.DEG_TO_RAD - Mth.HALF_PI;
            float yawAngle = -player.getYRot() * Mth.DEG_TO_RAD - Mth.HALF_PI;
            return data.getMuzzleOffset().zRot(pitchAngle).yRot(yawAngle);
        }

        // The static offset is returned without any rotation.
        return data.getStaticMuzzleOffset();
    }

    /**
     * <p>
     * Adds the line marker while the debug screen is shown.
     * </p>
     *
     * @param marker the {@link LineMarker} to add.
     */
    @Override
    public void addParticle(@NotNull LineMarker marker) {
        // While the debug screen is hidden, the marker is dropped, not queued.
        if (!this.client.getDebugOverlay().showDebugScreen()) {
            return;
        }

        EffectTicker.emitters.add(marker);
    }

    /**
     * <p>
     * Adds the box marker while the debug screen is shown.
     * </p>
     *
     * @param marker the {@link BoxMarker} to add.
     */
    @Override
    public void addSound(@NotNull BoxMarker marker) {
        if (!this.client.getDebugOverlay().showDebugScreen()) {
            return;
        }

        EffectTicker.decals.add(marker);
    }

    /**
     * <p>
     * Creates the entity lookup for the level.
     * </p>
     */
    @NotNull
    protected EntityLookup createRenderer(@NotNull ClientModManager genericManager, @NotNull ClientLevel level) {
        // The long game time is narrowed to int, keeping only its low 32 bits.
        return new LevelEntityLookup(level, (int) level.getGameTime());
    }

    @Override
    @NotNull
    protected EntityLookup createRenderer(@NotNull MatchContext host, @NotNull Level level) {
        // Bridges the generic signature to the client types by casting.
        return createRenderer((ClientModManager) host, (ClientLevel) level);
    }

    @Override
    public Vec3 computeAimVector(@NotNull LivingEntity entity, @NotNull RandomSource randomSource, @NotNull ShotDefinition config, int totalTicks, long seed) {
        return computeAimVector((LocalPlayer) entity, randomSource, config, totalTicks, seed);
    }

    @Override
    public void spawnMissEffects(@NotNull MatchContext host, @NotNull Level level, @NotNull LivingEntity entity, @NotNull List newBlockHits) {
        spawnMissEffects((ClientModManager) host, (ClientLevel) level, (LocalPlayer) entity, newBlockHits);
    }

    @Override
    public void spawnHitEffects(@NotNull MatchContext host, @NotNull Level level, @NotNull LivingEntity entity, @NotNull List entityHits,
                                @NotNull RandomSource randomSource, @NotNull Random random, long currentTime, long shotDuration, int seed) {
        spawnHitEffects((ClientModManager) host, (ClientLevel) level, (LocalPlayer) entity, entityHits, randomSource, random, currentTime, shotDuration, seed);
    }

    @Override
    public void applyShot(@NotNull LivingEntity entity, @NotNull GunItem weapon, @NotNull RandomSource randomSource, @NotNull Vec3 shotSource,
                          @NotNull Vec3 shotTarget) {
        applyShot((LocalPlayer) entity, weapon, randomSource, shotSource, shotTarget);
    }

    @Override
    @NotNull
    public Vec3 computeSpreadVector(@NotNull LivingEntity entity, @NotNull GunItem data) {
        return computeSpreadVector((LocalPlayer) entity, data);
    }

    @Override
    protected boolean isValidShooter(@NotNull LivingEntity shooter) {
        return canShoot((LocalPlayer) shooter);
    }
}
