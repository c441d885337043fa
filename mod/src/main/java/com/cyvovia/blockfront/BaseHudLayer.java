/*
 * Entry point shared by the HUD layers: render fetches the ClientModManager singleton, skips the
 * frame while it is null, and otherwise hands graphics, delta tracker and manager to
 * renderContent, so subclasses always get a non-null manager.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;

import org.jetbrains.annotations.NotNull;

public abstract class BaseHudLayer implements LayeredDraw.Layer {

    protected abstract void renderContent(@NotNull GuiGraphics graphics, @NotNull DeltaTracker deltaTracker, @NotNull ClientModManager clientModManager);

    public void render(@NotNull GuiGraphics graphics, @NotNull DeltaTracker deltaTracker) {
        ClientModManager clientModManager = ClientModManager.getInstance();
        if (clientModManager == null) {
            return;
        }

        this.renderContent(graphics, deltaTracker, clientModManager);
    }
}
