// Stand-in for Veil's foundry.veil.api.client.render.light.data.AreaLightData.
package foundry.veil.api.client.render.light.data;

import org.joml.Quaternionf;
import org.joml.Vector3d;

/** A rectangular light facing along its orientation. */
public class AreaLightData extends LightData {
    private final Vector3d position = new Vector3d();
    private final Quaternionf orientation = new Quaternionf();
    private float width = 1.0f;
    private float height = 1.0f;
    private float angle;
    private float distance = 1.0f;
    private boolean occlusionEnabled;
    private float inscatteringStrength;

    @Override
    public AreaLightData setColor(int color) {
        super.setColor(color);
        return this;
    }

    @Override
    public AreaLightData setBrightness(float brightness) {
        super.setBrightness(brightness);
        return this;
    }

    public Vector3d getPosition() {
        return position;
    }

    public Quaternionf getOrientation() {
        return orientation;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public AreaLightData setSize(double width, double height) {
        this.width = (float) width;
        this.height = (float) height;
        return this;
    }

    public float getAngle() {
        return angle;
    }

    public AreaLightData setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public float getDistance() {
        return distance;
    }

    public AreaLightData setDistance(float distance) {
        this.distance = distance;
        return this;
    }

    public boolean isOcclusionEnabled() {
        return occlusionEnabled;
    }

    public AreaLightData setOcclusionEnabled(boolean occlusionEnabled) {
        this.occlusionEnabled = occlusionEnabled;
        return this;
    }

    public float getInscatteringStrength() {
        return inscatteringStrength;
    }

    public AreaLightData setInscatteringStrength(float inscatteringStrength) {
        this.inscatteringStrength = inscatteringStrength;
        return this;
    }
}
