package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * A held item that poses the holder's arms (flag, medic bag, ammo box) instead of the default held-item pose.
 */
public interface ArmAnimation {
    void animateArm(@NotNull Minecraft minecraft, boolean isFirstPersonArm, @NotNull PlayerModel<?> model, @NotNull ClientPlayerData playerData,
                    @NotNull AbstractClientPlayer player, float ageInTicks, float partialTick);
}
