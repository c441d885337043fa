/*
 * Gives the disconnected screen the same randomly chosen loading background as the connecting
 * screen, fixed for as long as that screen instance exists.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.GuiRenderUtil;
import com.cyvovia.blockfront.ModResources;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(DisconnectedScreen.class)
public abstract class DisconnectedScreenMixin extends Screen {
    /**
     * Initialised at construction, so repeated renderBackground calls keep drawing the same image.
     */
    @Unique
    private final ResourceLocation blockFrontAll$backgroundTexture = this.blockFrontAll$getRandomTexture();

    /**
     * Exists only to satisfy Screen's constructor at compile time.
     */
    protected DisconnectedScreenMixin() {
        super(Component.empty());
    }

    @Unique
    private @NotNull ResourceLocation blockFrontAll$getRandomTexture() {
        // nextInt(0, 4) yields 0, 1, 2 or 3, which selects one of four numbered files.
        return ModResources.bfLocation("textures/gui/background/loading/background" + ThreadLocalRandom.current().nextInt(0, 4) + ".png");
    }

    @Override
    public void renderBackground(final @NotNull GuiGraphics guiGraphics, final int mouseX, final int mouseY, final float partialTick) {
        // Nothing of the default background is drawn; this call covers the full screen area.
        GuiRenderUtil.drawBackground(Minecraft.getInstance(), guiGraphics.pose(), guiGraphics, this.blockFrontAll$backgroundTexture, this.width, this.height, partialTick);
    }
}
