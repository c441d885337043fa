package com.cyvovia.blockfront;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A player's hidden role in the traitor mode. PENDING is held until roles are handed out.
 */
public enum PlayerRole {
    PENDING("Pending", 0xAAAAAA),
    INNOCENT("Innocent", 0x55FF55),
    TRAITOR("Traitor", 0xFF5555);

    @NotNull
    private final String key;
    private final int color;
    @NotNull
    private final ResourceLocation texture;

    PlayerRole(@NotNull String key, int color) {
        this.key = key;
        this.color = color;
        this.texture = ResourceLocations.bfLocation("textures/gui/ttt/role_" + this.name().toLowerCase(java.util.Locale.ROOT) + ".png");
    }

    /**
     * The role's display name.
     */
    @NotNull
    public String getKey() {
        return this.key;
    }

    public int getColor() {
        return this.color;
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.texture;
    }
}
