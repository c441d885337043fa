// Stand-in for Veil's foundry.veil.api.client.render.light.renderer.LightRenderHandle.
package foundry.veil.api.client.render.light.renderer;

import foundry.veil.api.client.render.light.data.LightData;

/** A light added to the renderer; free() takes it out again. */
public final class LightRenderHandle<T extends LightData> {
    private final LightRenderer renderer;
    private final T lightData;
    private boolean valid = true;

    LightRenderHandle(LightRenderer renderer, T lightData) {
        this.renderer = renderer;
        this.lightData = lightData;
    }

    public T getLightData() {
        return lightData;
    }

    public boolean isValid() {
        return valid;
    }

    public void free() {
        if (valid) {
            valid = false;
            renderer.remove(this);
        }
    }
}
