package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * A base item renderer type that can be used to extend other renderer objects. Utilizes methods that can be used
 * render objects in tabs or the in-world store.
 */
public abstract class BaseItemRenderer {

    /**
     * Renders the inputted item type's icon.
     *
     * @param item          the item to render.
     * @param minecraft     the current minecraft instance.
     * @param guiGraphics   the GUI graphics used to render.
     * @param locationX     the X position.
     * @param locationY     the Y position.
     * @param mouseX        the mouse X.
     * @param mouseY        the mouse Y.
     * @param partialTicks  how many partial ticks into the game.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void renderIcon(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, float locationX, float locationY, float mouseX, float mouseY, float partialTicks);

    /**
     * Renders the inputted item type's preview.
     *
     * @param item          the item to render.
     * @param minecraft     the current minecraft instance.
     * @param guiGraphics   the GUI graphics used to render.
     * @param locationX     the X position.
     * @param locationY     the Y position.
     * @param mouseX        the mouse X.
     * @param mouseY        the mouse Y.
     * @param partialTicks  how many partial ticks into the game.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void renderPreview(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, float locationX, float locationY, float mouseX, float mouseY, float partialTicks);

    /**
     * Renders the inputted item type's slot preview.
     *
     * @param item          the item to render.
     * @param minecraft     the current minecraft instance.
     * @param guiGraphics   the GUI graphics used to render.
     * @param x             the X position.
     * @param y             the Y position.
     * @param mouseX        the mouse X.
     * @param mouseY        the mouse Y.
     * @param partialTicks  how many partial ticks into the game.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void renderSlot(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, int x, int y, int mouseX, int mouseY, float partialTicks);

    /**
     * Renders the inputted item type's world preview.
     *
     * @param item          the item to render.
     * @param minecraft     the current minecraft instance.
     * @param guiGraphics   the GUI graphics used to render.
     * @param poseStack     the pose stack to render with.
     * @param box1x         the 1st X position.
     * @param box1y         the 1st Y position.
     * @param boxWidth      the width of the box.
     * @param boxHeight     the height of the box.
     * @param mouseX        the mouse X.
     * @param mouseY        the mouse Y.
     * @param locationX     the X position.
     * @param locationY     the Y position.
     * @param locationZ     the Z position.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void renderWorld(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, int box1x, int box1y, int boxWidth, int boxHeight, int mouseX, int mouseY, float locationX, float locationY, float locationZ);

    /**
     * Renders the inputted item type's world preview, has access to a buffer source.
     *
     * @param item          the item to render.
     * @param minecraft     the current minecraft instance.
     * @param guiGraphics   the GUI graphics used to render.
     * @param poseStack     the pose stack to render with.
     * @param bufferSource  the buffer source used to render.
     * @param box1x         the 1st X position.
     * @param box1y         the 1st Y position.
     * @param boxWidth      the width of the box.
     * @param boxHeight     the height of the box.
     * @param mouseX        the mouse X.
     * @param mouseY        the mouse Y.
     * @param locationX     the X position.
     * @param locationY     the Y position.
     * @param locationZ     the Z position.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void renderWorldBuffered(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int box1x, int box1y, int boxWidth, int boxHeight, int mouseX, int mouseY, float locationX, float locationY, float locationZ);

    /**
     * Renders the inputted item type's slot preview, has access to a buffer source.
     *
     * @param item          the item to render.
     * @param minecraft     the current minecraft instance.
     * @param guiGraphics   the GUI graphics used to render.
     * @param poseStack      the pose stack to render with.
     * @param bufferSource  the buffer source used to render.
     * @param x             the X position.
     * @param y             the Y position.
     * @param width         the width of the item.
     * @param height        the height of the item.
     * @param mouseX        the mouse X.
     * @param mouseY        the mouse Y.
     * @param partialTicks  how many partial ticks into the game.
     */
    @OnlyIn(Dist.CLIENT)
    public abstract void renderBuffered(@Nonnull CloudItem<?> item, @Nonnull Minecraft minecraft, @Nonnull GuiGraphics guiGraphics, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int x, int y, int width, int height, int mouseX, int mouseY, float partialTicks);
}
