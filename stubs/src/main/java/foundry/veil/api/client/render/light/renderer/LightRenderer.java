// Stand-in for Veil's foundry.veil.api.client.render.light.renderer.LightRenderer.
package foundry.veil.api.client.render.light.renderer;

import foundry.veil.api.client.render.light.data.LightData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Holds the lights in the world (drawing them does nothing in the stand-in). */
public class LightRenderer {
    private final List<LightRenderHandle<?>> lights = new ArrayList<>();

    public <T extends LightData> LightRenderHandle<T> addLight(T lightData) {
        LightRenderHandle<T> handle = new LightRenderHandle<>(this, lightData);
        lights.add(handle);
        return handle;
    }

    public List<LightRenderHandle<?>> getLights() {
        return Collections.unmodifiableList(lights);
    }

    void remove(LightRenderHandle<?> handle) {
        lights.remove(handle);
    }
}
