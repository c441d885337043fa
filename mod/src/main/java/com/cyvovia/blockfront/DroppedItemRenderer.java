/*
 * Draws each BombEntity as the bomb equipment item. m_7392_ builds a fresh ItemStack from getItem
 * and asks the stored ItemRenderer for its model in the entity's level. It turns that model by the
 * entity's m_146908_ value, lifts it by 0.23 and draws it in the GROUND context, then passes an
 * unchanged poseStack to the superclass.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The renderer which draws the bomb entity as its item.
 *
 */
@OnlyIn(Dist.CLIENT)
public final class DroppedItemRenderer extends EntityRenderer<BombEntity> {

    private final ItemRenderer itemRenderer;

    public DroppedItemRenderer(@Nonnull EntityRendererProvider.Context context, @Nonnull ItemRenderer itemRenderer) {
        super(context);
        // Kept for the renderer's lifetime; every m_7392_ call uses it for both the model lookup
        // and the draw.
        this.itemRenderer = itemRenderer;
        this.f_114477_ = 0.15F;
        this.f_114478_ = 0.75F;
    }

    @Override
    public void m_7392_(@Nonnull BombEntity entity, float pEntityYaw, float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource pBuffer, int pPackedLight) {
        // While f_91074_ is null nothing runs, not even the super call.
        if (Minecraft.m_91087_().f_91074_ == null) return;
        final Item item = this.getItem();
        // A new stack is built on every call, with the constructor's default count.
        final ItemStack stack = new ItemStack(item);
        final BakedModel model = this.itemRenderer.m_174264_(stack, entity.m_9236_(), null, entity.m_19879_());

        poseStack.m_85836_();
        // The angle is the negative of m_146908_(), so a value of 90 turns the item by -90 degrees
        // about Axis.f_252436_.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-entity.m_146908_()));
        poseStack.m_252880_(0f, 0.23f, 0f);
        this.itemRenderer.m_115143_(
                stack,
                ItemDisplayContext.GROUND,
                false,
                poseStack,
                pBuffer,
                pPackedLight,
                OverlayTexture.f_118083_,
                model
        );
        // Closes the m_85836_ bracket opened above, so the rotation and the 0.23 lift stay out of
        // the super call.
        poseStack.m_85849_();
        super.m_7392_(
                entity,
                pEntityYaw,
                partialTicks,
                poseStack,
                pBuffer,
                pPackedLight
        );
    }

    /**
     * Gets the texture location for the object.
     *
     * @param entity the bomb entity
     * @return the resource location of the texture
     */
    @Nonnull
    @Override
    public ResourceLocation m_5478_(@Nonnull BombEntity entity) {
        return InventoryMenu.f_39692_; // block atlas
    }

    private Item getItem() {
        // Looked up on every call, with nothing cached between frames.
        return BlockfrontItems.equipmentBomb.get();
    }
}
