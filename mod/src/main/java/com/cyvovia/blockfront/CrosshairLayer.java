/*
 * Draws a custom crosshair while the player holds a gun and the manager reports no game. One
 * NotificationOverlay owns a widget tree whose root holds a CrosshairWidget with a gap of 6 and
 * horizontal and vertical insets of 6 pixels measured from the end. Each frame publishes the
 * partial tick as the shared fade alpha, sizes the overlay to the GUI, updates the crosshair and
 * then renders the tree.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

public final class CrosshairLayer extends BaseHudLayer {

    private static final int crosshairGapSize = 6;
    private static final int crosshairThickness = 6;
    @NotNull
    private final NotificationOverlay overlayRenderer = new NotificationOverlay();
    @NotNull
    private final CrosshairWidget crosshair = new CrosshairWidget()
            .setGap(crosshairGapSize)
            .setHorizontal(Insets.pixels(crosshairThickness).fromEnd())
            .setVertical(Insets.pixels(crosshairThickness).fromEnd())
            .addTo(this.overlayRenderer.getRoot());

    @Override
    public void renderContent(@NotNull GuiGraphics poseStack, @NotNull DeltaTracker deltaTracker, @NotNull ClientModManager clientModManager) {
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer localPlayer = minecraft.player;

        // Nothing is drawn with no player, with the GUI hidden, whenever the manager reports a
        // game, or with the custom-crosshair setting off.
        if (localPlayer == null || minecraft.options.hideGui || clientModManager.getGame() != null || !ClientSettings.CUSTOM_CROSSHAIR.isEnabled()) {
            return;
        }

        // Only a gun in the main hand counts; the off hand is not checked.
        if (!(localPlayer.getMainHandItem().getItem() instanceof GunItem)) {
            return;
        }

        // Published before rendering because widget tick callbacks elsewhere read it back through
        // HudRenderer.getFadeAlpha.
        float alpha = deltaTracker.getGameTimeDeltaPartialTick(true);
        HudRenderer.setFadeAlpha(alpha);
        // Refreshed every frame so the layout follows window resizes.
        this.overlayRenderer.setScreenSize(poseStack.guiWidth(), poseStack.guiHeight());
        this.crosshair.update(alpha);
        this.overlayRenderer.render(poseStack, -1.0, -1.0);
    }
}
