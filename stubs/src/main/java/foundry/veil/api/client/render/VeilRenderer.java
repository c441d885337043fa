// Stand-in for Veil's foundry.veil.api.client.render.VeilRenderer.
package foundry.veil.api.client.render;

import foundry.veil.api.client.render.dynamicbuffer.DynamicBufferType;
import foundry.veil.api.client.render.light.renderer.LightRenderer;
import net.minecraft.resources.ResourceLocation;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Holds the light renderer and which extra render buffers each requester enabled. */
public class VeilRenderer {
    private final LightRenderer lightRenderer = new LightRenderer();
    private final Map<ResourceLocation, Set<DynamicBufferType>> enabledBuffers = new HashMap<>();

    public LightRenderer getLightRenderer() {
        return lightRenderer;
    }

    public boolean enableBuffers(ResourceLocation name, DynamicBufferType... buffers) {
        Set<DynamicBufferType> set = enabledBuffers.computeIfAbsent(name, n -> EnumSet.noneOf(DynamicBufferType.class));
        boolean changed = false;
        for (DynamicBufferType type : buffers) changed |= set.add(type);
        return changed;
    }

    public Set<DynamicBufferType> getEnabledBuffers(ResourceLocation name) {
        return enabledBuffers.getOrDefault(name, Set.of());
    }
}
