package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A grenade-like item whose entity is a {@link GrenadeEntity}: armed by a delayed use ({@link DelayedItemAction}),
 * then thrown, or dropped at the feet when the use was started sneaking.
 */
public abstract class GrenadeBase extends BombItem2 {

    public GrenadeBase(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    @Override
    protected abstract GrenadeEntity createEntity(@NotNull Level level);

    @NotNull
    public GrenadeType getGrenadeType() {
        return this.getEntityCategory();
    }

    @NotNull
    public GrenadeType getEntityCategory() {
        return GrenadeType.FRAG;
    }

    @Override
    @NotNull
    public DeployableKind getEffectType() {
        return DeployableKind.valueOf(this.getGrenadeType().name());
    }

    /** Ticks from the throw until the entity goes off; a landmine has none (it goes off when triggered). */
    public int getDurationTicks() {
        return this.getGrenadeType() == GrenadeType.LANDMINE ? 0 : super.getFuseTicks();
    }

    @Override
    public int getFuseTicks() {
        return this.getDurationTicks();
    }

    /** Whether a sneaking use drops it at the feet (planted) instead of throwing it. */
    public boolean isPlantable() {
        return this.canPlaceOnGround();
    }

    public boolean canPlantOnWater() {
        return true;
    }

    @NotNull
    public SoundEvent getPlaceSound() {
        return this.getThrowSound();
    }

    @Override
    public <H> void use(@NotNull H host, @NotNull ItemStack stack, @NotNull ServerLevel level, @NotNull ServerPlayer player, boolean repeat, int heldTicks) {
        boolean plant = repeat && this.isPlantable() && (this.canPlantOnWater() || !player.isInWater());
        super.use(host, stack, level, player, plant, heldTicks);
        if (plant) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(), this.getPlaceSound(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    public enum GrenadeType {
        FRAG,
        FIRE,
        SMOKE,
        FLASH,
        DECOY,
        MEDICAL_BAG,
        AMMO_BOX,
        LANDMINE
    }
}
