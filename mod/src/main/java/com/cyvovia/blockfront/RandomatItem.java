package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * The randomat: used by a player in a running traitor round, it sets off a random {@link Randomat}
 * for the rest of the round and is used up.
 */
public class RandomatItem extends ModItem {
    public RandomatItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        final ItemStack stack = player.getItemInHand(hand);
        final MatchContext<?, ?, ?> context = BlockFrontMod.getInstance().getMatchContext();
        if (!(player instanceof ServerPlayer serverPlayer) || context == null
                || !(context.getGame(player.getUUID()) instanceof RandomatContext game) || !game.startRandomat(serverPlayer)) {
            return InteractionResultHolder.pass(stack);
        }
        stack.shrink(1);
        return InteractionResultHolder.success(stack);
    }
}
