/*
 * Renders a trophy item as its cloud item model, fetched from CloudItemModels by item and stack,
 * in the inspect GUI, in slot icons and as a widget element. The inspect view writes the static
 * drag values on ItemInspectScreen before rendering, so it shares state with that screen and with
 * whatever reads those fields. The two icon methods differ only in scale and vertical lift.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemTrophy;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

import org.jetbrains.annotations.NotNull;

public class TrophyItemRenderer extends GenericItemRenderer<CloudItemTrophy> {

    private static final float TROPHY_SCALE = 0.5f;

    @Override
    public void renderInGui(
        @NotNull CloudItemTrophy item,
        @NotNull CloudItemStack itemStack,
        @NotNull Minecraft minecraft,
        @NotNull PoseStack poseStack,
        @NotNull GuiGraphics guiGraphics,
        int left, int top, int x, int y,
        float partialTicks) {
        // Model scale follows the window's GUI scale; for example, GUI scale 2 gives 6.
        float scale = (float) (3 * minecraft.getWindow().getGuiScale());

        // The drag factors are centred on zero: xs comes from y over top and ys from x over left,
        // so y = top/2 gives 0 and y = top gives 0.5. These are float divisions, so a zero top or
        // left yields infinity or NaN instead of throwing.
        float xs = -0.5f + (float) y / top;
        float ys = -0.5f + (float) (x) / left;

        int centerX = (left / 2);
        int centerY = (top / 2);

        poseStack.pushPose();
        // The translate lifts the model by 15 and moves it 150 along z, and the surrounding
        // push/pop keeps that shift out of later draws.
        poseStack.translate(0, -15f, 150f);
        // The multipliers turn the factors into drag values; for example, xs 0.5 gives dragX 12.5
        // and ys 0.5 gives dragY 32.5.
        ItemInspectScreen.dragX = xs * 25;
        ItemInspectScreen.dragY = ys * 65;
        GuiRenderUtil.renderItem(
            poseStack,
            guiGraphics,
            CloudItemModels.getModel((CloudItem) item, itemStack),
            centerX, centerY,
            scale
        );
        poseStack.popPose();
    }

    @Override
    public void renderIconWithDepth(@NotNull CloudItemTrophy item,
                                    @NotNull CloudItemStack itemStack,
                                    @NotNull Minecraft minecraft,
                                    @NotNull GuiGraphics guiGraphics,
                                    @NotNull PoseStack poseStack,
                                    @NotNull MultiBufferSource multiBufferSource,
                                    int left, int top,
                                    int x, int y, int width, int height,
                                    float slotX, float slotY, float partialTicks) {
        int centerX = (x / 2);
        int centerY = (y / 2);
        float scale = 1.2f;
        // The depth icon renders at 1.2 scale, raised 8 above left + x/2, top + y/2. The overlay
        // below uses scale 3.5 and a lift of 3.
        GuiRenderUtil.renderItem(
            poseStack,
            guiGraphics,
            CloudItemModels.getModel((CloudItem) item, itemStack),
            left + centerX,
            top + centerY - 8,
            scale
        );
    }

    @Override
    public void renderIconOverlay(@NotNull CloudItemTrophy item,
                                  @NotNull CloudItemStack itemStack,
                                  @NotNull Minecraft minecraft,
                                  @NotNull GuiGraphics guiGraphics,
                                  @NotNull PoseStack poseStack,
                                  @NotNull MultiBufferSource multiBufferSource,
                                  int left, int top,
                                  int x, int y, int width, int height,
                                  float partialTicks) {
        int centerX = (x / 2);
        int centerY = (y / 2);
        float scale = 3.5f;
        GuiRenderUtil.renderItem(
            poseStack,
            guiGraphics,
            CloudItemModels.getModel((CloudItem) item, itemStack),
            left + centerX,
            top + centerY - 3,
            scale
        );
    }

    @NotNull
    @Override
    public Widget<?> createElement(@NotNull CloudItemTrophy item, @NotNull CloudItemStack itemStack, boolean hud) {
        // In the HUD the icon renders at half size. Offsets scale with it, so 1 gives -8 and 0.5
        // gives -4.
        final float scale = hud ? 0.5f : 1f;
        return new ItemIconElement2(CloudItemModels.getModel((CloudItem) item, itemStack))
            .setScale(scale)
            .setX(-8 * scale)
            .setY(-8 * scale);
    }
}
