/*
 * Draws an entity as a single item model. Each time the overridden m_7392_ runs, it asks the
 * subclass for an ItemStack through getItemStack and resolves a baked model for it. It then
 * renders that model with the GROUND display context, rotated by the entity's m_146908_ value,
 * scaled by 1.5 and lifted slightly. m_5478_ returns one fixed InventoryMenu location whatever the
 * entity.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public abstract class ItemIconRenderer<T extends Entity> extends EntityRenderer<T> {
    private final ItemRenderer itemRenderer;

    public ItemIconRenderer(EntityRendererProvider.Context context, ItemRenderer itemRenderer) {
        super(context);
        this.itemRenderer = itemRenderer;
        this.f_114477_ = 0.15F;
        this.f_114478_ = 0.75F;
    }

    @Override
    public void m_7392_(@Nonnull T entity, float entityYaw, float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int packedLight) {
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, multiBufferSource, packedLight);

        // Get item transform data.
        ItemStack itemStack = this.getItemStack();
        float scale = 1.5f;
        float yOffset = 0.2f;
        BakedModel bakedModel = this.itemRenderer.m_174264_(itemStack, entity.m_9236_(), null, entity.m_19879_());

        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(entity.m_146908_()));
        poseStack.m_85841_(scale, scale, scale);
        // The translate comes after the scale, so the 0.2 lift is scaled too: 0.2 × 1.5 gives 0.3
        // units in the unscaled frame.
        poseStack.m_85836_();
        poseStack.m_252880_(0.0F, yOffset, 0.0F);
        this.itemRenderer.m_115143_(itemStack, ItemDisplayContext.GROUND, false, poseStack, multiBufferSource, packedLight, OverlayTexture.f_118083_, bakedModel);
        // The two pops undo the two pushes above, leaving the stack as the caller passed it.
        poseStack.m_85849_();
        poseStack.m_85849_();
    }

    @Nonnull
    public ResourceLocation m_5478_(@Nonnull T t) {
        return InventoryMenu.f_39692_;
    }

    /**
     * Called on every m_7392_ call, so the subclass decides which stack is shown each frame.
     */
    protected abstract ItemStack getItemStack();
}
