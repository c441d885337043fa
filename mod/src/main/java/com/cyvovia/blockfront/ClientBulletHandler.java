/*
 * Client-side shot hooks for the local player. They add cosmetic bullet trails to the shared trail
 * renderer list and spawn entity and block hit effects through ClientHitEffects. They also derive
 * spread and barrel offset from the static client spread, recoil and aiming state. Debug lines and
 * tracers are recorded only while the debug overlay is open.
 */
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
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side bullet handler.
 * Extends the common ShotInstance with client-only functionality like particles,
 * tracers, and local effects for immediate visual feedback.
 */
public class ClientBulletHandler extends ShotInstance<ClientLevel, LocalPlayer, ClientProvider, ClientModManager> {

    /**
     * Kept for the debug overlay checks in addParticle and addTracer. The effect methods fetch the
     * instance with Minecraft.getInstance() instead.
     */
    @NotNull
    private final Minecraft minecraft;

    public ClientBulletHandler(@NotNull Minecraft minecraft, @NotNull ClientProvider provider, @NotNull DamageConfig damage) {
        super(provider, damage);
        this.minecraft = minecraft;
    }

    /**
     * Shoots a single bullet in the direction of the player's view.
     * Used for local weapon shots.
     *
     * @param player The local player shooting.
     * @param gun The gun being shot.
     * @param random Random source.
     * @param fromPos Position the shot originates from.
     * @param forward Direction the gun is pointing.
     */
    @Override
    public void shootBullet(@NotNull LocalPlayer player, @NotNull GunItem gun, @NotNull RandomSource random, @NotNull Vec3 fromPos, @NotNull Vec3 forward) {
        this.fireBullet(player, gun, random, fromPos, forward);
    }

    /**
     * Creates and fires a cosmetic bullet trail for local rendering.
     */
    @Nullable
    public BulletTrail fireBullet(@NotNull LocalPlayer player, @NotNull GunItem gun, @NotNull RandomSource random, @NotNull Vec3 fromPos, @NotNull Vec3 forward) {
        // A penetration value of -1 adds a dry-fire roll: a trail is created only when the random
        // float is below the chance. For example, with a chance of 0.3, a roll of 0.5 returns null
        // and nothing is drawn. For any other value there is no roll.
        int penetration = gun.getPenetration();

        if (penetration == -1) {
            float dryFireChance = gun.getDryFireChance();
            if (random.nextFloat() >= dryFireChance) {
                return null;
            }
        }

        // The trail is finished and attached to the player before it joins the static renderer
        // list that draws it.
        BulletTrail bulletTrail = new BulletTrail(gun.builtInRegistryHolder(), fromPos, forward, gun.getTrailStyle(), penetration).finish().attachTo(player);
        BulletTrailRenderer.trails.add(bulletTrail);
        // This line goes through addParticle, so it is recorded only while the debug screen is
        // shown.
        this.addParticle(new DebugLine(fromPos.add(0, 0.1f, 0), forward.add(0, 0.1f, 0), 200, true, 0xFFF333F3));
        return bulletTrail;
    }

    @Override
    public void sendHitEffects(@NotNull ClientModManager clientModManager, @NotNull ClientLevel level, @NotNull LocalPlayer player, @NotNull List<EffectResult> hits, @NotNull RandomSource random, @NotNull Random random1, long time, long firstSeed, int batchIndex) {
        final Minecraft minecraft = Minecraft.getInstance();
        for (EffectResult r : hits) {
            // Only entities that exist in the client level and are living get hit effects; other
            // ids are skipped.
            if (level.getEntity(r.getEntityId()) instanceof LivingEntity livingEntity) {
                ClientHitEffects.spawnEntityHit(minecraft, clientModManager, level, random, random1, player, livingEntity, r.getPosition(), r.getHitType(), r.getExtraData());
            }
        }
    }

    @Override
    public void sendImpactEffects(@NotNull ClientModManager clientModManager, @NotNull ClientLevel level, @NotNull LocalPlayer player, @NotNull List<HitResult2> impactEffects) {
        final Minecraft minecraft = Minecraft.getInstance();
        RandomSource random = level.getRandom();

        for (HitResult2 hit : impactEffects) {
            ClientHitEffects.spawnBlockHit(minecraft, clientModManager, level, random, player, player, hit, 0);
        }

        // After every block impact has its own effect, one extra last-impact effect plays for the
        // final entry, relative to the eye position. This happens only when hit feedback is
        // enabled and the list is not empty.
        if (!impactEffects.isEmpty() && isHitFeedbackEnabled()) {
            HitResult2 last = impactEffects.getLast();
            ClientHitEffects.playLastImpact(minecraft, level, last, player.getEyePosition(), random);
        }
    }

    @Override
    protected boolean isHoldingGun(@NotNull LocalPlayer player) {
        ItemStack stack = player.getMainHandItem();
        // Relies on the static aiming flag, so while aiming this reports false even when the gun
        // is ready.
        return stack.getItem() instanceof GunItem && GunItem.isReady(stack) && !GunItem.aiming;
    }

    @Override
    public Vec3 getSpreadVector(@NotNull LocalPlayer player, @NotNull RandomSource random, @NotNull ShotData shotData, int pelletIndex, long baseSeed) {
        // Rotation is packed as (pitch, yaw).
        Vec2 playerRot = new Vec2(player.getXRot(), player.getYRot());

        // A spread pattern picks the direction from the pellet index and base seed; otherwise the
        // random source decides. Both take the client's horizontal spread and current recoil
        // pitch.
        SpreadPatternRegistry pattern = shotData.getSpreadPattern();
        if (pattern != null) {
            return getPatternDirection(playerRot, pattern, pelletIndex, baseSeed, ClientSpread.horizontal, ClientRecoil.pitch);
        } else {
            return getRandomDirection(playerRot, random, ClientSpread.horizontal, ClientRecoil.pitch);
        }
    }

    @Override
    public @NotNull Vec3 getAimOffset(@NotNull LocalPlayer player, @NotNull GunItem gun) {
        // In hip fire, the barrel offset is rotated by pitch (minus recoil) around z and then by
        // yaw around y. For example, at pitch 0 with no recoil, the z angle is π/2 − π/2 = 0, so
        // only the yaw turn applies. While aiming, the fixed aim offset is returned unrotated.
        if (!GunItem.aiming) {
            return gun.getBarrelOffset()
                    .zRot((player.getXRot() + 90f - ClientRecoil.pitch) * Mth.DEG_TO_RAD - Mth.HALF_PI)
                    .yRot(-player.getYRot() * Mth.DEG_TO_RAD - Mth.HALF_PI);
        }
        return gun.getAimBarrelOffset();
    }

    @Override
    public void addParticle(@NotNull DebugLine particle) {
        if (!this.minecraft.getDebugOverlay().showDebugScreen()) {
            return;
        }
        DebugRenderer.lines.add(particle);
    }

    @Override
    public void addTracer(@NotNull DebugTracer tracer) {
        if (!this.minecraft.getDebugOverlay().showDebugScreen()) {
            return;
        }
        DebugRenderer.tracers.add(tracer);
    }

    @Override
    protected @NotNull EntityFinder createTracker(@NotNull ClientModManager clientModManager, @NotNull ClientLevel level) {
        // The finder is keyed on the level's game time truncated to int.
        return new LevelEntityFinder(level, (int) level.getGameTime());
    }
}
