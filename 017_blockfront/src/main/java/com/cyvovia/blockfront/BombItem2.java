package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item used over a number of ticks and then thrown or placed: grenades, molotovs, ammo boxes.
 * The use timer (ItemUseTimer on the server, UseProgressTracker on the client) counts
 * {@link #getDuration()} ticks, then calls {@link #use}.
 */
public abstract class BombItem2 extends ModItem {
    private static final float THROW_SPEED = 1.2F;

    public BombItem2(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /** The entity thrown or placed on use, or null when the entity type is not registered. */
    @Nullable
    protected abstract Entity createEntity(@NotNull Level level);

    @NotNull
    public DeployableKind getEffectType() {
        return DeployableKind.FRAG;
    }

    /** Ticks from the throw until the thrown entity goes off. */
    public int getFuseTicks() {
        return 80;
    }

    /** Ticks of holding the use before the item is thrown or placed. */
    public int getDuration() {
        return 10;
    }

    public boolean showsUseProgress() {
        return getDuration() > 0;
    }

    public boolean canTargetSelf() {
        return true;
    }

    public boolean canTargetOthers() {
        return true;
    }

    @NotNull
    public SoundEvent getThrowSound() {
        return Sounds.itemGrenadeThrow.get();
    }

    @NotNull
    public SoundEvent getExplodeSound() {
        return Sounds.ambientExplosionGrenadeNose.get();
    }

    /**
     * Throws (or, after a long hold, drops) one item of the stack as its entity.
     *
     * @param repeat  true when the use was started with sneak held: the entity is dropped at the
     *                player's feet instead of thrown
     * @param heldTicks the ticks the use was held
     */
    public <H> void use(@NotNull H host, @NotNull ItemStack stack, @NotNull ServerLevel level, @NotNull ServerPlayer player, boolean repeat, int heldTicks) {
        Entity entity = this.createEntity(level);
        if (entity == null || stack.isEmpty()) {
            return;
        }
        Vec3 eye = player.getEyePosition();
        entity.setPos(eye.x, eye.y - 0.1, eye.z);
        if (!repeat) {
            float power = Math.min(1.0F, heldTicks / (float) Math.max(1, this.getDuration()));
            entity.setDeltaMovement(player.getLookAngle().scale(THROW_SPEED * power));
        }
        level.addFreshEntity(entity);
        level.playSound(null, player.getX(), player.getY(), player.getZ(), this.getThrowSound(), SoundSource.PLAYERS, 1.0F, 1.0F);
        stack.shrink(1);
    }

    public enum DeployableKind {
        FRAG,
        FIRE,
        SMOKE,
        FLASH,
        DECOY,
        AMMO_BOX
    }
}
