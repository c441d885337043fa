/*
 * Handles server-side shot results: block hits become a packet for clients, entity hits become a
 * packet and then damage, and fired tracers become a tracer packet plus a debug line. Each shot
 * packet goes to the game's participants when there is a game, and to all players otherwise. The
 * ShotTraceBase callbacks act only for SessionLivingEntity shooters, while the static methods also
 * take hits that a client reported.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class BulletHandler extends ShotTraceBase {

    /**
     * The attacker's entity id is packed with the block hits, so clients can tie the impacts to
     * the shooter.
     */
    public static void broadcastShots(@Nonnull LivingEntity attacker, @Nullable Game<?, ?, ?> game, @Nonnull List<BlockHit> collisionsData) {
        // create packet.
        final BulletCollisionBlockClientPacket packet = new BulletCollisionBlockClientPacket(collisionsData, attacker.getId());

        // send packet to clients.
        if (game != null) {
            PacketSender.sendToParticipants(packet, game);
        } else {
            PacketSender.sendToAllPlayers(packet);
        }
    }

    /**
     * The packet is sent before any damage, and the main-hand stack is read once and passed for
     * every hit, so all hits in one call count against whatever the attacker holds at that moment.
     */
    public static void applyHits(@Nonnull Level level, @Nonnull LivingEntity attacker, @Nullable Game<?, ?, ?> game, @Nonnull List<EntityHit> entityHits) {
        // create packet.
        final BulletCollisionLivingClientPacket packet = new BulletCollisionLivingClientPacket(entityHits);

        // shared weapon between hits.
        ItemStack weapon = attacker.getItemInHand(InteractionHand.MAIN_HAND);

        // send packet to clients.
        if (game != null) {
            PacketSender.sendToParticipants(packet, game);
        } else {
            PacketSender.sendToAllPlayers(packet);
        }

        // loop through hits.
        for (final EntityHit entityHit : entityHits) {
            // get entity that was hit.
            Entity hitEntity = level.getEntity(entityHit.getEntityId());
            // Skips entities missing from the level or already dead, for example one killed by an
            // earlier hit in the same list.
            if (hitEntity == null || !hitEntity.isAlive())
                continue;

            // get hit data.
            boolean isHeadshot = entityHit.isHeadshot();
            boolean isTracer = entityHit.isTracer();
            boolean isPenetration = entityHit.isPenetration();
            boolean igniteEntity = entityHit.shouldIgnite();
            float damage = entityHit.getDamage();

            // damage living entities.
            if (hitEntity instanceof LivingEntity livingEntity) {
                WeaponDamageHandler.applyWeaponDamage(level, attacker, weapon, livingEntity, isHeadshot, damage, isTracer, igniteEntity, isPenetration);

            }
            // damage multipart hitbox entities.
            else if (hitEntity instanceof HitboxEntity hitbox) {
                // Hitbox entities that are not LivingEntity take no damage here; they are only
                // told they were hit.
                hitbox.onBulletHit();
            }
        }
    }

    /** Block hits a client reported: the same as {@link #broadcastShots}, from the reporting player. */
    public static void applyBlockHits(@Nonnull Player player, @Nullable Game<?, ?, ?> game, @Nonnull List<BlockHit> collisions) {
        broadcastShots(player, game, collisions);
    }

    /** Entity hits a client reported: the same as {@link #applyHits}, from the reporting player. */
    public static void applyLivingHits(@Nonnull Level level, @Nonnull LivingEntity attacker, @Nullable Game<?, ?, ?> game, @Nonnull List<EntityHit> entityHits) {
        applyHits(level, attacker, game, entityHits);
    }

    @Override
    public void onTracerFired(@Nonnull LivingEntity entity, @Nonnull GunItem gunItem, @Nonnull RandomSource random, @Nonnull Vec3 fromPosition, @Nonnull Vec3 position) {
        // Tracers are only produced for session entities; others get neither a packet nor a debug
        // beam.
        if (!(entity instanceof SessionLivingEntity player))
            return;

        // nextFloat is in [0, 1), so a tracer chance of 0.25 fires for about a quarter of shots, 0
        // never fires, and 1 or more always fires.
        if (random.nextFloat() >= gunItem.getTracerChance())
            return;

        final Game<?, ?, ?> game = player.getGame();
        final StrikeArea fakeBullet = new StrikeArea(gunItem.builtInRegistryHolder(), fromPosition, position);
        final BulletTracerToClientPacket packet = new BulletTracerToClientPacket(entity.getId(), fakeBullet);

        if (game != null) {
            PacketSender.sendToParticipants(packet, game);
        } else {
            PacketSender.sendToAllPlayers(packet);
        }

        // Both ends are raised by 0.1, and the beam goes through addBeam to all players whether or
        // not there is a game.
        this.addBeam(new LineMarker(
                fromPosition.add(0D, 0.1F, 0D),
                position.add(0D, 0.1F, 0D),
                BEAM_LIFETIME, true, 0xFFF333F3
        ));
    }

    @Override
    public void onEntitiesHit(@Nonnull Level level, @Nonnull LivingEntity attacker, @Nonnull List<EntityHit> hits) {
        if (!(attacker instanceof SessionLivingEntity player))
            return;

        // Shooters that are not session entities have their entity hits dropped, with no packet
        // and no damage.
        applyHits(level, attacker, player.getGame(), hits);
    }

    @Override
    public void onBlocksHit(@Nonnull Level level, @Nonnull LivingEntity attacker, @Nonnull List<BlockHit> collisions) {
        if (!(attacker instanceof SessionLivingEntity player))
            return;

        broadcastShots(attacker, player.getGame(), collisions);
    }

    @Override
    public Vec3 getAimSpread(@Nonnull LivingEntity entity, float spread) {
        // Both offsets are spread times 0.3 times a separate draw from
        // PositionHelper.randomRange(-1, 1); with spread 10 the factor is 3 before the random
        // draw.
        float rand = spread * 0.3f * PositionHelper.randomRange(-1.0F, 1.0F);
        return PositionHelper.aimDirection(entity.getRotationVector(), spread * 0.3f * PositionHelper.randomRange(-1.0F, 1.0F), rand);
    }

    @Override
    public void onPlayerHit(@Nonnull EntityHit entityHit, @Nonnull HitboxEntity hitbox) {
        // Only notifies the hitbox; this path applies no damage.
        hitbox.onBulletHit();
    }

    @Override
    @Nonnull
    public Vec3 getTracerOffset(@Nonnull LivingEntity attacker) {
        // DEG_TO_RAD converts degrees to radians, and HALF_PI is pi/2. For example,
        // pitch 0 gives (0 + 90) in radians minus pi/2, which is 0, so there is no z rotation.
        return BASE_OFFSET
            .zRot(((attacker.getXRot() + 90F) * Mth.DEG_TO_RAD) - Mth.HALF_PI)
            .yRot((-attacker.getYRot() * Mth.DEG_TO_RAD) - Mth.HALF_PI);
    }

    @Override
    public void addBeam(@Nonnull LineMarker beam) {
        // Every beam goes to all players, even when the shooter is in a game.
        PacketSender.sendToAllPlayers(new DebugLinePacket(beam));
    }
}
