package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Represents the source of damage originating from a grenade.
 * <p>
 * It extends {@link WeaponDamageSource} with the position the damage came from,
 * in addition to the responsible entity and the item used.
 * </p>
 */
public final class GrenadeDamageSource extends WeaponDamageSource {

    private final Vec3 position;

    /**
     * Constructs a new GrenadeDamageSource.
     *
     * @param entity the entity that is the source of the damage.
     * @param weapon the item stack used for the attack.
     * @param position the position the damage originated from.
     */
    public GrenadeDamageSource(@Nonnull Entity entity, @Nonnull ItemStack weapon, @Nonnull Vec3 position) {
        // The entity is used before the superclass constructor finishes, so a null entity fails
        // here rather than later.
        super(entity.level().damageSources().explosion(null, null).typeHolder(), entity, weapon);
        this.position = position;
    }

    /**
     * Retrieves the death message to display when an entity is killed by a grenade.
     *
     * <p>If there is a direct causing entity, the message includes its name as well as
     * the victim's name and the grenade. Otherwise, it names only the victim and the grenade.</p>
     *
     * @param entity the living entity that died.
     * @return a {@link Component} representing the localized death message.
     */
    @Nonnull
    public Component getLocalizedDeathMessage(@Nonnull LivingEntity entity) {
        // Both keys put the victim first and the weapon name last. The ".entity" key places the
        // getDirectEntity name in between, so translations must keep that order.
        if (this.getDirectEntity() == null) return Component.translatable("death.attack.weapon.grenade",
                entity.getDisplayName(),
                this.getWeapon().getHoverName()
        );

        return Component.translatable("death.attack.weapon.grenade.entity",
                entity.getDisplayName(),
                this.getDirectEntity().getDisplayName(),
                this.getWeapon().getHoverName()
        );
    }

    /**
     * Returns the stored position in place of the inherited result.
     */
    @Override
    public Vec3 getSourcePosition() {
        return this.position;
    }
}
