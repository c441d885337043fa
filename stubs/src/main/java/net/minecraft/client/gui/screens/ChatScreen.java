// Stand-in for the host's net.minecraft.client.gui.screens.ChatScreen: the chat input line.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    protected EditBox input;
    private final String initial;

    public ChatScreen(String initial) {
        super(Component.translatable("chat_screen.title"));
        this.initial = initial;
    }

    @Override
    protected void init() {
        this.input = new EditBox(this.font, 4, this.height - 12, this.width - 4, 12, Component.translatable("chat.editBox"));
        this.input.setMaxLength(256);
        this.input.setValue(this.initial);
        this.addWidget(this.input);
        this.setInitialFocus(this.input);
    }

    /** The chat's lines are drawn by the HUD; the screen draws the input line. */
    @Override
    public void render(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        this.input.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 257 || keyCode == 335) {
            this.handleChatInput(this.input.getValue());
            this.minecraft.setScreen(null);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    /** Sends a typed line: a command when it starts with '/', else a chat message. */
    public void handleChatInput(String text) {
        String message = text.trim();
        if (message.isEmpty()) {
            return;
        }
        this.minecraft.gui.getChat().addRecentChat(message);
        if (this.minecraft.player != null) {
            if (message.startsWith("/")) {
                this.minecraft.player.connection.sendCommand(message.substring(1));
            } else {
                this.minecraft.player.connection.sendChat(message);
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
