/*
 * Keeps the client's list of active camera shakes and turns them into one smoothed camera offset.
 * Every way of adding a shake ends in addInstance. It drops the request when shakes are disabled
 * in options, and otherwise merges it into an existing instance with equal ShakeData or appends
 * it. tick must run once per game tick to advance and prune instances and bump the tick counter.
 * computeOffset is called per frame: it sums every instance's offset and eases the shared smoothed
 * vector toward that sum, updating only when time has moved on since the last call.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

public class CameraShake {
    private static final @NotNull List<ShakeInstance> shakes = new ObjectArrayList<>();
    private static final double DIRECTION_THRESHOLD = 0.25D;
    private static final float DEAD_ZONE = 0.3f;
    private static final float FALLOFF = 0.9f;

    /**
     * computeOffset returns this same vector every frame, so a caller that keeps the result across
     * frames should copy it.
     */
    private static final @NotNull Vector3f offset = new Vector3f();
    private static final @NotNull Vector3f target = new Vector3f();
    private static final @NotNull Vector3f smoothed = new Vector3f();
    private static float time = 0;
    /**
     * Starting at negative infinity makes the first computeOffset call always see a positive dt.
     */
    private static float lastUpdate = Float.NEGATIVE_INFINITY;

    public static void addShakeFromString(@NotNull String path) {
        // The first six and last two characters are dropped before splitting on commas. A string
        // shorter than eight characters makes substring throw. Any field count other than nine is
        // ignored without logging, and the fields follow ShakeData's constructor order.
        String input = path.substring(6, path.length() - 2);
        String[] args = input.split(",");
        if (args.length != 9) return;

        try {
            float amplitudeX = Float.parseFloat(args[0].trim());
            float amplitudeY = Float.parseFloat(args[1].trim());
            float amplitudeZ = Float.parseFloat(args[2].trim());
            float frequencyX = Float.parseFloat(args[3].trim());
            float frequencyY = Float.parseFloat(args[4].trim());
            float frequencyZ = Float.parseFloat(args[5].trim());
            float intensity = Float.parseFloat(args[6].trim());
            float decayRate = Float.parseFloat(args[7].trim());
            int duration = Integer.parseInt(args[8].trim());

            addShake(new ShakeData(amplitudeX, amplitudeY, amplitudeZ, frequencyX, frequencyY, frequencyZ, intensity, decayRate, duration));
        } catch (NumberFormatException e) {
            BfLogger.logError("Failed to parse shake instruction: " + path);
        }
    }

    public static void addPositionedShakeFromString(@NotNull String path, @NotNull Vec3 pos) {
        // Same layout with a seven-character prefix and a tenth field for maximum distance;
        // nothing is added when there is no local player.
        String input = path.substring(7, path.length() - 2);
        String[] args = input.split(",");
        if (args.length != 10) return;

        try {
            float amplitudeX = Float.parseFloat(args[0].trim());
            float amplitudeY = Float.parseFloat(args[1].trim());
            float amplitudeZ = Float.parseFloat(args[2].trim());
            float frequencyX = Float.parseFloat(args[3].trim());
            float frequencyY = Float.parseFloat(args[4].trim());
            float frequencyZ = Float.parseFloat(args[5].trim());
            float intensity = Float.parseFloat(args[6].trim());
            float decayRate = Float.parseFloat(args[7].trim());
            int duration = Integer.parseInt(args[8].trim());
            float maxDistance = Float.parseFloat(args[9].trim());

            LocalPlayer player = Minecraft.getInstance().player;
            if (player != null) {
                addShakeAt(new ShakeData(amplitudeX, amplitudeY, amplitudeZ, frequencyX, frequencyY, frequencyZ, intensity, decayRate, duration), player, pos, maxDistance);
            }
        } catch (NumberFormatException e) {
            BfLogger.logError("Failed to parse positioned shake instruction: " + path);
        }
    }

    public static void addShake(@NotNull ShakeData data) {
        addInstance(new ShakeInstance(data));
    }

    /**
     * Adds a shake whose intensity is multiplied by the provided scale.
     */
    public static void addScaledShake(@NotNull ShakeData data, float scale) {
        addInstance(new ShakeInstance(data).setIntensity(scale));
    }

    @OnlyIn(Dist.CLIENT)
    public static void addInstance(@NotNull ShakeInstance instance) {
        ClientContext clientContext = ClientContext.getInstance();
        assert clientContext != null : "Client mod manager is null!";

        if (clientContext.getOptions().isShakeDisabled()) return;

        for (ShakeInstance existing : shakes) {
            // Matching uses ShakeData equality, so each distinct shake data has at most one
            // instance, and the new instance is discarded after merging.
            if (!existing.getShake().equals(instance.getShake())) continue;

            existing.merge(instance);
            return;
        }

        shakes.add(instance);
    }

    public static void addShakeAt(@NotNull ShakeData data, @NotNull LocalPlayer player, @NotNull Vec3 sourcePos, float maxDistance) {
        Vec3 playerPos = player.position();
        Vec3 playerPosFlat = playerPos;
        double distance = Math.sqrt(playerPosFlat.distanceToSqr(sourcePos.x, sourcePos.y, sourcePos.z));
        // Intensity falls linearly with straight-line distance and is clamped to [0, 1]. With
        // maxDistance 20, a source 5 blocks away gives 0.75, and one 20 or more blocks away adds
        // nothing.
        float intensity = 1.0f - (float) distance / maxDistance;
        intensity = Math.max(0.0f, Math.min(intensity, 1.0f));

        if (intensity <= 0f) return;

        ShakeInstance instance = new ShakeInstance(data).setIntensity(intensity);
        applyDirection(instance, player, sourcePos);
        addInstance(instance);
    }

    public static void applyDirection(@NotNull ShakeInstance instance, @NotNull LocalPlayer player, @NotNull Vec3 sourcePos) {
        Vec3 delta = sourcePos.subtract(player.position());
        // A source within 0.5 blocks horizontally (squared distance below 0.25) leaves the
        // random-signed phases from construction in place.
        if (delta.horizontalDistanceSqr() < DIRECTION_THRESHOLD) {
            return;
        }

        float yaw = (float) Math.toDegrees(Mth.atan2(-delta.x, delta.z));
        float yawDiff = Mth.degreesDifference(player.getYRot(), yaw);
        float toRad = (float) Math.toRadians(yawDiff);

        float sin = Mth.sin(toRad);
        float cos = Mth.cos(toRad);

        // Components whose sine or cosine magnitude is 0.3 or less become zero. For example, a
        // source straight ahead gives sin 0 and cos 1, so x is 0 and z is -1.
        float x = Math.abs(sin) > DEAD_ZONE ? -Math.signum(sin) : 0f;
        float z = Math.abs(cos) > DEAD_ZONE ? -Math.signum(cos) : 0f;

        instance.setDirection(z, x, x);
    }

    public static @NotNull Vector3f computeOffset(float pt) {
        float t = time + pt;
        float dt = t - lastUpdate;

        if (dt > 0f) {
            lastUpdate = t;

            target.set(0f, 0f, 0f);
            for (ShakeInstance instance : shakes) {
                instance.applyTo(target, pt);
            }

            // The easing does not depend on frame rate. After dt ticks the remaining gap shrinks
            // to 0.1^dt, so a full tick closes 90% of the distance to the target and half a tick
            // about 68%.
            float smoothing = 1f - (float) Math.pow(1f - FALLOFF, dt);
            smoothed.lerp(target, smoothing);
        }

        return offset.set(smoothed);
    }

    public static void tick() {
        shakes.removeIf(ShakeInstance::advance);
        time++;
    }
}
