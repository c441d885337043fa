/*
 * Builds a fading trail from positions fed in one at a time, recording confirmed positions as
 * TrailPoint2 entries with a colour, a cumulative path distance and an alpha. addPoint keeps the
 * newest interpolated position as a pending head and writes the previous head to the list only
 * when it lies far enough from the last recorded point. tick ages points, drops those past the
 * lifetime, and commits a head once no newer position has arrived for more than PENDING_TICKS
 * ticks. The prev and last fields let renderers interpolate the head by partialTick.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class Trail {
    private static final int PENDING_TICKS = 2;
    private static final int MAX_POINTS = 128;
    /**
     * Compared squared, so a step longer than 10 units (squared distance above 100) counts as a
     * jump.
     */
    private static final double MAX_GAP = 10.0D;

    @NotNull
    private final TrailSettings settings;

    @NotNull
    private final ObjectArrayList<TrailPoint2> points = new ObjectArrayList<>();

    private boolean hasStart = false;

    private double lastX;
    private double lastY;
    private double lastZ;

    private double prevX;
    private double prevY;
    private double prevZ;

    private double distance;
    private double prevDistance;

    private int color;

    /**
     * True while the head in the last fields has not yet been written to points.
     */
    private boolean pending = false;
    private int ticksSinceAdd = 0;

    private float baseAlpha = 1.0F;
    private float fade = 1.0F;

    public Trail(@NotNull TrailSettings settings) {
        this.settings = settings;
    }

    public void addPoint(@NotNull Vec3 point, int color) {
        this.addPoint(point, color, 1.0F);
    }

    public void addPoint(@NotNull Vec3 point, int color, float alpha) {
        double gx;
        double gy;
        double gz;

        // A jump larger than MAX_GAP starts a fresh trail
        if (this.hasStart && point.distanceToSqr(this.lastX, this.lastY, this.lastZ) > MAX_GAP * MAX_GAP) {
            this.points.clear();
            this.hasStart = false;
        }

        // For a partial tick strictly between 0 and 1, the head is placed that fraction of the way
        // from the old head to the new point: delta 0.25 from x 0 to x 8 gives x 2.
        final float delta = this.settings.getPartialTick();

        if (this.hasStart && delta > 0.0F && delta < 1.0F) {
            gx = Mth.lerp(delta, this.lastX, point.x);
            gy = Mth.lerp(delta, this.lastY, point.y);
            gz = Mth.lerp(delta, this.lastZ, point.z);
        } else {
            gx = point.x;
            gy = point.y;
            gz = point.z;
        }

        if (this.hasStart) {
            final double segment = Math.sqrt((gx - this.lastX) * (gx - this.lastX)
                    + (gy - this.lastY) * (gy - this.lastY) + (gz - this.lastZ) * (gz - this.lastZ));

            // The longer this step, the lower the alpha, falling from 1 at the near distance to 0
            // at the far one.
            this.fade = computeFade(segment);

            if (shouldRecordPoint()) {
                // Writes the old head with its old colour and distance, but with the fade just
                // computed for this step.
                appendSegment(this.lastX, this.lastY, this.lastZ, this.color, this.distance, this.baseAlpha * this.fade);
            }

            this.prevX = this.lastX;
            this.prevY = this.lastY;
            this.prevZ = this.lastZ;
            this.prevDistance = this.distance;

            // distance sums path length along the interpolated heads, so each recorded point
            // carries how far along the trail it lies.
            this.distance += segment;
        } else {
            // The first point of a trail, or the first after a jump, starts the distance at zero
            // and sets prev onto the new head.
            this.hasStart = true;

            this.fade = 1.0F;

            this.prevX = gx;
            this.prevY = gy;
            this.prevZ = gz;

            this.distance = 0.0D;
            this.prevDistance = 0.0D;
        }

        this.lastX = gx;
        this.lastY = gy;
        this.lastZ = gz;
        this.color = color;
        this.baseAlpha = alpha;
        this.pending = true;
        this.ticksSinceAdd = 0;
    }

    private void appendSegment(double x, double y, double z, int color, double distance, float alpha) {
        if (this.points.size() >= MAX_POINTS) {
            this.points.removeFirst();
        }

        this.points.add(new TrailPoint2(x, y, z, color, distance, alpha));
    }

    private boolean shouldRecordPoint() {
        final float spacing = this.settings.getMinSpacing();
        // A non-positive spacing, or an empty list, records every head.
        if (spacing <= 0.0F || this.points.isEmpty()) {
            return true;
        }

        final TrailPoint2 last = this.points.getLast();
        // Recorded points shift vertically as they age
        final double dx = this.lastX - last.x;
        final double dy = this.lastY - (last.y + last.age * this.settings.getFadeStart());
        final double dz = this.lastZ - last.z;
        return dx * dx + dy * dy + dz * dz >= spacing * spacing;
    }

    public void tick() {
        // Each point's age is raised before the test, so with a lifetime of 20 a point is removed
        // on the tick its age reaches 20.
        this.points.removeIf(point -> ++point.age >= this.settings.getLifetime());

        // With PENDING_TICKS at 2, a head that no later addPoint follows is committed on the third
        // tick after it arrived.
        if (this.pending && ++this.ticksSinceAdd > PENDING_TICKS) {
            this.pending = false;
            this.appendSegment(this.lastX, this.lastY, this.lastZ, this.color, this.distance, this.baseAlpha * this.fade);
        }
    }

    public boolean isFinished() {
        return !this.pending && this.points.isEmpty();
    }

    @NotNull
    public TrailSettings getSettings() {
        return this.settings;
    }

    @NotNull
    public ResourceLocation getTexture() {
        return this.settings.getTexture();
    }

    public int getLifetime() {
        return this.settings.getLifetime();
    }

    public float getStartWidth() {
        return this.settings.getStartWidth();
    }

    public float getMidWidth() {
        return this.settings.getMidWidth();
    }

    public float getEndWidth() {
        return this.settings.getEndWidth();
    }

    public int getColor() {
        return this.settings.getColor();
    }

    @NotNull
    public List<TrailPoint2> getPoints() {
        return this.points;
    }

    public boolean isActive() {
        return this.hasStart && this.pending;
    }

    public double interpolatedX(float partialTick) {
        return this.prevX + (this.lastX - this.prevX) * partialTick;
    }

    public double interpolatedY(float partialTick) {
        return this.prevY + (this.lastY - this.prevY) * partialTick;
    }

    public double interpolatedZ(float partialTick) {
        return this.prevZ + (this.lastZ - this.prevZ) * partialTick;
    }

    public double interpolatedDistance(float partialTick) {
        return this.prevDistance + (this.distance - this.prevDistance) * partialTick;
    }

    public int getBaseColor() {
        return this.color;
    }

    public float getAlpha() {
        return this.baseAlpha * this.fade;
    }

    private float computeFade(double segment) {
        final float near = this.settings.getFadeNearDistance();
        final float far = this.settings.getFadeFarDistance();

        // A far distance not above near turns fading off and avoids dividing by a zero or negative
        // span.
        if (far <= near) {
            return 1.0F;
        }

        // Maps the step length linearly between near and far: with near 1 and far 3, a step of 2
        // gives t 0.5 and a fade of 0.5.
        final float t = Mth.clamp((float) ((segment - near) / (far - near)), 0.0F, 1.0F);
        return 1.0F - t;
    }

    public float getFadeStart() {
        return this.settings.getFadeStart();
    }

    public float getFadeEnd() {
        return this.settings.getFadeEnd();
    }

    public int getMaxPoints() {
        return this.settings.getMaxPoints();
    }

    public int getMinDistance() {
        return this.settings.getMinDistance();
    }

    public boolean shouldFaceCamera() {
        return this.settings.shouldFaceCamera();
    }

    public boolean shouldFadeOut() {
        return this.settings.shouldFadeOut();
    }

    public float getGlow() {
        return this.settings.getGlow();
    }
}
