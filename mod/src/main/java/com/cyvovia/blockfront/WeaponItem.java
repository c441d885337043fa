package com.cyvovia.blockfront;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An item that acts when its holder sends the use-item payload (UseItemPayload).
 */
public interface WeaponItem {

    void onUseItem(@Nullable MatchContext<?, ?, ?> context, @NotNull ServerLevel level, @NotNull ServerPlayer player, @NotNull WeaponItem weapon, @NotNull ItemStack stack);
}
