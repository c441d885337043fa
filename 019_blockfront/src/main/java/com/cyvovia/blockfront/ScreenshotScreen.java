/*
 * Displays a captured NativeImage as a dimmed, bordered preview. The constructor calls m_118513_
 * on the shared "screenshot" location, then registers a new DynamicTexture wrapping the image
 * there. Rendering scales the image to fit and draws that texture, and m_7379_ calls m_118513_ on
 * the same location again.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.platform.NativeImage;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ScreenshotScreen extends BaseScreen {

    private static final Component title = Component.m_237115_("bf.screen.screenshot");

    private final NativeImage image;
    private final ResourceLocation textureLocation;

    public ScreenshotScreen(NativeImage image) {
        super(title);

        // Set here because the texture manager is needed before the constructor returns.
        this.f_96541_ = Minecraft.m_91087_();
        final TextureManager textureManager = this.f_96541_.m_91097_();

        this.image = image;
        this.textureLocation = ResourceHelper.createLocation("screenshot");
        textureManager.m_118513_(this.textureLocation);
        textureManager.m_118495_(this.textureLocation, new DynamicTexture(this.image));
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        this.f_96541_.m_91097_().m_118506_(this.textureLocation);

        // Compute important things.
        final int width = this.image.m_84982_();
        final int height = this.image.m_85084_();
        final float da = this.f_96543_ - 20F;
        final float db = this.f_96544_ - 20F;
        final float ra = (float) da / width;
        final float rb = (float) db / height;
        final int ha, wa;

        // Fits the width first with ra; if that makes the image taller than the screen height
        // minus 20, the height scale rb is used instead. For a 420x260 screen and a 1920x1080
        // image, ra is 400/1920, which gives 400x225, and that fits.
        if (height * ra > this.f_96544_ - 20) {
            ha = (int) (height * rb);
            wa = (int) (width * rb);
        } else {
            ha = (int) (height * ra);
            wa = (int) (width * ra);
        }

        final int centerX = this.f_96543_ / 2;
        final int centerY = this.f_96544_ / 2;
        // The fitted size is shrunk by 1.25, so 400x225 becomes 320x180, centred on the screen.
        final float wis2 = wa / 1.25F;
        final float his2 = ha / 1.25F;
        final float x = centerX - wis2 / 2F;
        final float y = centerY - his2 / 2F;
        RenderUtil.fillRectWithAlpha(graphics, 0, 0, this.f_96543_, this.f_96544_, 0, 0.75F);
        // One-pixel frame drawn under the image.
        RenderUtil.fillRect(graphics, x - 1, y - 1, wis2 + 2, his2 + 2, -16777216);
        RenderUtil.drawTexture(graphics, this.textureLocation, x, y, wis2, his2);
        RenderUtil.drawCenteredText(this.f_96541_, graphics, title, centerX, centerY - his2 / 2F - 15);
    }

    @Override
    public void m_7379_() {
        super.m_7379_();
        this.f_96541_.m_91097_().m_118513_(this.textureLocation);
    }
}
