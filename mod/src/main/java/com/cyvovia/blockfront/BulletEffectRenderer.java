package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Client effects of bullet hits, for the shot trace and the hit packets: block hits and entity
 * hits are played through {@link BlockEffects}. Nothing plays outside a client level or before
 * the client mod manager and the local player exist.
 */
@OnlyIn(Dist.CLIENT)
public final class BulletEffectRenderer {
    private BulletEffectRenderer() {
    }

    public static void spawnBlockHitEffects(@Nonnull Level level, @Nonnull RandomSource random, @Nullable LivingEntity shooter, @Nonnull BlockHit hit, int ownerId) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientModManager manager = ClientModManager.getInstance();
        if (manager == null || minecraft.player == null || !(level instanceof ClientLevel clientLevel)) return;
        BlockEffects.onBlockBroken(minecraft, manager, clientLevel, random, minecraft.player, shooter, hit, ownerId);
    }

    public static void spawnEntityHitEffects(@Nonnull Level level, @Nonnull RandomSource random, @Nonnull LivingEntity shooter, @Nonnull LivingEntity target, boolean headshot, @Nonnull Direction direction, @Nonnull Vec3 hitPos) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientModManager manager = ClientModManager.getInstance();
        if (manager == null || !(level instanceof ClientLevel clientLevel)) return;
        BlockEffects.playBulletHitEffects(minecraft, manager, clientLevel, random, new Random(random.nextLong()), shooter, target, hitPos, direction, headshot);
    }

    public static void spawnLivingHitEffects(@Nonnull Level level, @Nonnull RandomSource random, @Nonnull LivingEntity shooter, @Nonnull LivingEntity target, @Nonnull Vec3 hitPos, @Nonnull Direction direction, boolean headshot) {
        spawnEntityHitEffects(level, random, shooter, target, headshot, direction, hitPos);
    }
}
