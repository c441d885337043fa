package com.cyvovia.blockfront;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.util.FastColor;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/**
 * Caches the light and the packed ARGB color so that per-frame render queries do not sample the
 * world.
 */
public abstract class BaseParticle extends TextureSheetParticle implements CustomParticleData {

    private static final int LIGHT_UPDATE_INTERVAL = 5;

    private final @NotNull BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
    /**
     * Reused by getRenderPosition, which returns this same instance each call.
     */
    private final @NotNull Vector3d interpolatedPos = new Vector3d();

    protected float prevQuadSize;
    /** The size a particle spawned with, for subclasses that grow from it. */
    protected float baseQuadSize;
    private boolean lightCached = false;
    private int cachedLight = 0;
    /**
     * 0xFFFFFF has an alpha byte of 0, so until updateColor runs the packed color is transparent
     * white.
     */
    private int cachedColor = 0xFFFFFF;

    /**
     * Constructor initializing particle with position, velocity, and sprite.
     */
    public BaseParticle(@NotNull ClientLevel level, double x, double y, double z, double xd, double yd, double zd, @NotNull SpriteSet spriteSet) {
        super(level, x, y, z, xd, yd, zd);
        this.pickSprite(spriteSet);
    }

    /**
     * Updates the cached state, then runs the vanilla particle tick.
     */
    public void tickWithUpdates() {
        // State is updated before the vanilla tick, so prevQuadSize and light are taken from the
        // position and size before this tick's move.
        this.updateState();
        super.tick();
    }

    /**
     * Updates the previous size, the cached light every few ticks and the cached color.
     */
    private void updateState() {
        this.prevQuadSize = this.quadSize;

        // Light refreshes only at ages 0, 5, 10 and so on, so a moving particle can show light up
        // to 4 ticks stale.
        if (this.age % LIGHT_UPDATE_INTERVAL == 0) {
            this.updateLight();
        }

        this.updateColor();
    }

    /**
     * Get light color for particle with caching.
     *
     * @param partialTick tick progress
     * @return packed light value
     */
    @Override
    protected int getLightColor(float partialTick) {
        // The first query computes light even if no tick has run yet.
        if (!this.lightCached) {
            this.updateLight();
        }

        return this.cachedLight;
    }

    @Override
    public void tick() {
        // This does bookkeeping only: it never moves or removes the particle. Subclasses get
        // vanilla motion only through tickWithUpdates.
        this.updateState();
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        this.age++;
    }

    /** Drawn until it is removed. */
    @Override
    public boolean shouldRender() {
        return !this.removed;
    }

    @Override
    public boolean isRemovedAfterTick() {
        // Has the side effect of ticking; calling it twice in one frame advances the particle
        // twice.
        this.tick();
        return this.removed;
    }

    @Override
    public @NotNull Vector3dc getRenderPosition(float partialTicks) {
        // Returns the shared vector, which is overwritten on the next call.
        return this.interpolatedPos.set(
                Mth.lerp(partialTicks, this.xo, this.x),
                Mth.lerp(partialTicks, this.yo, this.y),
                Mth.lerp(partialTicks, this.zo, this.z)
        );
    }

    @Override
    public float getQuadSize2(float partialTick) {
        return this.getQuadSize(partialTick);
    }

    @Override
    public int getColor(float partialTick) {
        return this.cachedColor;
    }

    @Override
    public @NotNull TextureAtlasSprite getSprite(float partialTick) {
        return this.sprite;
    }

    public float getQuadSize(float partialTick) {
        return Mth.lerp(partialTick, this.prevQuadSize, this.quadSize);
    }

    @Override
    public int getPackedLight(float partialTick) {
        return this.getLightColor(partialTick);

    }

    /**
     * Update cached color based on current RGB/alpha.
     */
    protected void updateColor() {
        // Floats are expected in [0, 1]; for example alpha 1 with white RGB packs to 0xFFFFFFFF.
        this.cachedColor = (FastColor.ARGB32.colorFromFloat(this.alpha, this.rCol, this.gCol, this.bCol));
    }

    /**
     * Update cached light value.
     */
    private void updateLight() {
        this.lightCached = true;
        // The flag is never cleared, so after the first computation only the periodic refresh
        // changes the cached light.
        this.cachedLight = this.computeLightColor();
    }

    /**
     * Compute light color from world sampling (expensive—caching minimizes).
     *
     * @return packed light value
     */
    protected int computeLightColor() {
        this.pos.set(Mth.floor(this.x), Mth.floor(this.y), Mth.floor(this.z));
        // An unloaded chunk gives 0, which means full darkness.
        return this.level.hasChunkAt(this.pos) ? LevelRenderer.getLightColor(this.level, this.pos) : 0;
    }

    /**
     * Get render type for particle.
     *
     * @return particle render type
     */
    @SuppressWarnings("all")
    public @NotNull ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @Override
    public abstract @NotNull ParticleRenderState getLayer();
}
