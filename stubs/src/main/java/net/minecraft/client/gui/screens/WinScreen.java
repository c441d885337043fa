// Stand-in for the host's net.minecraft.client.gui.screens.WinScreen: the end credits;
// closing it runs the given follow-up.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class WinScreen extends Screen {
    private final boolean poem;
    private final Runnable onFinished;

    public WinScreen(boolean poem, Runnable onFinished) {
        super(Component.empty());
        this.poem = poem;
        this.onFinished = onFinished;
    }

    @Override
    public void onClose() {
        this.onFinished.run();
    }

    @Override
    public boolean isPauseScreen() {
        return !this.poem;
    }
}
