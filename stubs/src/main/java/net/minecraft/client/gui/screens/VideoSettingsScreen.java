// Stand-in for the host's net.minecraft.client.gui.screens.VideoSettingsScreen (written from its callers).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends Screen {
    private final Screen lastScreen;
    protected final Options options;

    public VideoSettingsScreen(Screen lastScreen, Options options) {
        super(Component.translatable("options.videoTitle"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.lastScreen);
    }
}
