/*
 * Base type for client-tick callbacks: a subclass implements onClientTick and receives the tick
 * event together with the client objects, the player state and data, the current client game, an
 * in-match flag and the partial tick.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;

@OnlyIn(Dist.CLIENT)
public abstract class ClientTickListener {
    /**
     * localPlayer, level and clientGame may be null, so implementations must check them before
     * use.
     */
    public abstract void onClientTick(@Nonnull TickEvent.ClientTickEvent event, @Nonnull Minecraft minecraft,
                                      @Nullable LocalPlayer localPlayer, @Nullable ClientLevel level,
                                      @Nonnull PlayerState playerState, @Nonnull BlockfrontPlayerData state,
                                      @Nullable Game<?, ?, ?, ?> clientGame, boolean inMatch, float partialTick);
}
