package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.NotNull;

/**
 * The client's left-click filter: a click that would start breaking a block the current game's map
 * forbids breaking is dropped before it reaches the host (the server refuses the break anyway).
 * Guns and other clickable items keep their clicks.
 */
public final class ClickHandler {

    public boolean shouldCancelClick(@NotNull Minecraft minecraft) {
        final LocalPlayer player = minecraft.player;
        final ClientModManager manager = ClientModManager.getInstance();
        final Game<?, ?, ?> game = manager != null ? manager.getGame() : null;
        if (player == null || minecraft.level == null || game == null || minecraft.screen != null) return false;
        if (player.getMainHandItem().getItem() instanceof ClickableItem) return false;
        if (!(minecraft.hitResult instanceof BlockHitResult hit) || hit.getType() != HitResult.Type.BLOCK) return false;
        final Block block = minecraft.level.getBlockState(hit.getBlockPos()).getBlock();
        return !game.getMap().canBreakBlock(player, block);
    }
}
