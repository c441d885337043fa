/*
 * Draws the item held by a TickingBlockEntity above its block and, when a client option check
 * passes, the item's name as swaying text higher up. The item's angle mixes the block's facing
 * with a pseudo-random offset hashed from the block position. Each placed block therefore keeps
 * one stable angle from frame to frame, while neighbouring blocks differ. The label is scaled
 * down, turned from the same facing value plus 180 degrees, and drawn through its own GuiGraphics,
 * whose pose copies the current poseStack matrix.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;

public class ItemDisplayBlockRenderer implements BlockEntityRenderer<TickingBlockEntity> {

    private static final ResourceLocation ARROW_DOWN_TEXTURE = ResourceHelper.resourceLocation("textures/gui/menu/icons/arrow_down.png");

    /**
     * Constructs a new {@link ItemDisplayBlockRenderer} instance.
     * @param context The renderer context to provide rendering details.
     */
    public ItemDisplayBlockRenderer(@Nonnull BlockEntityRendererProvider.Context context) {}

    @Override
    public boolean m_5932_(@Nonnull TickingBlockEntity blockEntity) {
        // Returns true for every block entity, with no condition.
        return true;
    }

    /**
     * Gets the view distance that this Block Entity may be rendered from. This is
     * in raw distance, not chunks.
     * @return The view distance.
     */
    @Override
    public int m_142163_() {
        return 128;
    }

    @Override
    public void m_6922_(
            TickingBlockEntity blockEntity, float partialTicks,
            @Nonnull PoseStack poseStack,
            @Nonnull MultiBufferSource bufferSource,
            int packedLight, int packedOverlay)
    {
        final ItemStack itemStack = blockEntity.getItemStack();
        // A null or m_41619_ stack skips both the item and the label.
        if (itemStack == null || itemStack.m_41619_()) return;
        final Minecraft minecraft = Minecraft.m_91087_();
        final ClientLevel level = minecraft.f_91073_;
        final BlockPos pos = blockEntity.m_58899_();
        final BlockState blockState = blockEntity.m_58900_();
        final ItemRenderer renderer = minecraft.m_91291_();
        // The block state must carry HorizontalDirectionalBlock.f_54117_; a block without that
        // property cannot use this renderer.
        final Direction direction = blockState.m_61143_(HorizontalDirectionalBlock.f_54117_);
        final BakedModel model = renderer.m_174264_(itemStack, level, null, 0);
        final float height = 0.9F;
        // Deterministic pseudo-random value per block position.
        long hash = (long)pos.m_123341_() * 73856093
                ^ (long)pos.m_123342_() * 19349663
                ^ (long)pos.m_123343_() * 83492791;
        // The mask keeps the low 31 bits, so rand lies in 0 to 1 even for negative coordinates. At
        // (1,0,0) the hash is 73856093, giving about 0.034; at (-1,0,0) the masked value is
        // 2073627555, giving about 0.966.
        float rand = (hash & 0x7fffffff) / (float) Integer.MAX_VALUE;
        final float xRot = 35f;
        final float maxYRot = 35f;
        // The offset spans -35 to +70 degrees, 105 in all, around the facing term. With
        // m_122435_() at 0 and rand 0.034, yRot is -35 + 105 × 0.034, about -31.4.
        float yRot = -maxYRot + (-direction.m_122435_()) + 3 * maxYRot * rand;

        poseStack.m_85836_();
        {
            // Set initial position.
            poseStack.m_252880_(0.50f, height, 0.5f);

            // Set the angle of the item.
            poseStack.m_252781_(Axis.f_252529_.m_252977_(-90));
            // Applied after the -90 degree tilt, so the turn happens inside the tilted frame.
            poseStack.m_252781_(Axis.f_252403_.m_252977_(yRot));

            // Move back.
            poseStack.m_252880_(0f, -0.05f, 0f);
            // Uses the GUI display context, not GROUND.
            renderer.m_115143_(
                    itemStack, ItemDisplayContext.GUI, false,
                    poseStack, bufferSource, packedLight, OverlayTexture.f_118083_,
                    model
            );
        }
        // Undoes the item transforms, so the label starts again from the block origin.
        poseStack.m_85849_();

        if (minecraft.f_91066_.m_92176_().m_90612_()) {
            if (minecraft.f_91075_ != null) {
                // The negative factor flips all three axes while shrinking to 0.025 of a block per
                // unit.
                final float scaleFactor = -0.025f;
                // Add text over the item.
                poseStack.m_85836_();
                {
                    // Set the position.
                    poseStack.m_252880_(0.5f, 1.75f, 0.5f);

                    // Scale down the text.
                    poseStack.m_85841_(scaleFactor, scaleFactor, scaleFactor);

                    // Set the angle of the text.
                    poseStack.m_252781_(Axis.f_252436_.m_252977_(-direction.m_122435_() + 180f));
                    // Sway the text up and down.
                    poseStack.m_252880_(0f, 0.5f * (float) Math.sin(RenderUtil.getTime() / 10f), 0f);
                    // Render text above the item.
                    final MutableComponent text = Component.m_237113_(itemStack.m_41611_().getString().replace("[", "").replace("]", ""));
                    // A fresh GuiGraphics is built each frame on the buffer source from
                    // m_91269_().m_110104_(), not on the bufferSource passed in.
                    GuiGraphics guiGraphics = new GuiGraphics(minecraft, minecraft.m_91269_().m_110104_());
                    // Copies the world-space matrix into the GUI pose, so the text lands above the
                    // block and not at screen coordinates. The sway comes after the scale, so its
                    // 0.5 amplitude is 0.0125 blocks.
                    guiGraphics.m_280168_().m_252931_(poseStack.m_85850_().m_252922_());
                    RenderUtil.renderText(minecraft, guiGraphics, text, 0.0, 0.0, 1.0F);
                    guiGraphics.m_280262_();
                }
                poseStack.m_85849_();
            }
        }
    }
}
