/*
 * Keeps the live trails, ticks them, and hands them to one TrailInstanceRenderer grouped by
 * texture. Trails live either in trailsById, keyed by an owner id through getOrCreate, or in the
 * trails list through add; onUpdate ticks both and drops finished ones. render and
 * renderFirstPerson both go through renderBatches, which selects trails by shouldFadeOut() (false
 * for render, true for renderFirstPerson), groups them by texture and draws one batch each.
 * captureDepthTexture must run before renderFirstPerson for a nonzero depth texture to be passed
 * on.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public final class TrailRenderManager {

    @NotNull
    private final Int2ObjectMap<Trail> trailsById;

    @NotNull
    private final ObjectArrayList<Trail> trails;

    /**
     * Reused every frame: after each draw the lists are emptied but their keys stay.
     */
    @NotNull
    private final Object2ObjectMap<ResourceLocation, List<Trail>> trailsByTexture;

    @NotNull
    private final TrailInstanceRenderer instanceRenderer;

    /**
     * Stays 0 until captureDepthTexture runs, and keeps the last captured id afterwards.
     */
    private int depthTextureId;

    public TrailRenderManager() {
        this.trailsById = new Int2ObjectOpenHashMap<>();
        this.trails = new ObjectArrayList<>();
        this.trailsByTexture = new Object2ObjectOpenHashMap<>();
        this.instanceRenderer = new TrailInstanceRenderer();
        this.depthTextureId = 0;
    }

    /**
     * Gets or creates a trail for the given object id.
     */
    @NotNull
    public Trail getOrCreate(int id, @NotNull Supplier<Trail> supplier) {
        // The supplier runs only for an unknown id; later calls return the existing trail and
        // ignore the supplier.
        return this.trailsById.computeIfAbsent(id, i -> supplier.get());
    }

    /**
     * Adds a non-tracked trail that is removed once it has finished.
     */
    public void add(@NotNull Trail trail) {
        this.trails.add(trail);
    }

    /**
     * Updates all trails.
     */
    public void onUpdate() {
        // Ticking inside removeIf ticks each trail exactly once per update. Removing through the
        // values view also drops the id entry.
        this.trailsById.values().removeIf(trail -> {
            trail.tick();
            return trail.isFinished();
        });
        this.trails.removeIf(trail -> {
            trail.tick();
            return trail.isFinished();
        });
    }

    /**
     * Renders the trails that are not drawn in the first-person pass.
     */
    public void render(@NotNull Minecraft minecraft, @NotNull GameRenderer gameRenderer, @NotNull Camera camera, float partialTicks) {
        // Depth texture id 0 sets WorldDepthTest to 0 in renderBatch.
        this.renderBatches(minecraft, gameRenderer, camera, partialTicks, RenderSystem.getModelViewStack(), RenderSystem.getProjectionMatrix(), false, 0);
    }

    /**
     * Caches the main render-target depth texture so first-person trails can compare against world depth.
     */
    public void captureDepthTexture(@NotNull Minecraft minecraft) {
        RenderTarget mainRenderTarget = minecraft.getMainRenderTarget();
        this.depthTextureId = mainRenderTarget.getDepthTextureId();
    }

    /**
     * Renders first-person trails.
     */
    public void renderFirstPerson(@NotNull Minecraft minecraft, @NotNull GameRenderer gameRenderer, @NotNull Camera camera, @NotNull Matrix4f poseMatrix, float partialTicks) {
        CameraType cameraType = minecraft.options.getCameraType();
        // First-person trails are skipped outside first-person view and while the GUI is hidden.
        if (!cameraType.isFirstPerson() || minecraft.options.hideGui) {
            return;
        }

        if (this.trailsById.isEmpty() && this.trails.isEmpty()) {
            return;
        }

        // Builds its own projection from the current FOV instead of reusing the RenderSystem
        // projection.
        float fov = gameRenderer.getFov(camera, partialTicks, true);
        Matrix4f projMatrix = gameRenderer.getProjectionMatrix(fov);

        this.renderBatches(minecraft, gameRenderer, camera, partialTicks, poseMatrix, projMatrix, true, this.depthTextureId);
        // Balances turnOnLightLayer in renderBatch.
        gameRenderer.lightTexture().turnOffLightLayer();
    }

    private void renderBatches(@NotNull Minecraft minecraft, @NotNull GameRenderer gameRenderer, @NotNull Camera camera, float partialTicks, @NotNull Matrix4f poseMatrix, @NotNull Matrix4f projMatrix, boolean firstPerson, int depthTextureId) {
        if (this.trailsById.isEmpty() && this.trails.isEmpty()) {
            return;
        }

        // Batch trails by texture
        for (Trail trail : this.trailsById.values()) {
            // Each trail goes to exactly one pass, depending on whether shouldFadeOut() matches
            // the pass.
            if (trail.shouldFadeOut() != firstPerson) {
                continue;
            }
            this.trailsByTexture.computeIfAbsent(trail.getTexture(), k -> new ObjectArrayList<>()).add(trail);
        }

        for (Trail trail : this.trails) {
            if (trail.shouldFadeOut() != firstPerson) {
                continue;
            }
            this.trailsByTexture.computeIfAbsent(trail.getTexture(), k -> new ObjectArrayList<>()).add(trail);
        }

        // Render each batch
        for (Object2ObjectMap.Entry<ResourceLocation, List<Trail>> entry : this.trailsByTexture.object2ObjectEntrySet()) {
            this.instanceRenderer.renderBatch(
                    minecraft, gameRenderer, camera,
                    entry.getKey(), entry.getValue(), partialTicks,
                    poseMatrix, projMatrix, depthTextureId
            );
            // Clears the list but keeps the key. A texture with no trails this frame passes an
            // empty list, which renderBatch returns from at once.
            entry.getValue().clear();
        }
    }

    /**
     * Clears all trails.
     */
    public void clearAll() {
        this.trailsById.clear();
        this.trails.clear();
    }

    /**
     * Gets the total trail count.
     */
    public int size() {
        // Counts tracked and untracked trails together.
        return this.trailsById.size() + this.trails.size();
    }
}
