/*
 * Declares one client-only hook that receives the client, the local player, a player model, a
 * PlayerState, another client player and a partial tick.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import com.cyvovia.blockfront.common.player.PlayerState;

public interface ArmRenderer {

    /**
     * OnlyIn(CLIENT) removes this method on the server side, so it may only be called from client
     * code.
     */
    @OnlyIn(Dist.CLIENT)
    void renderArms(Minecraft mc, LocalPlayer player, PlayerModel<?> playerModel, PlayerState playerState, AbstractClientPlayer thisPlayer, float partialTick);
}
