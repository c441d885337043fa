/*
 * Draws item icons in the GUI by rendering each item once into an offscreen texture and then
 * drawing that texture as a quad. renderItemIcon reduces the stack to its visual components and
 * derives a power-of-two texture size and a cache key. On a miss it flushes pending GUI draws,
 * renders the item through renderItemToTexture and stores the result. The static cache is shared
 * by all calls and holds at most 64 textures. When full it is emptied through clearCache, which
 * also frees the GPU buffers.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.pipeline.TextureTarget;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexSorting;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public final class ItemIconRenderer {
    private static final int textureMaxSize = 512;
    private static final int cacheLimit = 64;
    /**
     * Components copied onto the stripped stack; the suppliers are resolved at copy time. Any
     * component not listed here, or among the paint group, is left out of both the icon and its
     * cache key.
     */
    @NotNull
    private static final List<Supplier<? extends DataComponentType<?>>> iconComponentTypes = List.of(
        ComponentTypes.SKIN, ComponentTypes.SIGHT, ComponentTypes.BARREL, ComponentTypes.MAGAZINE,
        ComponentTypes.GRIP, ComponentTypes.STOCK, ComponentTypes.MUZZLE, ComponentTypes.CAMO
    );
    @NotNull
    private static final Int2ObjectOpenHashMap<TextureTarget> textureCache = new Int2ObjectOpenHashMap<>();

    private ItemIconRenderer() {
    }

    public static void renderItemIcon(@NotNull PoseStack poseStack, @NotNull GuiGraphics graphics, @NotNull ItemStack itemStack, float x, float y, float size) {
        if (itemStack.isEmpty()) {
            return;
        }

        ItemStack visualStack = copyVisualComponents(itemStack);

        int textureSize = getTextureSize(size);
        int hash = computeCacheKey(visualStack, textureSize);

        TextureTarget target = textureCache.get(hash);
        if (target == null) {
            // A full cache is dropped as a whole rather than evicting one entry, so the next
            // distinct icons all render again.
            if (textureCache.size() >= cacheLimit) {
                clearCache();
            }
            // Draws the GUI geometry batched so far to the current target before
            // renderItemToTexture binds the offscreen one.
            graphics.flush();
            target = renderItemToTexture(visualStack, textureSize);
            textureCache.put(hash, target);
        }

        // Size is measured in 16-unit item slots: size 1 gives a half size of 8, a 16 by 16 quad
        // centered on x and y.
        float halfSize = size * 16.0F / 2.0F;
        float x0 = x - halfSize, y0 = y - halfSize;
        float x1 = x + halfSize, y1 = y + halfSize;

        Matrix4f matrix4f = poseStack.last().pose();
        RenderSystem.enableBlend();
        // Source color is taken unweighted and the destination is scaled by one minus source
        // alpha, treating the texture's colors as already multiplied by alpha.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, target.getColorTextureId());

        BufferBuilder bufferBuilder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        // V runs from 1 at the top to 0 at the bottom because the framebuffer texture stores rows
        // bottom-up, so the item appears upright.
        bufferBuilder.addVertex(matrix4f, x0, y0, 0.0F).setUv(0.0F, 1.0F);
        bufferBuilder.addVertex(matrix4f, x0, y1, 0.0F).setUv(0.0F, 0.0F);
        bufferBuilder.addVertex(matrix4f, x1, y1, 0.0F).setUv(1.0F, 0.0F);
        bufferBuilder.addVertex(matrix4f, x1, y0, 0.0F).setUv(1.0F, 1.0F);
        BufferUploader.drawWithShader(bufferBuilder.buildOrThrow());

        // Restores the default blend state so later GUI drawing is unaffected.
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableBlend();
    }

    private static int computeCacheKey(@NotNull ItemStack stack, int textureSize) {
        int hash = ItemStack.hashItemAndComponents(stack);
        // The render option flag is part of the key, so toggling it yields separate entries
        // instead of reusing icons drawn under the other setting.
        hash = 31 * hash + (ClientConfig.ICON_RENDER_OPTION.isEnabled() ? 1 : 0);
        return 31 * hash + textureSize;
    }

    private static int getTextureSize(float size) {
        float guiScale = (float) Minecraft.getInstance().getWindow().getGuiScale();
        int minSize = 32;
        // Pixels needed for the on-screen size, rounded up to a power of two and kept within 32 to
        // 512. Size 1 at GUI scale 2 needs 32; size 2 at scale 3 needs 96, which becomes 128;
        // anything above 512 is capped.
        return Mth.clamp(Mth.smallestEncompassingPowerOfTwo(Mth.ceil(16.0F * size * guiScale)), minSize, textureMaxSize);
    }

    @NotNull
    private static ItemStack copyVisualComponents(@NotNull ItemStack source) {
        // A fresh stack of the same item, so stacks that differ only in non-visual data share one
        // cached texture.
        ItemStack stripped = new ItemStack(source.getItem());
        for (Supplier<? extends DataComponentType<?>> supplier : iconComponentTypes) {
            copyComponent(source, stripped, supplier.get());
        }

        // The paint components only matter for the icon when the flag is set.
        if (source.getOrDefault(ComponentTypes.HAS_CUSTOM_PAINT, false)) {
            copyComponent(source, stripped, ComponentTypes.HAS_CUSTOM_PAINT.get());
            copyComponent(source, stripped, ComponentTypes.PAINT_PATTERN.get());
            copyComponent(source, stripped, ComponentTypes.PAINT_PRIMARY_COLOR.get());
            copyComponent(source, stripped, ComponentTypes.PAINT_SECONDARY_COLOR.get());
            copyComponent(source, stripped, ComponentTypes.PAINT_WEAR.get());
        }

        return stripped;
    }

    private static <T> void copyComponent(@NotNull ItemStack from, @NotNull ItemStack to, @NotNull DataComponentType<T> component) {
        T value = from.get(component);
        // Absent components are skipped, leaving the new stack's default for that type.
        if (value != null) {
            to.set(component, value);
        }
    }

    @NotNull
    private static TextureTarget renderItemToTexture(@NotNull ItemStack stack, int textureSize) {
        Minecraft mc = Minecraft.getInstance();
        RenderTarget mainTarget = mc.getMainRenderTarget();
        // A square target with a depth buffer, cleared to fully transparent so the area around the
        // item stays see-through.
        TextureTarget target = new TextureTarget(textureSize, textureSize, true, Minecraft.ON_OSX);
        target.setClearColor(0, 0, 0, 0);
        target.clear(Minecraft.ON_OSX);
        // GL_LINEAR
        target.setFilterMode(9729);
        // Redirects drawing and the viewport to the new texture until the main target is rebound
        // below.
        target.bindWrite(true);

        // Copies the current projection so it can be restored after the offscreen pass.
        Matrix4f previousProjection = new Matrix4f(RenderSystem.getProjectionMatrix());
        VertexSorting previousSorting = RenderSystem.getVertexSorting();

        // A 16 by 16 space with y growing downward, matching the GUI; the item is drawn at its
        // center, 8 by 8, at scale 1.
        Matrix4f orthoMatrix = new Matrix4f().setOrtho(0, 16, 16, 0, 1000.0F, 21000.0F);
        RenderSystem.setProjectionMatrix(orthoMatrix, VertexSorting.ORTHOGRAPHIC_Z);

        Matrix4fStack modelView = RenderSystem.getModelViewStack();
        modelView.pushMatrix();
        modelView.identity();
        // Pushes depth to -11000, placing the item between the projection's near plane at 1000 and
        // far plane at 21000.
        modelView.translate(0.0F, 0.0F, -11000.0F);
        RenderSystem.applyModelViewMatrix();

        GuiGraphics guiGraphics = new GuiGraphics(mc, mc.renderBuffers().bufferSource());
        GuiRenderUtil.renderItem(guiGraphics.pose(), guiGraphics, stack, 8.0F, 8.0F, 1.0F);
        // Flushing before the matrices are restored makes the batched item geometry draw into the
        // texture under this projection.
        guiGraphics.flush();

        modelView.popMatrix();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.setProjectionMatrix(previousProjection, previousSorting);
        // Drawing returns to the main target. The texture target stays alive in the cache until
        // clearCache destroys it.
        mainTarget.bindWrite(true);

        return target;
    }

    /**
     * Frees the GPU buffers of every cached texture before emptying the map; later calls then
     * render their icons again on demand.
     */
    public static void clearCache() {
        textureCache.values().forEach(RenderTarget::destroyBuffers);
        textureCache.clear();
    }
}
