package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Server-side bullet spawner.
 *
 * <p>Sends bullet, shot and hit packets to clients (to the shooter's session
 * when it has one, otherwise broadcast) and applies entity hits on the server.
 * Debug trails and markers are ignored.</p>
 *
 * @see BulletSpawnerBase for shared raycasting logic
 */
public class ServerBulletSpawner<H extends PlayerProfile<?>> extends BulletSpawnerBase<ServerLevel, LivingEntity, H, GameModeHandler<H, ?, ?>> {

    /** World the spawner is currently serving; set for the duration of a spawnBulletInLevel call. */
    @Nullable
    private ServerLevel level;

    /**
     * Creates a new server-side bullet spawner.
     *
     * @param profile profile passed to the base spawner
     * @param settings spawner settings
     */
    public ServerBulletSpawner(@NotNull H profile, @NotNull SpawnerSettings settings) {
        super(profile, settings);
    }

    /**
     * Sends the shot results to the shooter's session (or to everyone when there is
     * none), then dispatches each shot on the server.
     */
    public static void broadcastShotEffects(
            @NotNull ServerLevel level, @NotNull LivingEntity shooter, @Nullable ClientSession session,
            @NotNull List<ShotResult> shots
    ) {

        // The same packet goes either to the shooter's session only or to everyone.
        ShotPacket packet = new ShotPacket(shooter.getId(), shots);

        if (session != null) {
            PacketSender.send(packet, session);
        } else {
            PacketSender.broadcast(packet);
        }

        // Server-side dispatch runs for every shot, whether or not a session exists.
        for (final ShotResult shot : shots) {
            EffectDispatcher.dispatchShot(level, shot, shooter);
        }
    }

    /**
     * Sends the {@link HitEntityPacket} for all hits whose entity is still alive and
     * applies each of those hits on the server.
     */
    public static void dispatchEntityHits(
            @NotNull GameModeHandler<?, ?, ?> modeHandler,
            @NotNull PlayerProfile<?> playerProfile,
            @NotNull Level level,
            @NotNull LivingEntity shooter,
            @Nullable ClientSession session,
            @NotNull ItemStack stack,
            @NotNull List<EntityHit> hits
    ) {

        // Drop hits whose entity is gone or dead.
        List<EntityHit> live = new ObjectArrayList<>(hits.size());
        // Filtering happens before the packet is built, so clients never receive hits on missing
        // or dead entities. If none survive, nothing is sent or applied.
        for (EntityHit hit : hits) {
            Entity target = level.getEntity(hit.getEntityId());
            if (target != null && target.isAlive()) live.add(hit);
        }
        if (live.isEmpty()) return;

        HitEntityPacket packet = new HitEntityPacket(shooter.getId(), live);
        if (session != null) {
            PacketSender.send(packet, session);
        } else {
            PacketSender.broadcast(packet);
        }

        for (EntityHit hit : live) {
            // applyHit checks liveness again because an earlier hit in this loop may have killed
            // the same target.
            applyHit(modeHandler, playerProfile, level, shooter, hit, stack);
        }
    }

    /**
     * Dispatches each batch: its shot results through {@link #broadcastShotEffects}
     * and its entity hits through {@link #dispatchEntityHits}, skipping empty lists.
     */
    public static void dispatchHitEffects(
            @NotNull GameModeHandler<?, ?, ?> modeHandler,
            @NotNull PlayerProfile<?> playerProfile,
            @NotNull ServerLevel level,
            @NotNull LivingEntity shooter,
            @Nullable ClientSession session,
            @NotNull ItemStack stack,
            @NotNull List<HitBatch> shots
    ) {
        for (final HitBatch result : shots) {
            // Empty lists are skipped, so no empty ShotPacket or HitEntityPacket is ever sent.
            if (!result.getShots().isEmpty()) {
                broadcastShotEffects(level, shooter, session, result.getShots());
            }
            if (!result.getEntityHits().isEmpty()) {
                dispatchEntityHits(modeHandler, playerProfile, level, shooter, session, stack, result.getEntityHits());
            }
        }
    }

    /**
     * Resolves the stack the shooter is firing: the item of the first bullet
     * {@link AmmoPart} of the shooter's vehicle seat, else the main-hand stack.
     */
    @NotNull
    private static ItemStack getFiringStack(@NotNull LivingEntity shooter) {
        // A bullet ammo part on the shooter's seat wins over the held item. A new single-item
        // stack is created on every call.
        if (shooter.getVehicle() instanceof Vehicle vehicle) {
            final SeatBuilder seats = vehicle.getSeatsFor(shooter);
            if (seats != null) {
                for (final MountedPart part : seats.getParts()) {
                    if (part instanceof AmmoPart ammo && ammo.getPartType() == PartType.BULLET) {
                        return new ItemStack(ammo.getItem());
                    }
                }
            }
        }
        // This may be the empty stack when the shooter holds nothing.
        return shooter.getItemInHand(InteractionHand.MAIN_HAND);
    }

    /**
     * Applies one {@link EntityHit} to a live entity: through
     * {@link EffectDispatcher#dispatchHit} for living entities, or a
     * {@link MountableTarget#onHit} callback otherwise.
     */
    private static void applyHit(
            @NotNull GameModeHandler<?, ?, ?> modeHandler,
            @NotNull PlayerProfile<?> playerProfile,
            @NotNull Level level,
            @NotNull LivingEntity shooter,
            @NotNull EntityHit hit,
            @NotNull ItemStack stack
    ) {
        final Entity target = level.getEntity(hit.getEntityId());
        if (target == null || !target.isAlive()) return;

        if (target instanceof LivingEntity livingTarget) {
            EffectDispatcher.dispatchHit(modeHandler, playerProfile, level, shooter, stack, livingTarget, hit);
        } else if (target instanceof MountableTarget mountable) {
            mountable.onHit(shooter);
        }
    }

    @Override
    public void spawnBullet(@NotNull LivingEntity shooterLiving, @NotNull BulletItem bullet, @NotNull RandomSource src, @NotNull Vec3 start, @NotNull Vec3 end) {
        // Shooters that are not a BulletSource get no packets. Unlike on the client, the
        // hit-chance roll applies whatever the pellet count.
        if (!(shooterLiving instanceof BulletSource issuer)) return;
        if (src.nextFloat() >= bullet.getHitChance()) return;

        // Sent to the shooter's session when it has one, otherwise broadcast.
        ClientSession session = issuer.getSession();

        BulletInfo result = new BulletInfo(bullet.builtInRegistryHolder(), start, end, bullet.getPellets());
        BulletPacket packet = new BulletPacket(shooterLiving.getId(), result);

        if (session != null) PacketSender.send(packet, session);
        else PacketSender.broadcast(packet);

        final float yOffset = 0.1F;
        final int serverTracerColor = 0xFFF333F3;
        // addTrail does nothing in this class, so this tracer is discarded.
        addTrail(new TracerLine(
                start.add(0.0D, yOffset, 0.0D),
                end.add(0.0D, yOffset, 0.0D),
                200, true, serverTracerColor
        ));
    }

    @Override
    public void spawnHitEffects(
            @NotNull GameModeHandler<H, ?, ?> modeHandler,
            @NotNull ServerLevel level,
            @NotNull LivingEntity shooterLiving,
            @NotNull List<EntityHit> effects,
            @NotNull RandomSource src,
            @NotNull Random insecure,
            long bulletTimeMs,
            long observedAtMs,
            int revision
    ) {

        if (!(shooterLiving instanceof BulletSource issuer)) return;
        // The firing stack is resolved again on every call, so a vehicle seat's ammo takes
        // priority over the held item.
        dispatchEntityHits(modeHandler, profile, level, shooterLiving, issuer.getSession(), getFiringStack(shooterLiving), effects);
    }

    @Override
    public void spawnShotEffects(
            @NotNull GameModeHandler<H, ?, ?> modeHandler,
            @NotNull ServerLevel level,
            @NotNull LivingEntity shooterLiving,
            @NotNull List<ShotResult> shots
    ) {
        if (!(shooterLiving instanceof BulletSource issuer)) return;
        broadcastShotEffects(level, shooterLiving, issuer.getSession(), shots);
    }

    @Override
    public Vec3 getAimedPosition(@NotNull LivingEntity shooterLiving, @NotNull RandomSource src, @NotNull AimContext aim, int index, long time) {
        // Spread comes from the main-hand weapon's walking minimum, or 0 when no BulletItem is
        // held. The vehicle ammo stack is not consulted here.
        float spawnerSpread = 0.0F;
        if (shooterLiving.getItemInHand(InteractionHand.MAIN_HAND).getItem() instanceof BulletItem bulletItem) {
            spawnerSpread = bulletItem.getSpreadSettings().getWalkMin();
        }
        Vec2 view = new Vec2(shooterLiving.getXRot(), shooterLiving.getYRot());
        AimTarget t = aim.getTarget();
        // No pitch offset is applied on the server, unlike the client.
        return t != null
                ? computeAimed(view, t, index, time, spawnerSpread, 0.0F)
                : computeRandom(view, src, spawnerSpread, 0.0F)
        ;
    }

    @Override
    @NotNull
    public Vec3 getMuzzlePosition(@NotNull LivingEntity shooterPlayer, @NotNull BulletItem bullet) {
        // This matches the client rotation but without the pitch offset.
        return bullet.getMuzzleVector().zRot((shooterPlayer.getXRot() + 90.0F) * Mth.DEG_TO_RAD - Mth.HALF_PI).yRot(-shooterPlayer.getYRot() * Mth.DEG_TO_RAD - Mth.HALF_PI);
    }

    @Override
    public void addTrail(@NotNull TracerLine tracer) {}

    @Override
    public void addMarker(@NotNull DebugMarker marker) {}

    @Override
    @NotNull
    protected BulletData createBulletData(@NotNull GameModeHandler<H, ?, ?> profile, @NotNull ServerLevel level) {
        // this.level is non-null only while spawnBulletInLevel is running; any other call throws.
        // Game time comes from the level argument, not from this field.
        final ServerLevel worldLevel = this.level;
        if (worldLevel == null) {
            throw new IllegalStateException("No level set for ServerBulletSpawner - call spawnBullet first");
        }

        return new ClientBulletData(worldLevel, (int) level.getGameTime());
    }

    @Override
    public void spawnBulletInLevel(
            @NotNull GameModeHandler<H, ?, ?> profile,
            @NotNull ServerLevel world,
            @NotNull RandomSource src,
            @NotNull Random insecure,
            @NotNull LivingEntity shooterEntity,
            @NotNull BulletItem bulletItem,
            @NotNull AimContext aim,
            long bulletTimeMs,
            long observedAtMs,
            int revision
    ) {

        // The finally block clears the level even when the base call throws, so a stale level
        // never reaches later calls.
        this.level = world;
        try {
            super.spawnBulletInLevel(profile, world, src, insecure, shooterEntity, bulletItem, aim, bulletTimeMs, observedAtMs, revision);
        } finally {
            this.level = null;
        }
    }
}
