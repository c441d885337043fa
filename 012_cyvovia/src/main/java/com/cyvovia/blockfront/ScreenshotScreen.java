/*
 * Shows a captured screenshot as a centered, dimmed-overlay preview. The constructor uploads the
 * image as a dynamic texture under one fixed resource location, render fits and draws it each
 * frame with a black border and the title above, and onClose releases that texture again.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class ScreenshotScreen extends BaseScreen2 {

  private static final Component TITLE = Component.translatable("bf.screen.screenshot");
  private static final ResourceLocation TEXTURE = ModResources.bfLocation("screenshot");
  /**
   * Only the image's width and height are read after construction; its pixels reach the screen
   * through the registered DynamicTexture.
   */
  private final NativeImage image;

  public ScreenshotScreen(@NotNull NativeImage _image) {
    super(TITLE);

    TextureManager textureManager = mc.getTextureManager();
    this.image = _image;

    // Releasing first drops any texture still registered at the same location, such as one from an
    // earlier screenshot, before the new one takes its place.
    textureManager.release(TEXTURE);
    textureManager.register(TEXTURE, new DynamicTexture(_image));
  }

  @Override
  public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {

    super.render(graphics, mouseX, mouseY, partialTicks);

    PoseStack stack = graphics.pose();
    int imageWidth = this.image.getWidth();
    int imageHeight = this.image.getHeight();

    float w = (float)this.width;
    float h = (float)this.height;

    float aw = (w - 20.0F) / (float)imageWidth;
    float ah = (h - 20.0F) / (float)imageHeight;
    float scale;
    int subjectWidth;

    // Fit the image into the screen with a 10px margin on each side, preserving aspect ratio
    //noinspection SuspiciousNameCombination
    if ((float)imageHeight * aw > (float)(this.height - 20)) {
      // Despite its name, scale holds the fitted image height in pixels, truncated to a whole
      // number, not a factor.
      scale = (float)((int)((float)imageHeight * ah));
      subjectWidth = (int)((float)imageWidth * ah);
    } else {
      scale = (float)((int)((float)imageHeight * aw));
      subjectWidth = (int)((float)imageWidth * aw);
    }

    int halfWidth = this.width / 2;
    int halfHeight = this.height / 2;

    // The fitted size is shrunk once more, e.g. a 420x320 screen and an 800x400 image fit to
    // 400x200, then to 320x160, placed at 50,80.
    float localScale = 1.25F;
    float subjectWidthF =  (float)subjectWidth / localScale;
    float subjectHeightF =  scale / localScale;

    float posX = (float)halfWidth - subjectWidthF / 2.0F;
    float posY = (float)halfHeight - subjectHeightF / 2.0F;

    GuiRenderUtil.fillRectAlpha(graphics, 0, 0, this.width, this.height, 0, 0.75F);
    // The border rectangle extends one pixel past the image on every side.
    GuiRenderUtil.fillRect(stack, graphics, posX - 1.0F, posY - 1.0F, subjectWidthF + 2.0F, subjectHeightF + 2.0F, ColorReferences.COLOR_BLACK_SOLID);
    GuiRenderUtil.blitTexture(stack, graphics, TEXTURE, posX, posY, subjectWidthF, subjectHeightF);
    GuiRenderUtil.drawCenteredText(stack, this.font, graphics, TITLE, halfWidth, (float) halfHeight - subjectHeightF / 2.0F - 15);
  }

  @Override
  public void onClose() {
    super.onClose();

    // Frees the uploaded texture so it does not outlive the screen.
    mc.getTextureManager().release(TEXTURE);
  }
}
