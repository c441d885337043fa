// Stand-in for the loader's net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent.
package net.neoforged.neoforge.client.event;

import java.util.Set;

import net.minecraft.client.renderer.RenderType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus; handlers name render types that get a fixed buffer of their own. */
public class RegisterRenderBuffersEvent extends Event implements IModBusEvent {
    private final Set<RenderType> renderTypes;

    public RegisterRenderBuffersEvent(Set<RenderType> renderTypes) {
        this.renderTypes = renderTypes;
    }

    public void registerRenderBuffer(RenderType renderType) {
        if (!this.renderTypes.add(renderType)) {
            throw new IllegalStateException("Duplicate attempt to register render buffer: " + renderType);
        }
    }
}
