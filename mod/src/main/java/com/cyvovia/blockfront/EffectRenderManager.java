/*
 * Keeps client-side effects in two collections: an id-keyed map, where getOrAdd creates at most
 * one effect per id, and a plain list filled by add2. onUpdate ticks every effect once and drops
 * the ones that report finished. render draws the world pass and renderFirstPerson draws the
 * first-person pass. Both passes group the effects whose isFirstPerson flag matches the pass by
 * texture and hand each group to one EffectBatchRenderer. updateDepthTexture must run before depth
 * can be passed on, because the stored id starts at 0.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public final class EffectRenderManager {
    @NotNull
    private final Int2ObjectMap<RenderableEffect> entitiesById = new Int2ObjectOpenHashMap<>();
    @NotNull
    private final ObjectArrayList<RenderableEffect> entityList = new ObjectArrayList<>();
    @NotNull
    private final Object2ObjectMap<ResourceLocation, List<RenderableEffect>> batchesByTexture = new Object2ObjectOpenHashMap<>();
    @NotNull
    private final EffectBatchRenderer batchRenderer = new EffectBatchRenderer();
    /**
     * 0 until updateDepthTexture runs; while it is 0 the last renderBatch argument is false even
     * in the world pass.
     */
    private int depthTextureId = 0;

    @NotNull
    public RenderableEffect getOrAdd(int id, @NotNull Supplier<RenderableEffect> supplier) {
        // The supplier runs only when the id is absent; for an existing id it is never called and
        // the stored effect is returned.
        return this.entitiesById.computeIfAbsent(id, id1 -> supplier.get());
    }

    public void add2(@NotNull RenderableEffect effect) {
        this.entityList.add(effect);
    }

    public void onUpdate() {
        // Ticking and removal share one pass, so an effect that finishes on this tick is gone
        // before the next render.
        this.entitiesById.values().removeIf(effect -> {
            effect.tick();
            return effect.isFinished();
        });
        this.entityList.removeIf(effect -> {
            effect.tick();
            return effect.isFinished();
        });
    }

    public void render(@NotNull Minecraft minecraft, @NotNull GameRenderer renderer, @NotNull Camera camera, float partialTick) {
        // World pass: uses the current RenderSystem matrices and draws only effects whose
        // isFirstPerson is false.
        this.renderBatches(minecraft, renderer, camera, partialTick, RenderSystem.getModelViewStack(), RenderSystem.getProjectionMatrix(), false, this.depthTextureId);
    }

    public void updateDepthTexture(@NotNull Minecraft minecraft) {
        this.depthTextureId = minecraft.getMainRenderTarget().getDepthTextureId();
    }

    public void renderFirstPerson(@NotNull Minecraft minecraft, @NotNull GameRenderer renderer, @NotNull Camera camera, @NotNull Matrix4f modelViewMatrix, float partialTick) {
        // Skipped entirely in third-person view or with the GUI hidden, so first-person effects
        // are then not drawn at all.
        if (minecraft.options.getCameraType().isFirstPerson() && !minecraft.options.hideGui) {
            if (this.entitiesById.isEmpty() && this.entityList.isEmpty()) {
                return;
            }

            renderBatches(minecraft, renderer, camera, partialTick, modelViewMatrix, renderer.getProjectionMatrix(renderer.getFov(camera, partialTick, true)), true, this.depthTextureId);
            // Runs after every first-person draw, so later rendering starts with the light layer
            // off.
            renderer.lightTexture().turnOffLightLayer();
        }
    }

    private void renderBatches(@NotNull Minecraft minecraft, @NotNull GameRenderer renderer, @NotNull Camera camera, float partialTick, @NotNull Matrix4f modelViewMatrix, @NotNull Matrix4f projectionMatrix, boolean firstPerson, int depthTexture) {
        if (this.entitiesById.isEmpty() && this.entityList.isEmpty()) {
            return;
        }
        for (RenderableEffect effect : this.entitiesById.values()) {
            if (effect.isFirstPerson()!= firstPerson) continue;

            // Id-keyed effects are added before list effects, so within one texture batch they
            // come first.
            this.batchesByTexture.computeIfAbsent(effect.getTexture(), key ->
                new ObjectArrayList<>()
            ).add(effect);

        }

        for (RenderableEffect effect : this.entityList) {
            if (effect.isFirstPerson()!= firstPerson) continue;

            this.batchesByTexture.computeIfAbsent(effect.getTexture(), key ->
                new ObjectArrayList<>()
            ).add(effect);

        }

        for (Object2ObjectMap.Entry<ResourceLocation, List<RenderableEffect>> entry
                : this.batchesByTexture.object2ObjectEntrySet()) {
            // Example: world pass with depthTexture 0 gives !false && false, so false;
            // first-person pass gives false whatever the id is.
            this.batchRenderer.renderBatch(minecraft, renderer, camera, entry.getKey(), entry.getValue(), partialTick, modelViewMatrix, projectionMatrix, depthTexture, !firstPerson && depthTexture != 0);
            // Clearing keeps the key, so a texture seen in an earlier frame still gets a
            // renderBatch call, with an empty list, on later frames.
            entry.getValue().clear();
        }
    }

    /**
     * Removes effects without ticking them; batchesByTexture keeps its keys.
     */
    public void clear2() {
        entitiesById.clear();
        entityList.clear();
    }

    public int size() {
        // Counts an effect once per collection it sits in.
        return this.entitiesById.size() + this.entityList.size();
    }
}
