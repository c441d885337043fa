/*
 * On the client side at the end of each player tick, looks up that player's PlayerState by
 * m_20148_, runs tick then clientTick with the current client game and the local player, and calls
 * m_20260_(false) on the player while the state reports aiming.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

@OnlyIn(Dist.CLIENT)
public final class PlayerTickHandler {
    public static void onPlayerTick(@Nonnull TickEvent.PlayerTickEvent event) {
        // The start phase and server-side ticks are ignored, so the state advances once per player
        // per client tick.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.CLIENT) {
            return;
        }

        LocalPlayer localPlayer = Minecraft.m_91087_().f_91074_;
        // event.player can be any player ticked on the client; the local player is passed
        // alongside it so clientTick can tell them apart.
        Player player = event.player;

        Game<?, ?, ?, ?> match = GameManager.getInstance().getClientGame();
        PlayerState state = PlayerDataManager.getPlayerState(player.m_20148_());
        state.tick(player);
        state.clientTick(match, localPlayer, player);

        if (state.isAiming()) {
            player.m_20260_(false);
        }
    }
}
