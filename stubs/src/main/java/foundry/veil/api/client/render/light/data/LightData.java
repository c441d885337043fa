// Stand-in for Veil's foundry.veil.api.client.render.light.data.LightData.
package foundry.veil.api.client.render.light.data;

/** A light's colour (0xRRGGBB) and brightness; the kinds add their shape. */
public abstract class LightData {
    protected int color = 0xFFFFFF;
    protected float brightness = 1.0f;
    private boolean dirty = true;

    public int getColor() {
        return color;
    }

    public LightData setColor(int color) {
        this.color = color;
        markDirty();
        return this;
    }

    public float getBrightness() {
        return brightness;
    }

    public LightData setBrightness(float brightness) {
        this.brightness = brightness;
        markDirty();
        return this;
    }

    /** Flags a change made through a mutable getter, so the renderer picks it up. */
    public void markDirty() {
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }
}
