// Stand-in for Veil's foundry.veil.api.client.render.light.data.PointLightData.
package foundry.veil.api.client.render.light.data;

import org.joml.Vector3d;

public class PointLightData extends LightData {
    private final Vector3d position = new Vector3d();
    private float radius = 1.0f;
    private boolean occlusionEnabled;
    private float inscatteringStrength;

    @Override
    public PointLightData setColor(int color) {
        super.setColor(color);
        return this;
    }

    @Override
    public PointLightData setBrightness(float brightness) {
        super.setBrightness(brightness);
        return this;
    }

    public Vector3d getPosition() {
        return position;
    }

    public PointLightData setPosition(double x, double y, double z) {
        position.set(x, y, z);
        return this;
    }

    public float getRadius() {
        return radius;
    }

    public PointLightData setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public boolean isOcclusionEnabled() {
        return occlusionEnabled;
    }

    public PointLightData setOcclusionEnabled(boolean occlusionEnabled) {
        this.occlusionEnabled = occlusionEnabled;
        return this;
    }

    public float getInscatteringStrength() {
        return inscatteringStrength;
    }

    public PointLightData setInscatteringStrength(float inscatteringStrength) {
        this.inscatteringStrength = inscatteringStrength;
        return this;
    }
}
