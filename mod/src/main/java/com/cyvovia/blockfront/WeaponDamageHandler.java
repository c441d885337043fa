/*
 * Applies one gun hit from a shooter to a target. The hit ends early if the stack is not a GunItem
 * or InteractionRules forbids the pair. Damage then comes from the gun's stats, less
 * damageReduction, cut for SupportEntity shooters, and scaled by the game multiplier for player
 * targets. Invulnerable or dead players are skipped. A landed primary hit reaches onArmorHit,
 * which updates round data when the chestplate has a hit effect.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerRoundData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class WeaponDamageHandler {
    public static void applyWeaponDamage(@Nonnull Level level, @Nonnull LivingEntity shooter,
                                         @Nullable ItemStack weaponStack, @Nonnull LivingEntity target,
                                         boolean isHeadshot, float damageReduction, boolean allowHeadshots,
                                         boolean incendiary, boolean isPrimaryHit) {
        if (weaponStack == null || !(weaponStack.getItem() instanceof GunItem weaponItem)) return;

        if (!InteractionRules.canDamage(shooter, target)) return;

        // The headshot choice below is read back from the source rather than from isHeadshot
        // directly.
        FirearmDamageSource damageSource = new FirearmDamageSource(level, shooter, weaponStack, isHeadshot, damageReduction > 0, allowHeadshots, incendiary);
        GunStats stats = weaponItem.getStats();
        float baseDamage = damageSource.isHeadshot() ? stats.getHeadshotDamage() : stats.getDamage();
        // Example: body damage 10 with reduction 2 gives 8. A SupportEntity shooter then deals
        // 1.6, and a game multiplier of 0.5 leaves 0.8. A reduction at or above the base damage
        // stops the hit at the check below.
        float damage = baseDamage - damageReduction;

        if (shooter instanceof SupportEntity) {
            damage /= 5.0F;
        }

        if (damage <= 0f) return;

        if (target instanceof Player player) {
            UUID uuid = player.getUUID();
            PlayerRoundData data = PlayerDataManager.getRoundData(uuid);
            if (data.isInvulnerable() || player.getHealth() <= 0 || !player.isAlive()) return;

            if (MatchManager.getInstance().getGame(uuid) instanceof ScaledDamageGame scaledGame) {
                damage *= scaledGame.getDamageMultiplier();
            }
        }

        // Apply the damage only if positive
        if (damage > 0f) {
            // Clearing both timers lets back-to-back hits land; otherwise hurt ignores or trims
            // damage during the target's invulnerability window.
            target.hurtTime = 0;
            target.invulnerableTime = 0;

            boolean damaged = target.hurt(damageSource, damage);

            if (damaged) {
                // Removes the knockback that hurt just applied.
                target.setDeltaMovement(0, 0, 0);

                if (isPrimaryHit) {
                    onArmorHit(level, shooter, weaponStack, target);
                }
            }
        }
    }

    private static void onArmorHit(@Nonnull Level level, @Nonnull LivingEntity shooter,
                                   @Nonnull ItemStack weaponStack, @Nonnull LivingEntity target) {
        ItemStack chestpiece = target.getItemBySlot(EquipmentSlot.CHEST);

        if (chestpiece.getItem() instanceof ChestArmorItem armor) {
            if (armor.hasHitEffect() && target instanceof ServerPlayer player) {
                PlayerRoundData data = PlayerDataManager.getRoundData(target.getUUID());
                // Health is read after hurt, so a lethal hit goes to onArmoredDeath.
                if (target.getHealth() <= 0) {
                    data.onArmoredDeath(level, player);
                } else {
                    data.onArmoredHit(player, shooter, weaponStack);
                }
            }
        }
    }
}
