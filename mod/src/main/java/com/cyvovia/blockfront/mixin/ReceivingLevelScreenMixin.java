/*
 * Replaces the vanilla background of the level-loading screen with a bundled image. One of four
 * images is picked at random when the screen object is built. That same image is then drawn every
 * frame for the life of that screen, so it does not flicker between images.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.RenderUtil2;
import com.cyvovia.blockfront.ResourceLocations;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Draws one of four randomly chosen loading backgrounds behind the
 * "Receiving Level" screen.
 */
@Mixin(ReceivingLevelScreen.class)
public abstract class ReceivingLevelScreenMixin extends Screen {

    /**
     * The initializer runs once per screen instance, fixing the choice for that screen.
     */
    @Unique
    private final ResourceLocation blockFrontAll$backgroundTexture = this.blockFrontAll$getRandomTexture();

    /**
     * Exists only to satisfy Screen's constructor; the target class's own constructor is the one
     * that runs.
     */
    protected ReceivingLevelScreenMixin() {
        super(Component.empty());
    }

    @Unique
    private @NotNull ResourceLocation blockFrontAll$getRandomTexture() {
        // The upper bound is exclusive, giving an index from 0 to 3, so paths run from
        // background0.png to background3.png.
        int index = ThreadLocalRandom.current().nextInt(0, 4);
        return ResourceLocations.bfLocation("textures/gui/background/loading/background" + index + ".png");
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // There is no super call, so the vanilla background is never drawn.
        RenderUtil2.drawBackground(Minecraft.getInstance(), graphics.pose(), graphics, this.blockFrontAll$backgroundTexture, this.width, this.height, partialTick);
    }
}
