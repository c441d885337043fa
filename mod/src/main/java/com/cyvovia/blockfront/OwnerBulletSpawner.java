package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Bullet spawner that fires on behalf of a player from a fixed origin and rotation
 * with fixed spread values.
 *
 * <p>Hits and shots are recorded rather than applied. Bullets are sent to the other
 * players of the owner's session (or of the owner's level when there is no session);
 * debug trails and markers are only sent to the owner in creative mode.</p>
 *
 * @see BulletSpawnerBase for shared raycasting logic
 * @see ServerBulletSpawner for server-authoritative spawner
 */
public class OwnerBulletSpawner extends BulletSpawnerBase<ServerLevel, LivingEntity, PlayerSpawnState, WeaponSource> {

    /**
     * This colour replaces the colour of every trail and marker sent to the owner.
     */
    private static final int PREVIEW_COLOR = 0xA3FFC1;

    @NotNull
    private final SpawnSettings spawnSettings;
    private final long seed;
    private final int maxCount;

    private final float spreadX;
    private final float spreadY;

    @NotNull
    private final Vec3 origin;

    @NotNull
    private final Vec2 rotation;

    @NotNull
    private final ServerPlayer owner;

    /**
     * Creates a new owner bullet spawner.
     *
     * @param owner player the bullets are fired for
     * @param profile profile passed to the base spawner
     * @param settings spawner settings
     * @param spawnSettings settings for the seeded bullet data
     * @param origin raycast origin
     * @param rotation look rotation used for aiming and facing
     * @param spreadX first spread value
     * @param spreadY second spread value
     * @param seed seed for the bullet data
     * @param maxCount count passed to the bullet data
     */
    public OwnerBulletSpawner(
            @NotNull ServerPlayer owner, @NotNull PlayerSpawnState profile, @NotNull SpawnerSettings settings,
            @NotNull SpawnSettings spawnSettings, @NotNull Vec3 origin, @NotNull Vec2 rotation,
            float spreadX, float spreadY, long seed, int maxCount
    ) {

        super(profile, settings);
        this.owner = owner;
        this.spawnSettings = spawnSettings;
        this.origin = origin;
        this.rotation = rotation;
        this.seed = seed;
        this.maxCount = maxCount;
        this.spreadX = spreadX;
        this.spreadY = spreadY;
    }

    /**
     * Resets the recorded results, fires, and returns a copy of the recorded entity hits.
     */
    @NotNull
    public List<EntityHit> spawnAndCollectHits(
            @NotNull WeaponSource profile,
            @NotNull ServerLevel level,
            @NotNull RandomSource src,
            @NotNull Random insecure,
            @NotNull LivingEntity shooterPlayer,
            @NotNull BulletItem bullet,
            @NotNull AimContext aim,
            long bulletTimeMs,
            long observedAtMs,
            int revision
    ) {

        reset();
        spawnBulletInLevel(profile, level, src, insecure, shooterPlayer, bullet, aim, bulletTimeMs, observedAtMs, revision);
        // A copy is returned, so the caller's list is independent of this.hits.
        return new ObjectArrayList<>(this.hits);
    }

    /** Returns shot effects recorded by the previous {@link #spawnAndCollectHits}. */
    @NotNull
    public List<ShotResult> getShotEffects() {
        // This is only meaningful between the last spawnAndCollectHits and the next one.
        return new ObjectArrayList<>(this.shots);
    }

    @Override
    public void spawnBullet(@NotNull LivingEntity shooterPlayer, @NotNull BulletItem bullet, @NotNull RandomSource src, @NotNull Vec3 start, @NotNull Vec3 end) {
        final int pellets = bullet.getPellets();
        // This uses the same pellet gating as the client: only -1 draws a random roll.
        if (pellets == -1 && src.nextFloat() >= bullet.getHitChance()) {
            return;
        }

        BulletInfo result = new BulletInfo(bullet.builtInRegistryHolder(), start, end, pellets);
        BulletPacket packet = new BulletPacket(this.owner.getId(), result);
        GameModeHandler<?, ?, ?> handler = ModCore.getInstance().getGameModeHandler();
        // Without a game mode handler, no bullet packet is sent to anyone.
        if (handler != null) {
            ClientSession group = handler.getSession(this.owner);
            if (group != null) {
                // Session members with no online player are skipped, and the owner is always
                // excluded.
                for (Iterator iterator = group.getMembers().getIds().iterator(); iterator.hasNext();) {
                    final UUID uuid = (UUID) iterator.next();
                    ServerPlayer target = InteriorChecker.getPlayer(uuid);
                    if (target != null && !target.equals(this.owner)) {
                        PacketSender.send(packet, target);
                    }
                }
            } else {
                // The fallback is every other player in the owner's level.
                for (final Player p : this.owner.level().players()) {
                    if (p instanceof ServerPlayer targetPlayer && !targetPlayer.equals(this.owner)) {
                        PacketSender.send(packet, targetPlayer);
                    }
                }
            }
        }
    }

    /**
     * Intentionally empty: hits are not applied by this spawner.
     */
    @Override
    public void spawnHitEffects(@NotNull WeaponSource profile, @NotNull ServerLevel level, @NotNull LivingEntity shooterLiving, @NotNull List<EntityHit> effects, @NotNull RandomSource src, @NotNull Random insecure, long bulletTimeMs, long observedAtMs, int revision) {}

    /**
     * Intentionally empty: shots are not played by this spawner.
     */
    @Override
    public void spawnShotEffects(
            @NotNull WeaponSource weaponSource, @NotNull ServerLevel level, @NotNull LivingEntity shooterLiving,
            @NotNull List<ShotResult> shots
    ) {}

    @Override
    @NotNull
    protected Vec3 getOrigin(@NotNull LivingEntity shooterLiving) {
        // This is the fixed origin from the constructor, whatever the shooter's position.
        return this.origin;
    }

    @Override
    public Vec3 getAimedPosition(@NotNull LivingEntity shooterLiving, @NotNull RandomSource src, @NotNull AimContext aim, int index, long time) {
        AimTarget t = aim.getTarget();
        // Aim uses the stored rotation and spreads, not the shooter's current view.
        return t != null
                ? computeAimed(this.rotation, t, index, time, this.spreadX, this.spreadY)
                : computeRandom(this.rotation, src, this.spreadX, this.spreadY)
        ;
    }

    @Override
    @NotNull
    public Vec3 getMuzzlePosition(@NotNull LivingEntity shooterPlayer, @NotNull BulletItem bullet) {
        // Unlike aiming, the muzzle follows the shooter's live rotation, not the stored one.
        return bullet.getMuzzleVector().zRot((shooterPlayer.getXRot() + 90.0F) * Mth.DEG_TO_RAD - Mth.HALF_PI).yRot(-shooterPlayer.getYRot() * Mth.DEG_TO_RAD - Mth.HALF_PI);
    }

    @Override
    @NotNull
    protected Direction getFacing(@NotNull LivingEntity shooterLiving) {
        // Facing is derived from the stored yaw.
        return Direction.fromYRot(this.rotation.y);
    }

    @Override
    public void addTrail(@NotNull TracerLine tracer) {
        // Trails and markers reach only the owner, and only in creative mode.
        if (!this.owner.isCreative()) return;
        PacketSender.send(new TrailPacket(tracer.withColor(PREVIEW_COLOR)), this.owner);
    }

    @Override
    public void addMarker(@NotNull DebugMarker marker) {
        if (!this.owner.isCreative()) return;
        PacketSender.send(new MarkerPacket(marker.withColor(PREVIEW_COLOR)), this.owner);
    }

    @Override
    @NotNull
    protected BulletData createBulletData(@NotNull WeaponSource profile, @NotNull ServerLevel level) {
        // A new instance is built each call from the constructor's seed and count, independent of
        // the level.
        return new SeededBulletData(this.spawnSettings, this.seed, this.maxCount);
    }
}
