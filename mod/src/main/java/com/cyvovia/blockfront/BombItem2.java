package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item used over a number of ticks and then thrown or placed: grenades, molotovs, ammo boxes.
 * A right click (or the use payload) arms the holder's use timer (DelayedItemAction on the server,
 * ItemUseTracker on the client), which counts {@link #getDuration()} ticks, then calls {@link #use}.
 */
public class BombItem2 extends ModItem implements WeaponItem {
    private static final float THROW_SPEED = 1.2F;
    private float damageScale = 1.0F;
    private float vehicleDamageScale = 1.0F;

    public BombItem2(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /** The entity thrown or placed on use (a frag grenade unless the item says otherwise), or null when its type is not registered. */
    @Nullable
    protected Entity createEntity(@NotNull Level level) {
        return EntityTypes.FRAG_GRENADE.get().create(level);
    }

    /** Scales the damage of the thrown grenade against players and mobs. */
    @NotNull
    public BombItem2 setDamageScale(float damageScale) {
        this.damageScale = damageScale;
        return this;
    }

    /** Scales the damage of the thrown grenade against vehicles. */
    @NotNull
    public BombItem2 setVehicleDamageScale(float vehicleDamageScale) {
        this.vehicleDamageScale = vehicleDamageScale;
        return this;
    }

    public float getDamageScale() {
        return this.damageScale;
    }

    public float getVehicleDamageScale() {
        return this.vehicleDamageScale;
    }

    @NotNull
    public DeployableKind getEffectType() {
        return this.getCategory();
    }

    @NotNull
    public DeployableKind getCategory() {
        return DeployableKind.FRAG;
    }

    /** Whether a use started sneaking places the entity at the feet instead of throwing it. */
    public boolean canPlaceOnGround() {
        return true;
    }

    /** Whether players and vehicles collide with the placed entity. */
    public boolean isCollidable() {
        return true;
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

    /** A right click: the client shows the use's progress, the server arms the holder's use timer. */
    @Override
    @NotNull
    public InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide()) {
            ItemUseTracker.start(this, player.isShiftKeyDown());
        } else if (player instanceof ServerPlayer serverPlayer) {
            this.onUseItem(BlockFrontMod.getInstance().getMatchContext(), serverPlayer.serverLevel(), serverPlayer, this, stack);
        }
        return InteractionResultHolder.consume(stack);
    }

    /** The use starts: the holder's use timer is armed with this item, sneaking or not, from now. */
    @Override
    public void onUseItem(@Nullable MatchContext<?, ?, ?> context, @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull WeaponItem weapon, @NotNull ItemStack stack) {
        if (context != null && context.getHost().getPlayerData(player) instanceof GamePlayerData data) {
            data.getItemUseTracker().arm(this, player.isShiftKeyDown(), level.getGameTime());
        }
    }

    /** Ticks the armed item waits before it is used. */
    public int getUseDelay() {
        return this.getDuration();
    }

    /** The armed use, run once its delay has passed. */
    public <H> void onDelayedUse(@NotNull H context, @NotNull ItemStack stack, @NotNull ServerLevel level, @NotNull ServerPlayer player, boolean planted, int heldTicks) {
        this.use(context, stack, level, player, planted, heldTicks);
    }

    /** Sets the armed item off at once (its holder died): it falls at the holder's feet. */
    public void trigger(@NotNull ItemStack stack, @NotNull ServerLevel level, @NotNull ServerPlayer player, int heldTicks) {
        this.use(this, stack, level, player, true, heldTicks);
    }

    /**
     * Throws (or, after a long hold, drops) one item of the stack as its entity.
     *
     * @param placed  true when the use was started with sneak held: the entity is dropped at the
     *                player's feet instead of thrown
     * @param heldTicks the ticks the use was held
     */
    public <H> void use(@NotNull H host, @NotNull ItemStack stack, @NotNull ServerLevel level, @NotNull ServerPlayer player, boolean placed, int heldTicks) {
        Entity entity = this.createEntity(level);
        if (entity == null || stack.isEmpty()) {
            return;
        }
        Vec3 eye = player.getEyePosition();
        entity.setPos(eye.x, eye.y - 0.1, eye.z);
        if (!placed || !this.canPlaceOnGround()) {
            float power = Math.min(1.0F, heldTicks / (float) Math.max(1, this.getDuration()));
            entity.setDeltaMovement(player.getLookAngle().scale(THROW_SPEED * power));
        }
        if (entity instanceof Projectile projectile) {
            // The thrower is not struck by what leaves his hand.
            projectile.setOwner(player);
        }
        if (entity instanceof GrenadeEntity grenade) {
            grenade.thrower = player;
            grenade.owner = player;
            grenade.setItem(stack);
            // A supply bag does not go off: it supplies until its lifetime ends.
            grenade.setFuse(grenade instanceof SupplyBagEntity ? 0 : this.getFuseTicks());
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
        MEDICAL_BAG,
        AMMO_BOX,
        LANDMINE
    }
}
