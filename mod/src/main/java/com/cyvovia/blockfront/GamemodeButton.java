package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * One game mode in the lobby's mode chooser ({@link LobbyEditScreen}): its icon over its name, with the
 * click text as tooltip. A click searches for a match of that mode and closes the chooser.
 */
public final class GamemodeButton extends Widget<GamemodeButton> {
    private static final float WIDTH = 96.0F;
    private static final float ICON_SIZE = 64.0F;
    private static final float LABEL_HEIGHT = 20.0F;

    public GamemodeButton(@NotNull GameMode mode, @NotNull Component tooltip) {
        this.setSize(WIDTH, ICON_SIZE + LABEL_HEIGHT + 4.0F);
        new TextureWidget(mode.getIconTexture()).setX((WIDTH - ICON_SIZE) / 2.0F).setSize(ICON_SIZE, ICON_SIZE).ignoreInput().build().addTo(this);
        new LabelButton(mode.getDisplayName(), WIDTH, LABEL_HEIGHT, LabelButton.ShadowStyle.SHADOW, () -> search(mode))
                .setY(ICON_SIZE + 4.0F).addTo(this);
        this.setTooltip(() -> List.of(tooltip));
    }

    private static void search(@NotNull GameMode mode) {
        final Minecraft minecraft = Minecraft.getInstance();
        final ClientModManager manager = ClientModManager.getInstance();
        if (manager != null) {
            manager.getMatchmaking().search(manager, minecraft, mode.getSearchGame());
        }
        if (minecraft.screen instanceof LobbyEditScreen screen) {
            screen.closeSilently();
        }
    }
}
