// Server side of a bullet's impact: glass struck by a bullet breaks; a living entity takes the hit's damage and bleeds.
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerContext;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class ProjectileImpactLogic {

    private ProjectileImpactLogic() {
    }

    public static void onProjectileImpactBlock(@NotNull Level level, @NotNull BlockHit hit, @NotNull LivingEntity shooter) {
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        if (!state.isAir() && state.getSoundType(level, pos, shooter) == SoundType.GLASS) {
            level.destroyBlock(pos, false);
        }
    }

    public static void applyProjectileDamage(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull PlayerContext<?> playerContext, @NotNull Level level,
                                             @NotNull LivingEntity shooter, @NotNull ItemStack weaponStack, @NotNull LivingEntity target, @NotNull EntityHit hit) {
        WeaponDamageHandler.applyWeaponDamage(level, shooter, weaponStack, target, hit.isHeadshot(), hit.getDamage(), hit.isTracer(), hit.shouldIgnite(), hit.isPenetration());
    }

    // A few blood particles scattered within the radius around the position.
    public static void spawnBloodEffect(@NotNull Level level, @NotNull Vec3 position, float radius) {
        RandomSource random = level.getRandom();
        for (int i = 0; i < 6; i++) {
            level.addParticle((ParticleOptions) ModParticles.BLOOD.get(),
                    position.x + (random.nextDouble() * 2.0D - 1.0D) * radius,
                    position.y + random.nextDouble() * radius,
                    position.z + (random.nextDouble() * 2.0D - 1.0D) * radius, 0.0D, 0.0D, 0.0D);
        }
    }
}
