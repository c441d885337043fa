package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A timed-use item that acts on the game instead of throwing an entity (planting or defusing the
 * bomb): when the use timer runs out, {@link #onCompleted} runs if {@link #canPerform} allows it.
 */
public abstract class CustomItem extends BombItem2 {
    public CustomItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    public abstract void onCompleted(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull ServerLevel level, @NotNull Player user, @NotNull CustomItem item, @NotNull ItemStack stack);

    public abstract boolean canPerform(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull Level level, @NotNull Player player, @NotNull CustomItem item, @NotNull ItemStack stack);

    @NotNull
    public abstract String getDescriptionKey();

    public abstract int getColor();

    @NotNull
    public abstract ResourceLocation getIcon();

    public abstract int getMaxCharges();

    @NotNull
    public abstract SoundEvent getUseSound();

    @Override
    @Nullable
    protected Entity createEntity(@NotNull Level level) {
        return null;
    }

    /** The use starts: the timer is armed, and a game with bomb objectives hears of it. */
    @Override
    public void onUseItem(@Nullable MatchContext<?, ?, ?> context, @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull WeaponItem weapon, @NotNull ItemStack stack) {
        super.onUseItem(context, level, player, weapon, stack);
        if (context != null && context.getGameByPlayer(player.getUUID()) instanceof ObjectiveRules rules) {
            rules.onItemUse(level, player, stack);
        }
    }

    @Override
    public <H> void use(@NotNull H host, @NotNull ItemStack stack, @NotNull ServerLevel level, @NotNull ServerPlayer player, boolean placed, int heldTicks) {
        MatchContext<?, ?, ?> matchContext = BlockFrontMod.getInstance().getMatchContext();
        Game<?, ?, ?> game = matchContext == null ? null : matchContext.getGameByPlayer(player.getUUID());
        if (game != null && this.canPerform(matchContext, game, level, player, this, stack)) {
            this.onCompleted(matchContext, level, player, this, stack);
        }
    }
}
