// Stand-in for the host's net.minecraft.client.gui.components.ChatComponent: the chat log,
// drawn (one line a message, newest at the bottom, 40 above the gui's bottom) while the chat screen is open.
package net.minecraft.client.gui.components;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class ChatComponent {
    private static final int WIDTH = 320;
    private static final int LINE_HEIGHT = 9;
    private static final int FOCUSED_LINES = 20;
    private final List<Component> messages = new ArrayList<>();
    private final List<String> sentMessages = new ArrayList<>();

    public void addMessage(Component message) {
        this.messages.add(0, message);
    }

    /** Draws the newest lines while the chat screen is open (the stand-in shows no fading lines without it). */
    public void render(GuiGraphics graphics, int tickCount, int mouseX, int mouseY, boolean focused) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!this.isChatFocused()) {
            return;
        }
        int bottom = minecraft.getWindow().getGuiScaledHeight() - 40;
        for (int i = 0; i < Math.min(FOCUSED_LINES, this.messages.size()); i++) {
            int y = bottom - i * LINE_HEIGHT;
            graphics.fill(0, y - LINE_HEIGHT, WIDTH + 8, y, 0x80000000);
            graphics.drawString(minecraft.font, this.messages.get(i), 4, y - LINE_HEIGHT + 1, 0xFFFFFF);
        }
    }

    /** The style of the chat text under the pointer (gui coordinates) while the chat screen is open, or null. */
    @Nullable
    public Style getClickedComponentStyleAt(double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        double chatX = mouseX - 4.0;
        double chatY = (minecraft.getWindow().getGuiScaledHeight() - mouseY - 40.0) / LINE_HEIGHT;
        int line = (int) Math.floor(chatY);
        if (!this.isChatFocused() || chatX < 0 || chatX > WIDTH || chatY < 0 || line >= Math.min(FOCUSED_LINES, this.messages.size())) {
            return null;
        }
        return minecraft.font.getSplitter().componentStyleAtWidth(this.messages.get(line).getVisualOrderText(), (int) Math.floor(chatX));
    }

    public boolean isChatFocused() {
        return Minecraft.getInstance().screen instanceof ChatScreen;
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
