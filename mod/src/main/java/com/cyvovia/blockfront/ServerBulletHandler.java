/*
 * Server-side shot handling. Static helpers broadcast shot trails and hit results, to a game's
 * team when there is a game and to all players otherwise, then apply block and entity hits through
 * HitProcessor. handleHitGroups is the entry point for batches: it records the shot, then for each
 * group sends block impacts before entity hits. The instance overrides route the ShotInstance
 * hooks to these helpers only for SelectionHolder shooters.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.GamePlayer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
 * Server-side bullet handler.
 * Extends the common ShotInstance with server-only functionality for
 * replicating shots to other players, processing hits, and applying damage.
 */
public class ServerBulletHandler<H extends GamePlayer<?>> extends ShotInstance<ServerLevel, LivingEntity, H, GameManager<H, ?, ?>> {

    public ServerBulletHandler(@NotNull H provider, @NotNull DamageConfig damage) {
        super(provider, damage);
    }

    /**
     * Sends a packet to the team (or all players) notifying them of impact results.
     *
     * @param level The server level.
     * @param shooter The entity who initiated the shot.
     * @param targetGame The game context (if any) for team scoping.
     * @param impactEffects The list of block impact results used for sound/particles.
     */
    public static void sendHitsPacket(@NotNull ServerLevel level, @NotNull LivingEntity shooter, @Nullable Game<?, ?, ?> targetGame, @NotNull List<HitResult2> impactEffects) {
        // The packet is sent before any block hit is processed, and it carries the whole impact
        // list.
        EntityHitsPacket packet = new EntityHitsPacket(shooter.getId(), impactEffects);

        if (targetGame != null) {
            PacketSender.sendToTeam(packet, targetGame);
        } else {
            PacketSender.sendToAllPlayers(packet);
        }

        for (HitResult2 hit : impactEffects) {
            HitProcessor.processBlockHit(level, hit, shooter);
        }
    }

    /**
     * Sends a packet notifying others of a player or entity firing a weapon.
     * The shot may be skipped at random based on the gun's parameters.
     */
    public static void sendBulletPacket(@NotNull ServerPlayer player, @NotNull GunItem gun, @NotNull ShotData shot, @Nullable Game<?, ?, ?> targetGame, @NotNull Vec3 pos, @NotNull Vec2 look, float spreadHorizontal, float spreadVertical, long seed, @NotNull RandomSource random) {
        // This uses the same dry-fire rule as the client trail: the roll happens only for
        // penetration -1, and a roll at or above the chance sends nothing.
        int penetrationCount = gun.getPenetration();

        if (penetrationCount == -1) {
            float baseChance = gun.getDryFireChance();
            if (random.nextFloat() >= baseChance) return;
        }

        // The muzzle offset here is rotated by look pitch and yaw alone, with no recoil term.
        Vec3 forward = gun.getBarrelOffset()
                .zRot((look.x + 90f) * Mth.DEG_TO_RAD - Mth.HALF_PI)
                .yRot(-look.y * Mth.DEG_TO_RAD - Mth.HALF_PI);

        SpreadPatternRegistry fireMode = shot.getSpreadPattern();
        int spawnCount = shot.getPelletCount();
        double range = gun.getRange();

        ObjectArrayList<Vec3> end = new ObjectArrayList<>(spawnCount);

        for (int i = 0; i < spawnCount; i++) {
            // Each pellet gets its own seed from the player UUID, the shot seed and the pellet
            // index. The random branch builds a fresh RandomSource from that seed, so the
            // passed-in random does not affect directions.
            long pelletSeed = SeedHasher.hashWithOffset(player.getUUID(), seed, i);

            Vec3 spreadForward = fireMode != null
                    ? ShotInstance.getPatternDirection(look, fireMode, i, pelletSeed, spreadHorizontal, spreadVertical)
                    : ShotInstance.getRandomDirection(look, RandomSource.create(pelletSeed), spreadHorizontal, spreadVertical);

            // End points sit at the gun's full range with no block clipping.
            end.add(pos.add(spreadForward.scale(range)));
        }

        ShotTrailsPacket packet = new ShotTrailsPacket(player.getId(), pos, pos.add(forward), gun.builtInRegistryHolder(), end);

        if (targetGame != null) {
            PacketSender.sendToTeam(packet, targetGame);
        } else {
            PacketSender.sendToAllPlayers(packet);
        }
    }

    public static void handleHitGroups(@NotNull GameManager<?, ?, ?> gameManager, @NotNull GamePlayer<?> shooterData, @NotNull ServerLevel level, @NotNull LivingEntity shooter, @Nullable Game<?, ?, ?> targetGame, @NotNull ItemStack ammoStack, long seed, @NotNull List<ShotSpreadEntry> hitGroups) {
        // Shots are recorded only for players inside a game.
        if (targetGame != null && shooter instanceof ServerPlayer) {
            targetGame.getShotTracker().recordShot(shooter.getUUID(), seed);
        }

        for (ShotSpreadEntry hitGroup : hitGroups) {
            // Empty block or entity lists are skipped, so no empty packets are sent.
            if (!hitGroup.getBlockHits().isEmpty()) {
                sendHitsPacket(level, shooter, targetGame, hitGroup.getBlockHits());
            }

            if (!hitGroup.getEntityHits().isEmpty()) {
                handleEntityHits(gameManager, shooterData, level, shooter, targetGame, ammoStack, hitGroup.getEntityHits());
            }
        }
    }

    public static void handleEntityHits(@NotNull GameManager<?, ?, ?> gameManager, @NotNull GamePlayer<?> provider, @NotNull Level level, @NotNull LivingEntity shooter, @Nullable Game<?, ?, ?> targetGame, @NotNull ItemStack ammoStack, @NotNull List<EffectResult> hits) {
        // Hits count only if their entity still exists in this level and is alive when this runs.
        List<EffectResult> validHits = new ObjectArrayList<>(hits.size());
        for (EffectResult hit : hits) {
            Entity entity = level.getEntity(hit.getEntityId());
            if (entity != null && entity.isAlive()) validHits.add(hit);
        }

        if (validHits.isEmpty()) return;

        EntityHitResultsPacket packet = new EntityHitResultsPacket(shooter.getId(), validHits);
        if (targetGame != null) PacketSender.sendToTeam(packet, targetGame);
        else PacketSender.sendToAllPlayers(packet);

        // applyEntityHit looks up each entity again and rechecks it, so an entity that dies or is
        // removed partway through the list gets no further hits.
        for (EffectResult hit : validHits) applyEntityHit(gameManager, provider, level, shooter, hit, ammoStack);
    }

    public static @NotNull ItemStack getAmmoStack(@NotNull LivingEntity shooter) {
        // When riding a mounted weapon, the first bullet-type ammo component of the shooter's seat
        // supplies a new single-item stack. Without a seat or such a component, the main-hand
        // stack is used.
        if (shooter.getVehicle() instanceof MountedEntity vehicle) {
            MountedWeaponState seat = vehicle.getWeaponState(shooter);
            if (seat != null) {
                for (VehicleComponent component : seat.getComponents()) {
                    if (component instanceof AmmoComponent ammo && ammo.getAmmoType() == AmmoType.BULLET) {
                        return new ItemStack(ammo.getAmmoItem());
                    }
                }
            }
        }
        return shooter.getItemInHand(InteractionHand.MAIN_HAND);
    }

    private static void applyEntityHit(@NotNull GameManager<?, ?, ?> gameManager, @NotNull GamePlayer<?> provider, @NotNull Level level, @NotNull LivingEntity shooter, @NotNull EffectResult hit, @NotNull ItemStack ammoStack) {
        Entity entity = level.getEntity(hit.getEntityId());
        if (entity == null || !entity.isAlive()) return;

        // Living entities go through HitProcessor and ammo boxes get onHit; any other entity type
        // is ignored.
        if (entity instanceof LivingEntity livingEntity) {
            HitProcessor.processEntityHit(gameManager, provider, level, shooter, ammoStack, livingEntity, hit);
        } else if (entity instanceof AmmoBoxEntity ammoBox) {
            ammoBox.onHit(shooter);
        }
    }

    @Override
    public void shootBullet(@NotNull LivingEntity shooter, @NotNull GunItem gun, @NotNull RandomSource random, @NotNull Vec3 fromPos, @NotNull Vec3 forward) {
        // Only SelectionHolder shooters send anything. The dry-fire roll here runs on every shot,
        // whatever the penetration value.
        if (shooter instanceof SelectionHolder holder) {
            if (random.nextFloat() >= gun.getDryFireChance()) return;

            Game targetGame = holder.getGame();
            // The trail is sent unfinished and unattached, together with the shooter data.
            BulletTrail bulletTrail = new BulletTrail(gun.builtInRegistryHolder(), fromPos, forward, gun.getTrailStyle(), gun.getPenetration());
            BulletTrailPacket packet = new BulletTrailPacket(shooter.getId(), getShooterData(shooter), bulletTrail);

            if (targetGame != null) PacketSender.sendToTeam(packet, targetGame);
            else PacketSender.sendToAllPlayers(packet);

            this.addParticle(new DebugLine(fromPos.add(0, 0.1f, 0), forward.add(0, 0.1f, 0), 200, true, 0xFFF333F3));
        }
    }

    @Override
    public void sendHitEffects(@NotNull GameManager<H, ?, ?> gameManager, @NotNull ServerLevel level, @NotNull LivingEntity shooter, @NotNull List<EffectResult> hits, @NotNull RandomSource random, @NotNull Random random1, long time, long firstSeed, int batchIndex) {
        // Game and ammo come from the shooter itself; the random sources, time and seeds are not
        // passed on.
        if (shooter instanceof SelectionHolder holder) handleEntityHits(gameManager, provider, level, shooter, holder.getGame(), getAmmoStack(shooter), hits);
    }

    @Override
    public void sendImpactEffects(@NotNull GameManager<H, ?, ?> gameManager, @NotNull ServerLevel level, @NotNull LivingEntity shooter, @NotNull List<HitResult2> impactEffects) {
        if (shooter instanceof SelectionHolder holder) sendHitsPacket(level, shooter, holder.getGame(), impactEffects);
    }

    @Override
    public Vec3 getSpreadVector(@NotNull LivingEntity shooter, @NotNull RandomSource random, @NotNull ShotData shot, int pelletIndex, long seed) {
        float spreadAngle = 0f;
        // Spread comes from the main-hand gun's spread config and stays 0 when that item is not a
        // gun. The vertical term is always 0, whereas the client passes recoil pitch.
        if (shooter.getItemInHand(InteractionHand.MAIN_HAND).getItem() instanceof GunItem gun) spreadAngle = gun.getSpreadConfig().getSpread();

        Vec2 shooterRot = new Vec2(shooter.getXRot(), shooter.getYRot());
        SpreadPatternRegistry pattern = shot.getSpreadPattern();

        if (pattern != null) return getPatternDirection(shooterRot, pattern, pelletIndex, seed, spreadAngle, 0f);
        else return getRandomDirection(shooterRot, random, spreadAngle, 0f);
    }

    @Override
    @NotNull
    public Vec3 getAimOffset(@NotNull LivingEntity shooter, @NotNull GunItem gun) {
        // This is the client's hip-fire rotation without recoil, and it has no aiming branch.
        return gun.getBarrelOffset()
                .zRot((shooter.getXRot() + 90f) * Mth.DEG_TO_RAD - Mth.HALF_PI)
                .yRot(-shooter.getYRot() * Mth.DEG_TO_RAD - Mth.HALF_PI);
    }

    @Override
    public void addParticle(@NotNull DebugLine particle) {

    }

    @Override
    public void addTracer(@NotNull DebugTracer tracer) {

    }

    @Override
    protected @NotNull EntityFinder createTracker(@NotNull GameManager<H, ?, ?> gameManager, @NotNull ServerLevel level) {
        // This matches the client tracker: keyed on game time truncated to int.
        return new LevelEntityFinder(level, (int) level.getGameTime());
    }

}
