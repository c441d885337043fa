package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A melee weapon (knives, spade, sword, wrench): its model variant, the sound of a hit, its swing sound set and the
 * knockback of a hit, set while the item registers. Held in the main hand it adds its attack damage to the holder's.
 */
public abstract class BaseMeleeItem extends ModItem {
    private static final float ATTACK_DAMAGE = 9.0F;
    private int variant = 0;
    @Nullable
    private DeferredHolder<SoundEvent, SoundEvent> hitSound;
    @Nullable
    private FireSoundKind soundKind;
    private float knockback = 0.0F;

    protected BaseMeleeItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties.attributes(ItemAttributeModifiers.builder().add(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(BASE_ATTACK_DAMAGE_ID, ATTACK_DAMAGE, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND).build()));
    }

    /** A hit with this weapon: its hit sound plays at the target, which is pushed away from the attacker by the knockback. */
    @Override
    public boolean hurtEnemy(@NotNull ItemStack stack, @NotNull LivingEntity target, @NotNull LivingEntity attacker) {
        if (this.hitSound != null) {
            target.level().playSound(null, target.getX(), target.getY(), target.getZ(), this.hitSound.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
        if (this.knockback > 0.0F) {
            target.knockback(this.knockback, Mth.sin(attacker.getYRot() * Mth.DEG_TO_RAD), -Mth.cos(attacker.getYRot() * Mth.DEG_TO_RAD));
        }
        return true;
    }

    @NotNull
    public BaseMeleeItem setVariant(int variant) {
        this.variant = variant;
        return this;
    }

    @NotNull
    public BaseMeleeItem setHitSound(@NotNull DeferredHolder<SoundEvent, SoundEvent> hitSound) {
        this.hitSound = hitSound;
        return this;
    }

    @NotNull
    public BaseMeleeItem setSoundKind(@NotNull FireSoundKind soundKind) {
        this.soundKind = soundKind;
        return this;
    }

    @NotNull
    public BaseMeleeItem setKnockback(float knockback) {
        this.knockback = knockback;
        return this;
    }
}
