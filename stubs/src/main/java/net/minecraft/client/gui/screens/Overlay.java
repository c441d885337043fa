// Stand-in for the host's net.minecraft.client.gui.screens.Overlay: a full-window
// layer above the screen (loading overlays).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.Renderable;

public abstract class Overlay implements Renderable {
    public boolean isPauseScreen() {
        return true;
    }
}
