// Stand-in for the host's net.minecraft.client.gui.components.ChatComponent (written from its callers): the chat log.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class ChatComponent {
    private final List<Component> messages = new ArrayList<>();
    private final List<String> sentMessages = new ArrayList<>();

    public void addMessage(Component message) {
        this.messages.add(0, message);
    }

    /** Draws nothing visible in the stand-in. */
    public void render(GuiGraphics graphics, int tickCount, int mouseX, int mouseY, boolean focused) {
    }

    public void tick() {
    }

    public List<Component> getMessages() {
        return this.messages;
    }

    public void addRecentChat(String message) {
        this.sentMessages.add(message);
    }

    public record State(List<Component> messages, List<String> history) {
    }
}
