package com.cyvovia.blockfront;

import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side bullet spawner for the local player.
 *
 * <p>Adds bullets and debug lines to the client renderers and plays hit and
 * shot effects on the client level.</p>
 *
 * @see ServerBulletSpawner for the server-side spawner
 */
public class ClientBulletSpawner extends BulletSpawnerBase {

    @NotNull
    private final Minecraft minecraft;

    /**
     * Creates a new client bullet spawner.
     *
     * @param minecraft Minecraft client instance
     * @param session session passed to the base spawner
     * @param settings spawner settings
     */
    public ClientBulletSpawner(@NotNull Minecraft minecraft, @NotNull LevelSession session, @NotNull SpawnerSettings settings) {
        super(session, settings);
        this.minecraft = minecraft;
    }

    /**
     * Adds a bullet for rendering and a tracer line between start and end.
     *
     * <p>When the bullet has no pellet value (-1), it is skipped unless the
     * hit-chance roll passes.</p>
     */
    public void spawnBullet(@NotNull LocalPlayer player, @NotNull BulletItem bullet, @NotNull RandomSource random, @NotNull Vec3 start, @NotNull Vec3 end) {
        final int pellets = bullet.getPellets();
        // Only pellet value -1 is gated by the hit-chance roll, and only then is a random float
        // drawn. Any other pellet value always spawns.
        if (pellets == -1 && random.nextFloat() >= bullet.getHitChance()) {
            return;
        }

        BulletInfo info = new BulletInfo(bullet.builtInRegistryHolder(), start, end, pellets).build();
        ClientState.bullets.add(info);

        final float yOffset = 0.1F;
        final int color = 0xFFF333F3;
        // This tracer is added directly, so it appears even when the debug screen is off, unlike
        // addTrail. It is drawn 0.1 above the real path, in the same colour as the server tracer.
        DebugRenderer2.tracers.add(new TracerLine(start.add(0.0D, yOffset, 0.0D), end.add(0.0D, yOffset, 0.0D), 200, true, color));
    }

    /**
     * Plays hit effects for every hit whose entity is a living entity in the level.
     */
    public void spawnHitEffects(
            @NotNull ClientPlayerState profile,
            @NotNull ClientLevel level,
            @NotNull LocalPlayer shooter,
            @NotNull List<EntityHit> hits,
            @NotNull RandomSource random,
            @NotNull Random insecure,
            long shotId,
            long firedMs,
            int revision
    ) {

        final Minecraft minecraft = Minecraft.getInstance();
        for (final EntityHit hit : hits) {
            // Hits whose entity is not loaded on the client or is not living are skipped silently.
            if (level.getEntity(hit.getEntityId()) instanceof LivingEntity target) {
                HitEffects.play(minecraft, profile, level, random, insecure, shooter, target, hit.getSeedA(), hit.getSeedB(), hit.getIndex());
            }
        }
    }

    /**
     * Plays the effects of each shot result, then the effect for the last result
     * as seen from the shooter's eye position.
     */
    public void spawnShotEffects(
            @NotNull ClientPlayerState profile,
            @NotNull ClientLevel level,
            @NotNull LocalPlayer shooter,
            @NotNull List<ShotResult> shots
    ) {

        final Minecraft minecraft = Minecraft.getInstance();
        final RandomSource random = level.getRandom();
        for (final ShotResult result : shots) {
            // The shooter is passed as both source and target, and every result uses index 0.
            HitEffects.play(minecraft, profile, level, random, shooter, shooter, result, 0);
        }

        // The guard is required: getLast on an empty list throws NoSuchElementException.
        if (!shots.isEmpty()) {
            HitEffects.play(minecraft, level, shots.getLast(), shooter.getEyePosition(), random);
        }
    }

    protected boolean isHoldingWeapon(@NotNull LocalPlayer shooterPlayer) {
        ItemStack mainHandItem = shooterPlayer.getMainHandItem();
        // This returns false whenever alt aim is enabled, even with a loaded weapon in hand.
        return mainHandItem.getItem() instanceof BulletItem && BulletItem.isLoaded(mainHandItem) && !BulletItem.altAimEnabled;
    }

    /**
     * Computes the shot direction from the player's view, using the aim target
     * when one is set and random spread otherwise.
     */
    public Vec3 getAimedPosition(@NotNull LocalPlayer player, @NotNull RandomSource random, @NotNull AimContext aim, int index, long time) {
        Vec2 view = new Vec2(player.getXRot(), player.getYRot());
        AimTarget t = aim.getTarget();
        // A set aim target takes priority over random spread. Both paths use the default spread
        // and the client pitch offset.
        return t != null
                ? computeAimed(view, t, index, time, SpreadSettings.DEFAULT, AimConstants.PITCH_OFFSET)
                : computeRandom(view, random, SpreadSettings.DEFAULT, AimConstants.PITCH_OFFSET)
        ;
    }

    /**
     * Computes muzzle position for particle/trail effects.
     */
    @NotNull
    public Vec3 getMuzzlePosition(@NotNull LocalPlayer player, @NotNull BulletItem bullet) {
        // The pitch offset is subtracted here as in aiming, so muzzle and aim share the same
        // pitch. With alt aim, the aim vector is returned without rotation.
        return !BulletItem.altAimEnabled
                ? bullet.getMuzzleVector().zRot((player.getXRot() + 90.0F - AimConstants.PITCH_OFFSET) * Mth.DEG_TO_RAD - Mth.HALF_PI).yRot(-player.getYRot() * Mth.DEG_TO_RAD - Mth.HALF_PI)
                : bullet.getAimVector();
    }

    @Override
    public void addTrail(@NotNull TracerLine trailLine) {
        // Debug trails and markers are only collected while the debug screen is shown.
        if (!minecraft.getDebugOverlay().showDebugScreen()) return;
        DebugRenderer2.tracers.add(trailLine);
    }

    @Override
    public void addMarker(@NotNull DebugMarker marker) {
        if (!minecraft.getDebugOverlay().showDebugScreen()) return;
        DebugRenderer2.markers.add(marker);
    }

    @NotNull
    protected BulletData createBulletData(@NotNull ClientPlayerState profile, @NotNull ClientLevel level) {
        // Game time is truncated to int and wraps after 2^31 ticks.
        return new ClientBulletData(level, (int) level.getGameTime());
    }

    // BulletSpawnerBase overrides that forward to the client-typed methods

    @Override
    @NotNull
    protected BulletData createBulletData(@NotNull GameModeHandler handler, @NotNull Level level) {
        // These casts throw ClassCastException if the base passes anything but the client types.
        return createBulletData((ClientPlayerState) handler, (ClientLevel) level);
    }

    @Override
    protected boolean isHoldingWeapon(@NotNull LivingEntity holdingEntity) {
        return isHoldingWeapon((LocalPlayer) holdingEntity);
    }

    @Override
    public Vec3 getAimedPosition(@NotNull LivingEntity entity, @NotNull RandomSource random, @NotNull AimContext aim, int index, long time) {
        return getAimedPosition((LocalPlayer) entity, random, aim, index, time);
    }

    @Override
    public void spawnShotEffects(@NotNull GameModeHandler handler, @NotNull Level level, @NotNull LivingEntity shooter, @NotNull List shots) {
        spawnShotEffects((ClientPlayerState) handler, (ClientLevel) level, (LocalPlayer) shooter, shots);
    }

    @Override
    public void spawnHitEffects(@NotNull GameModeHandler handler, @NotNull Level level, @NotNull LivingEntity shooter, @NotNull List hits, @NotNull RandomSource random, @NotNull Random insecure, long shotId, long firedMs, int revision) {
        spawnHitEffects((ClientPlayerState) handler, (ClientLevel) level, (LocalPlayer) shooter, hits, random, insecure, shotId, firedMs, revision);
    }

    @Override
    public void spawnBullet(@NotNull LivingEntity shooterPlayer, @NotNull BulletItem bullet, @NotNull RandomSource random, @NotNull Vec3 start, @NotNull Vec3 end) {
            spawnBullet((LocalPlayer) shooterPlayer, bullet, random, start, end);
    }

    @Override
    @NotNull
    public Vec3 getMuzzlePosition(@NotNull LivingEntity shooter, @NotNull BulletItem bullet) {
        return getMuzzlePosition((LocalPlayer) shooter, bullet);
    }
}
