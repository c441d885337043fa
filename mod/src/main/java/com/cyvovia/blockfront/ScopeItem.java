package com.cyvovia.blockfront;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

/**
 * An item the player looks through: using it (holding the use key) keeps it in use, and while it
 * is, the client camera zooms in.
 */
public class ScopeItem extends ModItem {
    public ScopeItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        player.startUsingItem(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }
}
