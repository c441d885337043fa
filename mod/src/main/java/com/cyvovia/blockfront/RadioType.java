package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * What the radio calls in: the team stat holding its cooldown in ticks (Team.onUpdate counts it
 * down), the full cooldown, whether a call targets a waypoint, and its name and HUD icon.
 */
public final class RadioType {
    @NotNull private final Scoreboard cooldownStat;
    private final int maxCooldown;
    private final boolean waypoint;
    @NotNull private final String locale;
    @NotNull private final ResourceLocation icon;

    public RadioType(@NotNull Scoreboard cooldownStat, int maxCooldown, boolean waypoint, @NotNull String locale, @NotNull ResourceLocation icon) {
        this.cooldownStat = cooldownStat;
        this.maxCooldown = maxCooldown;
        this.waypoint = waypoint;
        this.locale = locale;
        this.icon = icon;
    }

    @NotNull
    public Scoreboard getCooldownStat() {
        return this.cooldownStat;
    }

    public int getMaxCooldown() {
        return this.maxCooldown;
    }

    public boolean hasCooldown() {
        return this.maxCooldown > 0;
    }

    public boolean isWaypoint() {
        return this.waypoint;
    }

    @NotNull
    public String getLocale() {
        return this.locale;
    }

    @NotNull
    public ResourceLocation getIcon() {
        return this.icon;
    }
}
