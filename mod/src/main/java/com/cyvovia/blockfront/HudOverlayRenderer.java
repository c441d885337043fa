package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.neoforged.neoforge.client.event.RenderFrameEvent;

/**
 * The base for HUD element renderers.
 */
public abstract class HudOverlayRenderer implements LayeredDraw.Layer {

    /**
     * Called to render this HUD element.
     *
     * @param event         the event that called this.
     * @param minecraft     the current minecraft instance.
     * @param player        the local player instance.
     * @param level         the level that is currently loaded.
     * @param poseStack     the current pose stack.
     * @param guiGraphics   the GUI graphics displaying on screen.
     * @param profile       the profile of the active player.
     * @param activeMatch   the current active match.
     * @param width         the window's width.
     * @param height        the window's height.
     * @param inScoreboard  whether the scoreboard is active.
     */
    public abstract void render(@Nonnull RenderFrameEvent.Post event, @Nonnull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable ClientLevel level, @Nonnull PoseStack poseStack, @Nullable GuiGraphics guiGraphics, @Nonnull PlayerProfile profile, @Nullable Game<?, ?, ?> activeMatch, int width, int height, boolean inScoreboard);

    /**
     * Draws this element as one of the host's HUD layers (registered in {@link HudLayers}), with
     * this frame's client state.
     */
    @Override
    public void render(@Nonnull GuiGraphics guiGraphics, @Nonnull DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientModManager manager = ClientModManager.getInstance();
        if (manager == null) {
            return;
        }
        this.render(new RenderFrameEvent.Post(deltaTracker), minecraft, minecraft.player, minecraft.level, guiGraphics.pose(), guiGraphics,
                manager.getProvider().getLocalStats(minecraft), manager.getGame(), guiGraphics.guiWidth(), guiGraphics.guiHeight(),
                minecraft.options.keyPlayerList.isDown());
    }
}
