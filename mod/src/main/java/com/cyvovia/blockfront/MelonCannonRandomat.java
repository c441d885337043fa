/*
 * Puts a newly built melon cannon gun into the main hand of each active player that can be looked
 * up when the event starts. Ticking and ending do nothing, so nothing in this class takes the gun
 * back.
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

import com.cyvovia.blockfront.common.player.PlayerContext;

public class MelonCannonRandomat extends Randomat {

    @Override
    public void onTick(@NotNull RandomatContext randomatContextIn, @NotNull PlayerContext<?> playerContext, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
    }

    @Override
    public void onStart(@NotNull RandomatContext randomatContextIn, @NotNull Player randomatPlayer, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
        for (UUID uuid : activePlayersIn) {
            // A null result means the UUID has no matching server player, and that player is
            // simply skipped.
            ServerPlayer serverPlayer = InteractionRules.getPlayer(uuid);
            if (serverPlayer != null) {
                // setItemInHand replaces whatever the main-hand slot held, so any previous item
                // there is lost rather than moved.
                serverPlayer.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ItemRegistry.gunMelonCannon.get()));
            }
        }
    }

    @Override
    public void onEnd(@NotNull RandomatContext randomatContextIn, @NotNull Level level, @NotNull Set<UUID> activePlayersIn) {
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
