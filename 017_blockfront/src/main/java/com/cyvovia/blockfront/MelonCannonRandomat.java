/*
 * Gives each online player in the given set a melon cannon in the main hand when the randomat
 * starts. The kill and end hooks do nothing, so this class never takes the weapon back. The name
 * and description are returned as translation keys.
 */
package com.cyvovia.blockfront;

import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

import com.cyvovia.blockfront.common.player.GamePlayer;

public class MelonCannonRandomat extends Randomat {
    @Override
    public void onKill(@NotNull GameState2 gameState, @NotNull GamePlayer<?> player, @NotNull Level level, @NotNull Set<UUID> players) {

    }

    @Override
    public void onStart(@NotNull GameState2 gameState, @NotNull Player player, @NotNull Level level, @NotNull Set<UUID> players) {
        // Whatever the player held in the main hand is overwritten, not moved to the inventory.
        // UUIDs with no online player (null from GameUtils.getPlayer) are skipped.
        for (UUID uuid : players) {
            final ServerPlayer playerServer = GameUtils.getPlayer(uuid);
            if (playerServer != null) {
                playerServer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.gunMelonCannon.get()));
            }
        }
    }

    @Override
    public void onEnd(@NotNull GameState2 gameState, @NotNull Level level, @NotNull Set<UUID> players) {

    }

    @Override
    public @NotNull String getName() {
        return "bf.message.gamemode.ttt.randomat.melon.cannon";
    }

    @Override
    public @NotNull String getDescription() {
        return "bf.message.gamemode.ttt.randomat.melon.cannon.desc";
    }
}
