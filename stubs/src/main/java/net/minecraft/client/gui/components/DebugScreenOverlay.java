// Stand-in for the host's net.minecraft.client.gui.components.DebugScreenOverlay.
package net.minecraft.client.gui.components;

public class DebugScreenOverlay {
    private boolean renderDebug;

    public boolean showDebugScreen() {
        return this.renderDebug;
    }

    public void toggleOverlay() {
        this.renderDebug = !this.renderDebug;
    }
}
