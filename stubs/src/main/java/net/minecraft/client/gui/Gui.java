// Stand-in for the host's net.minecraft.client.gui.Gui: the in-game overlay's state and
// the chat and the HUD layers registered on RegisterGuiLayersEvent, drawn over the level each frame.
package net.minecraft.client.gui;

import java.util.List;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.components.ChatComponent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Gui {
    private final ChatComponent chat = new ChatComponent();
    private final LayeredDraw layers = new LayeredDraw();
    private int tickCount;

    public void tick() {
        this.tickCount++;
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
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics, deltaTracker));
    }

    public ChatComponent getChat() {
        return this.chat;
    }

    public int getGuiTicks() {
        return this.tickCount;
    }
}
