/*
 * Defines one unit of per-tick client work, which ClientTickHandler runs in a fixed order; every
 * subclass receives the same snapshot of client state for the tick.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerRoundData;

@OnlyIn(Dist.CLIENT)
public abstract class ClientTickModule {
    /**
     * player, clientLevel and match may be null, and isUnderground is false whenever player or
     * level is missing. deltaTime carries the value of GuiDraw.getRenderTime().
     */
    public abstract void tick(
            @Nonnull TickEvent.ClientTickEvent event,
            @Nonnull Minecraft minecraft,
            @Nullable LocalPlayer player,
            @Nullable ClientLevel clientLevel,
            @Nonnull PlayerRoundData roundData,
            @Nonnull PlayerProfile profile,
            @Nullable Match<?, ?, ?, ?> match,
            boolean isUnderground,
            float deltaTime
    );
}
