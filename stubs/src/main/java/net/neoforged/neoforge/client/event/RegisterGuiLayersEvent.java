// Stand-in for the loader's net.neoforged.neoforge.client.event.RegisterGuiLayersEvent:
// the HUD layers drawn over the level each frame, in order.
package net.neoforged.neoforge.client.event;

import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus at client setup; handlers add their HUD layers, the first registered drawn first. */
public class RegisterGuiLayersEvent extends Event implements IModBusEvent {
    private final List<NamedLayer> layers;

    public RegisterGuiLayersEvent(List<NamedLayer> layers) {
        this.layers = layers;
    }

    public void registerBelowAll(ResourceLocation id, LayeredDraw.Layer layer) {
        this.register(0, id, layer);
    }

    public void registerBelow(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        this.register(this.indexOf(other), id, layer);
    }

    public void registerAbove(ResourceLocation other, ResourceLocation id, LayeredDraw.Layer layer) {
        this.register(this.indexOf(other) + 1, id, layer);
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        this.register(this.layers.size(), id, layer);
    }

    private int indexOf(ResourceLocation id) {
        for (int i = 0; i < this.layers.size(); i++) {
            if (this.layers.get(i).name().equals(id)) return i;
        }
        throw new IllegalArgumentException("No GUI layer " + id);
    }

    private void register(int index, ResourceLocation id, LayeredDraw.Layer layer) {
        if (this.layers.stream().anyMatch(l -> l.name().equals(id))) {
            throw new IllegalArgumentException("GUI layer " + id + " is already registered");
        }
        this.layers.add(index, new NamedLayer(id, layer));
    }

    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }
}
