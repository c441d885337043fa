package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

/**
 * Renders an entity as a fixed {@link Item}, rotated by the entity's view angles and drawn through the vanilla
 * {@link ItemRenderer}.
 * <p>
 * Subclasses can change the scale with {@link #getScale()} and the offset applied after scaling with
 * {@link #getItemOffset()}.
 */
public class ItemEntityRenderer<T extends Entity> extends EntityRenderer<T> {
    /**
     * Uniform scale returned by {@link #getScale()}.
     */
    private static final float DEFAULT_SCALE = 1.5F;

    /**
     * Upward shift applied to the item right before it is drawn.
     */
    private static final float ITEM_LIFT = 0.5F;

    /**
     * Vanilla item renderer used to draw the stack.
     */
    @NotNull
    private final ItemRenderer itemRenderer;

    /**
     * Stack built once from the item holder and reused for every render.
     */
    @NotNull
    private final ItemStack displayStack;

    /**
     * Creates a new item-entity renderer backed by the supplied {@link Item} holder.
     *
     * @param context      entity-renderer provider context forwarded to {@code super}
     * @param itemRenderer vanilla item renderer
     * @param item         holder of the rendered {@link Item}
     */
    public ItemEntityRenderer(@NotNull EntityRendererProvider.Context context, @NotNull ItemRenderer itemRenderer, @NotNull DeferredHolder<Item, ? extends Item> item) {
        super(context);
        this.itemRenderer = itemRenderer;
        // Small, fairly dark shadow under the entity.
        this.shadowRadius = 0.15F;
        this.shadowStrength = 0.75F;
        // The holder is resolved here, so the item must already be registered when the renderer is
        // constructed.
        this.displayStack = new ItemStack(item.get());
    }

    /**
     * Rotates by the entity's view yaw and pitch, applies {@link #getScale()} and {@link #getItemOffset()}, lifts the
     * item by {@link #ITEM_LIFT} and draws it with {@code ItemDisplayContext.NONE}.
     */
    @Override
    public void render(@NotNull T entity, float entityYaw, float partialTick, @NotNull PoseStack stack, @NotNull MultiBufferSource source, int light) {
        super.render(entity, entityYaw, partialTick, stack, source, light);
        // The entity id is passed as the model seed.
        BakedModel bakedModel = itemRenderer.getModel(displayStack, entity.level(), null, entity.getId());
        stack.pushPose();
        // Yaw is applied before pitch. Reversing the order would pitch about the world X axis
        // instead of the turned one.
        stack.mulPose(Axis.YP.rotationDegrees(-entity.getViewYRot(partialTick)));
        stack.mulPose(Axis.XP.rotationDegrees(entity.getViewXRot(partialTick)));
        float scale = getScale();
        stack.scale(scale, scale, scale);
        Vec3 offset = getItemOffset();
        // Applied after scaling, so at the default 1.5 scale an offset of 1 moves 1.5 blocks.
        stack.translate(offset.x(), offset.y(), offset.z());
        stack.pushPose();
        // Also scaled and pitched: 0.5 * 1.5 = 0.75 blocks along the rotated Y axis.
        stack.translate(0.0F, ITEM_LIFT, 0.0F);
        itemRenderer.render(displayStack, ItemDisplayContext.NONE, false, stack, source, light, OverlayTexture.NO_OVERLAY, bakedModel);
        stack.popPose();
        stack.popPose();
    }

    /**
     * Returns the vanilla block atlas.
     */
    @NotNull
    public ResourceLocation getTextureLocation(@NotNull T entity) {
        return InventoryMenu.BLOCK_ATLAS;
    }

    /**
     * @return uniform scale applied to the item
     */
    public float getScale() {
        return DEFAULT_SCALE;
    }

    /**
     * @return offset translated after scaling, before the draw; {@link Vec3#ZERO} by default
     */
    @NotNull
    public Vec3 getItemOffset() {
        return Vec3.ZERO;
    }
}
