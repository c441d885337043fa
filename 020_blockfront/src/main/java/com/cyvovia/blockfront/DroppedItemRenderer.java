/*
 * Draws a dropped-item entity as the model of one fixed registered item. The model is turned to
 * follow the entity's yaw and lifted slightly, and then the base entity renderer is called. Both
 * the render override and the texture lookup cast the entity and forward to the typed methods,
 * renderItem and getAtlasLocation. Nothing is drawn while the client has no local player.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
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

import org.jetbrains.annotations.NotNull;

public final class DroppedItemRenderer extends EntityRenderer<DroppedItemEntity> {
    @NotNull
    private final ItemRenderer itemRenderer;

    public DroppedItemRenderer(@NotNull final EntityRendererProvider.Context context, @NotNull final ItemRenderer itemRenderer) {
        super(context);
        this.itemRenderer = itemRenderer;
        // Gives a small, fairly dark shadow under the dropped item; the base renderer reads these
        // inherited fields.
        this.shadowRadius = 0.15F;
        this.shadowStrength = 0.75F;
    }

    public void renderItem(@NotNull final DroppedItemEntity dropEntity, final float yaw, final float pticks, @NotNull final PoseStack poseStack, @NotNull final MultiBufferSource bufferSource, final int lightPacked) {
        // Returning before pushPose means no pose is left pushed on this early exit.
        if (Minecraft.getInstance().player == null) {
            return;
        }

        // A new stack of the registered item is built on every frame, so what is drawn does not
        // depend on any item data the entity holds.
        final ItemStack itemToRender = new ItemStack(this.getItem());
        // The model is resolved with the entity's level and with its id as the seed, and with no
        // holding entity.
        final BakedModel mdl = this.itemRenderer.getModel(itemToRender, dropEntity.level(), null, dropEntity.getId());
        poseStack.pushPose();
        poseStack.mulPose(Axis.YP.rotationDegrees(-dropEntity.getYRot()));
        poseStack.translate(0, 0.23F, 0);
        // GROUND display context with no left-hand flag; lighting comes from the packed light that
        // was passed in, with no overlay tint.
        this.itemRenderer.render(itemToRender, ItemDisplayContext.GROUND, false, poseStack, bufferSource, lightPacked, OverlayTexture.NO_OVERLAY, mdl);
        // Popped before super.render so the base renderer receives the caller's untouched pose.
        poseStack.popPose();
        super.render(dropEntity, yaw, pticks, poseStack, bufferSource, lightPacked);
    }

    @NotNull
    public ResourceLocation getAtlasLocation(@NotNull DroppedItemEntity drop) {
        return InventoryMenu.BLOCK_ATLAS;
    }

    private Item getItem() {
        return ModItems.DROPPED_ITEM.get();
    }

    @NotNull
    public ResourceLocation getTextureLocation(@NotNull Entity entity) {
        // Throws ClassCastException if it is handed any entity that is not a DroppedItemEntity.
        return this.getAtlasLocation((DroppedItemEntity) entity);
    }

    @Override
    public void render(@NotNull Entity entity, float yaw, float pticks, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource, int lightPacked) {
        // Same cast rule as getTextureLocation: a non-DroppedItemEntity fails here.
        this.renderItem((DroppedItemEntity) entity, yaw, pticks, poseStack, bufferSource, lightPacked);
    }
}
