// Stand-in for the host's net.minecraft.client.gui.Gui: the in-game overlay's state and
// the chat, the HUD layers registered on RegisterGuiLayersEvent and the action bar's message, drawn over the level each frame.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private final LayeredDraw layers = new LayeredDraw();
    private int tickCount;
    /** The message shown above the hotbar (the action bar) for its last ticks. */
    private Component overlayMessage;
    private int overlayMessageTime;

    public void tick() {
        this.tickCount++;
        if (this.overlayMessageTime > 0) this.overlayMessageTime--;
        this.chat.tick();
    }

    /** Takes the layers registered at client setup, in their order. */
    public void initModdedLayers(List<RegisterGuiLayersEvent.NamedLayer> registered) {
        registered.forEach(layer -> this.layers.add(layer.layer()));
    }

    /** Draws the chat and the HUD layers in order, between RenderGuiEvent.Pre and Post. */
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(graphics, deltaTracker));
        this.chat.render(graphics, this.tickCount, 0, 0, false);
        this.layers.render(graphics, deltaTracker);
        if (this.overlayMessageTime > 0) {
            Font font = Minecraft.getInstance().font;
            graphics.drawString(font, this.overlayMessage, (graphics.guiWidth() - font.width(this.overlayMessage)) / 2, graphics.guiHeight() - 68, 0xFFFFFF);
        }
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, deltaTracker));
    }

    /** Shows the message above the hotbar for 3 seconds. */
    public void setOverlayMessage(Component message, boolean animateColor) {
        this.overlayMessage = message;
        this.overlayMessageTime = 60;
    }

    public ChatComponent getChat() {
        return this.chat;
    }

    public int getGuiTicks() {
        return this.tickCount;
    }
}
