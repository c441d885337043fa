package com.cyvovia.blockfront;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * A thrown frag grenade: it goes off when its fuse burns down (or a bullet hits it), hurting everything near it
 * with its item's damage scale.
 */
public class FragGrenadeEntity extends GrenadeEntity {
    private static final float BASE_DAMAGE = 20.0F;

    public FragGrenadeEntity(@NotNull EntityType<? extends FragGrenadeEntity> type, @NotNull Level level) {
        super(type, level);
    }

    @Override
    public float getDamage() {
        return this.getItem().getItem() instanceof BombItem2 bomb ? BASE_DAMAGE * bomb.getDamageScale() : BASE_DAMAGE;
    }

    @Override
    protected float getEffectRadius() {
        return 5.0F;
    }

    @Override
    protected boolean isHittable() {
        return true;
    }

    @Override
    public void detonate() {
        if (this.getItem().getItem() instanceof BombItem2 bomb) {
            this.playSound(bomb.getExplodeSound(), 4.0F, 1.0F);
        }
        if (!this.level().isClientSide) {
            PacketSender.sendToAllPlayers(new ExplosionEffectPacket(DamageType2.GENERIC, this.position()));
        }
        super.detonate();
    }
}
