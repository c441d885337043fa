/*
 * Single owner of the three particle batches, through which all particle work is routed. The add
 * methods file particles by kind, onUpdate ticks each batch, and render draws the matrix, yaw and
 * quad batches in that order for one phase. translucentActive carries over between render calls,
 * so a BEHIND_TRANSLUCENT call decides whether the next TRANSLUCENT call uses split 2.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;

import org.jetbrains.annotations.NotNull;

public class ParticleRenderManager {

    private static ParticleRenderManager instance;

    @NotNull
    private final MatrixParticleBatch matrixBatch;
    @NotNull
    private final YawParticleBatch yawBatch;
    @NotNull
    private final QuadParticleBatch quadBatch;
    private boolean translucentActive = false;

    private ParticleRenderManager() {
        matrixBatch = new MatrixParticleBatch();
        yawBatch = new YawParticleBatch();
        quadBatch = new QuadParticleBatch();
    }

    public static ParticleRenderManager getInstance() {
        // Created on first access and reused afterwards.
        if (instance == null) instance = new ParticleRenderManager();
        return instance;
    }

    public void addMatrixParticle(@NotNull RenderStateProvider particle) {
        matrixBatch.add(particle);
    }

    public void addYawParticle(@NotNull YawParticle particle) {
        yawBatch.add(particle);
    }

    public void addQuadParticle(@NotNull QuadParticle particle) {
        quadBatch.add(particle);
    }

    public void onUpdate() {
        matrixBatch.tick();
        yawBatch.tick();
        quadBatch.tick();
    }

    public void render(@NotNull Minecraft minecraft, @NotNull GameRenderer gameRenderer,
                       @NotNull Camera camera, float partialTicks, @NotNull RenderPhase renderPhase) {
        // Set up RenderHelper state based on render phase
        if (renderPhase == RenderPhase.BEHIND_TRANSLUCENT) {
            // With no split reported, the whole behind-translucent pass is skipped, including the
            // batches and the reset to split 0.
            translucentActive = RenderHelper.hasTranslucentSplit();
            if (!translucentActive) return;
            RenderHelper.setTranslucentSplit(1);
        } else if (renderPhase == RenderPhase.TRANSLUCENT && translucentActive) {
            // Only reached after a behind pass that ran; clearing the flag means a later
            // TRANSLUCENT call without a new behind pass draws without setting a split.
            RenderHelper.setTranslucentSplit(2);
            translucentActive = false;
        }

        matrixBatch.render(minecraft, gameRenderer, camera, partialTicks, renderPhase);
        yawBatch.render(minecraft, gameRenderer, camera, partialTicks, renderPhase);
        quadBatch.render(minecraft, gameRenderer, camera, partialTicks, renderPhase);

        // Every call that reached the batches ends on split 0, so a split set above does not
        // outlive this call.
        RenderHelper.setTranslucentSplit(0);
    }

    public void clear() {
        matrixBatch.clear();
        yawBatch.clear();
        quadBatch.clear();
    }

    public int getParticleCount() {
        // Sum of the three batch counts.
        return matrixBatch.getParticleCount() + yawBatch.getParticleCount() + quadBatch.getParticleCount();
    }

    public void reset() {
        matrixBatch.reset();
        yawBatch.reset();
        quadBatch.reset();
    }
}
