/*
 * Tracks one credit's life in client ticks. It also eases a scale value that the credits screen
 * uses for the card's fade, and keeps the previous tick's scale so frames can interpolate.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class CreditEntry {
    private static final int DURATION_TICKS = 180;

    private final @NotNull String name;
    private final @NotNull UUID uuid;
    private final @NotNull String titleKey;
    private int tickCount = 0;
    private float scale = 1f;
    private float previousScale = 1f;

    public CreditEntry(@NotNull UUID uuid, @NotNull String name, @NotNull String titleKey) {
        this.uuid = uuid;
        this.name = name;
        this.titleKey = titleKey;
    }

    public boolean tick(@NotNull Minecraft minecraft) {
        if (this.tickCount == 0) {
            // Narration fires once, on the first tick only.
            minecraft.getNarrator().sayNow(Component.literal(name + ". " + Component.translatable(this.titleKey).getString()));
        }
        // Post-increment: the call that finds the count already at 180 returns true, so the entry
        // ends on its 181st tick.
        if (this.tickCount++ >= DURATION_TICKS) {
            return true;
        }

        this.previousScale = this.scale;
        // Scale moves 7.5% toward 0 each tick until the count passes 135, then eases back toward
        // 1. The first step gives 1 + 0.075 × (0 − 1) = 0.925.
        this.scale = Mth.lerp(0.075f, this.scale, this.tickCount > (DURATION_TICKS - 45) ? 1f : 0f);

        return false;
    }

    public @NotNull UUID getUUID() {
        return this.uuid;
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull String getTitleKey() {
        return this.titleKey;
    }

    public float getInterpolatedScale(float partialTicks) {
        return PositionHelper.lerpFloat(this.scale, this.previousScale, partialTicks);
    }
}
