// Stand-in for the host's net.minecraft.client.gui.Gui (written from its callers): the in-game overlay's state.
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.ChatComponent;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private int tickCount;

    public void tick() {
        this.tickCount++;
        this.chat.tick();
    }

    public ChatComponent getChat() {
        return this.chat;
    }

    public int getGuiTicks() {
        return this.tickCount;
    }
}
