package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * The pause menu shown in place of the vanilla one while a match runs: back to the game, or leave
 * the server for the lobby.
 */
public final class PauseMenuScreen extends Screen {

    public PauseMenuScreen() {
        super(Component.translatable("menu.game"));
    }

    @Override
    protected void init() {
        int x = this.width / 2 - 100;
        int y = this.height / 2 - 24;
        this.addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), button -> this.onClose()).bounds(x, y, 200, 20).build());
        this.addRenderableWidget(Button.builder(Component.translatable("menu.disconnect"), button -> {
            button.active = false;
            this.minecraft.disconnect(new LobbyScreen());
        }).bounds(x, y + 28, 200, 20).build());
    }

    @Override
    public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.drawCenteredString(this.font, this.title, this.width / 2, this.height / 2 - 48, 0xFFFFFF);
    }
}
