package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;

import org.jetbrains.annotations.NotNull;

/** One decal laid on the surfaces it covers, as quads cut from one sprite. */
public final class DecalSplat {
    @NotNull
    private final TextureAtlasSprite sprite;
    @NotNull
    private final List<DecalQuad> quads;
    private final float creationTime;
    private final int variant;
    private final boolean overlay;
    private final boolean glowing;

    public DecalSplat(@NotNull TextureAtlasSprite sprite, @NotNull List<DecalQuad> quads, float creationTime, int variant, boolean overlay, boolean glowing) {
        this.sprite = sprite;
        this.quads = quads;
        this.creationTime = creationTime;
        this.variant = variant;
        this.overlay = overlay;
        this.glowing = glowing;
    }

    public @NotNull TextureAtlasSprite getSprite() {
        return this.sprite;
    }

    public @NotNull List<DecalQuad> getQuads() {
        return this.quads;
    }

    public float getCreationTime() {
        return this.creationTime;
    }

    public int getVariant() {
        return this.variant;
    }

    public boolean isOverlay() {
        return this.overlay;
    }

    public boolean isGlowing() {
        return this.glowing;
    }
}
