// Stand-in for Veil's foundry.veil.api.client.render.light.data.SpotLightData.
package foundry.veil.api.client.render.light.data;

import org.joml.Quaternionf;
import org.joml.Vector3d;

/** A cone of light from a position along its orientation. */
public class SpotLightData extends LightData {
    private final Vector3d position = new Vector3d();
    private final Quaternionf orientation = new Quaternionf();
    private float size;
    private float angle;
    private float distance = 1.0f;
    private boolean occlusionEnabled;
    private float inscatteringStrength;

    @Override
    public SpotLightData setColor(int color) {
        super.setColor(color);
        return this;
    }

    @Override
    public SpotLightData setBrightness(float brightness) {
        super.setBrightness(brightness);
        return this;
    }

    public Vector3d getPositionMutable() {
        return position;
    }

    public Quaternionf getOrientationMutable() {
        return orientation;
    }

    public float getSize() {
        return size;
    }

    public SpotLightData setSize(float size) {
        this.size = size;
        return this;
    }

    public float getAngle() {
        return angle;
    }

    public SpotLightData setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public float getDistance() {
        return distance;
    }

    public SpotLightData setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public boolean isOcclusionEnabled() {
        return occlusionEnabled;
    }

    public SpotLightData setOcclusionEnabled(boolean occlusionEnabled) {
        this.occlusionEnabled = occlusionEnabled;
        return this;
    }

    public float getInscatteringStrength() {
        return inscatteringStrength;
    }

    public SpotLightData setInscatteringStrength(float inscatteringStrength) {
        this.inscatteringStrength = inscatteringStrength;
        return this;
    }
}
