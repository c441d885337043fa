package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Aim and scope settings for a gun, read through CODEC.
 */
public class SightConfig
{
    /**
     * This instance is shared. withSpreadMultiplier mutates in place, so calling it on DEFAULT
     * changes it for every holder.
     */
    public static final SightConfig DEFAULT = new SightConfig();

    /**
     * Default zoom amount for all {@link SightConfig} with no zoom specified.
     */
    public static final float DEFAULT_ZOOM = 0.3F;

    /**
     * Default zoom speed for all {@link SightConfig} with no zoom speed specified.
     */
    public static final float DEFAULT_ZOOM_SPEED = 0.25F;

    public static final float DEFAULT_AIM_SPEED = 0.4F;

    public static final float DEFAULT_RECOIL = 0.1F;

    /**
     * Missing fields fall back to the defaults above. texture is not encoded and is rebuilt from
     * scope. spreadMultiplier is applied after construction because no constructor takes it.
     */
    @NotNull
    public static final Codec<SightConfig> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("allowAim", true).forGetter((config) -> config.allowAim),
            Codec.FLOAT.optionalFieldOf("zoom", DEFAULT_ZOOM).forGetter((config) -> config.zoom),
            Codec.FLOAT.optionalFieldOf("zoomSpeed", DEFAULT_ZOOM_SPEED).forGetter((config) -> config.zoomSpeed),
            Codec.BOOL.optionalFieldOf("renderCrosshair", true).forGetter((config) -> config.renderCrosshair),
            Codec.STRING.optionalFieldOf("scope").forGetter((config) -> Optional.ofNullable(config.scope)),
            Codec.FLOAT.optionalFieldOf("spreadMultiplier", 1.0f).forGetter((config) -> config.spreadMultiplier)
    ).apply(instance, (allowAim, zoom, zoomSpeed, renderCrosshair, scope, spreadMultiplier) -> new SightConfig(
            allowAim, zoom, zoomSpeed, scope.orElse(null), renderCrosshair
    ).withSpreadMultiplier(spreadMultiplier)));

    /**
     * Whether aim is allowed.
     */
    public final boolean allowAim;

    /**
     * The amount of zoom applied through this sight configuration.
     */
    public final float zoom;

    /**
     * The speed of zoom applied through this sight configuration.
     */
    public final float zoomSpeed;

    /**
     * Whether the crosshair should be rendered for the sight.
     */
    public final boolean renderCrosshair;

    /**
     * The location of the scope's texture.
     */
    @Nullable
    public ResourceLocation texture;

    /**
     * The spread multiplier.
     */
    public float spreadMultiplier = 1.0F;

    /**
     * The name of the scope's asset.
     */
    @Nullable
    public final String scope;

    public SightConfig()
    {
        // Every constructor ends in the five-argument one, which is the only place texture is
        // derived.
        this(true, DEFAULT_ZOOM, DEFAULT_ZOOM_SPEED, (String) null, true);
    }

    public SightConfig(float zoom)
    {
        this(true, zoom, DEFAULT_ZOOM_SPEED, (String) null, true);
    }

    public SightConfig(float zoom, float zoomSpeed)
    {
        this(true, zoom, zoomSpeed, (String) null, true);
    }

    public SightConfig(boolean allowAim, float zoom, float zoomSpeed)
    {
        this(allowAim, zoom, zoomSpeed, (String) null, true);
    }

    public SightConfig(boolean allowAim, float zoom, float zoomSpeed, boolean renderCrosshair)
    {
        this(allowAim, zoom, zoomSpeed, (String) null, renderCrosshair);
    }

    public SightConfig(boolean allowAim, String scope, boolean renderCrosshair)
    {
        this(allowAim, DEFAULT_ZOOM, DEFAULT_ZOOM_SPEED, scope, renderCrosshair);
    }

    public SightConfig(boolean allowAim, float zoom, String scope, boolean renderCrosshair)
    {
        this(allowAim, zoom, DEFAULT_ZOOM_SPEED, scope, renderCrosshair);
    }

    public SightConfig(boolean allowAim, float zoom, float zoomSpeed, String scope, boolean renderCrosshair)
    {
        this.allowAim = allowAim;
        this.zoom = zoom;
        this.zoomSpeed = zoomSpeed;
        this.renderCrosshair = renderCrosshair;
        this.scope = scope;
        // For example, scope "x4" gives bfLocation("textures/misc/sights/x4.png"), and a null
        // scope leaves texture null. texture is not final and can be reassigned later.
        this.texture = scope != null ? ResourceLocations.bfLocation("textures/misc/sights/" + scope + ".png") : null;
    }

    @NotNull
    public SightConfig withSpreadMultiplier(float spreadMultiplier)
    {
        this.spreadMultiplier = spreadMultiplier;
        return this;
    }

    public enum SightType
    {
        /**
         * The default sight type of an aimable sight.
         */
        DEFAULT,

        /**
         * A sight type pertaining to scopes.
         */
        SCOPE
    }
}
