/*
 * Holds the client's active camera shakes and turns them into one smoothed offset vector for each
 * frame. Shakes enter through text instructions, ready-made parameters or positioned sources;
 * positioned ones are scaled by distance and given a direction before joining the list. Each new
 * shake either merges into an existing shake with equal parameters or is appended. tick() advances
 * the shared tick clock and drops finished shakes, and computeOffset sums every shake at the
 * current partial tick, then eases a stored offset toward that sum. All state is static, so every
 * caller shares one list and one offset.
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

public class ScreenShakeManager {

    /**
     * Never holds two shakes with equal params, because addInstance merges a duplicate into the
     * existing entry.
     */
    private static final @NotNull List<ShakeInstance> activeShakes = new ObjectArrayList<>();
    private static final double MIN_SHAKE_DISTANCE_SQR = 0.25;
    private static final float SHAKE_THRESHOLD = 0.3f;

    private static final float DAMPING_FACTOR = 0.9f;
    /**
     * These vectors are reused on every call to avoid allocation; offsetResult is the object
     * handed back by computeOffset.
     */
    private static final @NotNull Vector3f offsetResult = new Vector3f();
    private static final @NotNull Vector3f accumulatedOffset = new Vector3f();
    private static final @NotNull Vector3f lerpedOffset = new Vector3f();

    private static float elapsedTicks = 0.0f;
    /**
     * Starting at negative infinity makes the first computeOffset call see a positive elapsed time
     * and compute.
     */
    private static float lastComputedTime = Float.NEGATIVE_INFINITY;

    public static void parseAndPlayShake(@NotNull String input) {
        // Strips the instruction prefix and the two trailing characters before splitting the arguments
        String inner = input.substring(6, input.length() - 2);
        String[] tokens = inner.split(",");
        // Any other token count is silently ignored, with nothing logged.
        if (tokens.length == 9) {
            try {
                float ax = Float.parseFloat(tokens[0].trim());
                float ay = Float.parseFloat(tokens[1].trim());
                float az = Float.parseFloat(tokens[2].trim());
                float fx = Float.parseFloat(tokens[3].trim());
                float fy = Float.parseFloat(tokens[4].trim());
                float fz = Float.parseFloat(tokens[5].trim());
                float intensity = Float.parseFloat(tokens[6].trim());
                float dur = Float.parseFloat(tokens[7].trim());
                // The fade token must be an integer; a value such as 2.0 throws
                // NumberFormatException and is logged.
                int fade = Integer.parseInt(tokens[8].trim());

                playShake(new ShakeParams(ax, ay, az, fx, fy, fz, intensity, dur, fade));
            } catch (NumberFormatException e) {
                ModLogger.logError("Failed to parse shake instruction: " + input);
            }
        }
    }

    public static void parseAndPlayPositionedShake(@NotNull String input, @NotNull Vec3 blockPos) {
        // Same as above with a longer prefix and an extra trailing range argument
        String inner = input.substring(7, input.length() - 2);
        String[] tokens = inner.split(",");
        if (tokens.length == 10) {
            try {
                float ax = Float.parseFloat(tokens[0].trim());
                float ay = Float.parseFloat(tokens[1].trim());
                float az = Float.parseFloat(tokens[2].trim());
                float fx = Float.parseFloat(tokens[3].trim());
                float fy = Float.parseFloat(tokens[4].trim());
                float fz = Float.parseFloat(tokens[5].trim());
                float intensity = Float.parseFloat(tokens[6].trim());
                float dur = Float.parseFloat(tokens[7].trim());
                int fade = Integer.parseInt(tokens[8].trim());
                // The tenth token is the maximum range passed on to playPositionedShake.
                float maxDist = Float.parseFloat(tokens[9].trim());

                LocalPlayer player = Minecraft.getInstance().player;
                // With no local player, for example before joining a world, the instruction is
                // parsed but dropped.
                if (player != null) {
                    playPositionedShake(new ShakeParams(ax, ay, az, fx, fy, fz, intensity, dur, fade), player, blockPos, maxDist);
                }
            } catch (NumberFormatException e) {
                ModLogger.logError("Failed to parse positioned shake instruction: " + input);
            }
        }
    }

    public static void playShake(@NotNull ShakeParams params) {
        addInstance(new ShakeInstance(params));
    }

    public static void playShake(@NotNull ShakeInstance shake) {
        addInstance(shake);
    }

    public static void playShakeScaled(@NotNull ShakeParams params, float scale) {
        addInstance(new ShakeInstance(params).setIntensity(scale));
    }

    @OnlyIn(Dist.CLIENT)
    public static void addInstance(@NotNull ShakeInstance newShake) {
        ClientModManager client = ClientModManager.getInstance();
        assert client != null : "Client mod manager is null!";

        // With camera shake turned off in the config, new shakes are discarded, while shakes
        // already in the list keep running.
        if (!ClientConfig.cameraShake.isEnabled()) return;

        for (ShakeInstance shake : activeShakes) {
            // A shake whose params compare equal refreshes and strengthens the existing instance
            // instead of adding a second one.
            if (shake.getParams().equals(newShake.getParams())) {
                shake.mergeFrom(newShake);
                return;
            }
        }

        activeShakes.add(newShake);
    }

    public static void playPositionedShake(@NotNull ShakeParams params, @NotNull LocalPlayer player, @NotNull Vec3 sourcePos, float maxRange) {
        double distance = Math.sqrt(player.position().distanceToSqr(sourcePos.x, sourcePos.y, sourcePos.z));
        // Linear falloff: at distance 10 with maxRange 40 the factor is 1 - 10/40 = 0.75; at 40 or
        // more it is 0 or below and the shake is skipped.
        float intensityFactor = 1.0f - (float) distance / maxRange;
        float clamped = Math.max(0.0f, Math.min(intensityFactor, 1.0f));
        if (clamped <= 0.0f) return;

        ShakeInstance shake = new ShakeInstance(params).setIntensity(clamped);
        applyDirectionalTilt(shake, player, sourcePos);
        addInstance(shake);
    }

    public static void applyDirectionalTilt(@NotNull ShakeInstance instance, @NotNull LocalPlayer player, @NotNull Vec3 sourcePos) {
        Vec3 toSource = sourcePos.subtract(player.position());
        // A source within 0.5 blocks horizontally (0.25 squared) leaves the direction unset, so
        // the phase signs stay random.
        if (toSource.horizontalDistanceSqr() < MIN_SHAKE_DISTANCE_SQR) return;

        // atan2(-x, z) gives the angle in the same yaw convention as the player's rotation, and
        // degreesDifference wraps the gap into -180 to 180.
        float angleToSource = (float) Math.toDegrees(Mth.atan2(-toSource.x, toSource.z));
        float angleDiff = (float) Math.toRadians(Mth.degreesDifference(player.getYRot(), angleToSource));

        float sin = Mth.sin(angleDiff);
        float cos = Mth.cos(angleDiff);

        // A component is only set to plus or minus one when its sine or cosine exceeds 0.3;
        // otherwise it is zero. Example: a source dead ahead gives sin 0 and cos 1, so x is 0 and
        // y is -1.
        float x = Math.abs(sin) > SHAKE_THRESHOLD ? -Math.signum(sin) : 0;
        float y = Math.abs(cos) > SHAKE_THRESHOLD ? -Math.signum(cos) : 0;
        float z = x;

        // The cosine-based value goes to the first axis and the sine-based value to the second and
        // third, so the source ahead above yields direction (-1, 0, 0).
        instance.setDirection(y, x, z);
    }

    /** The current shake offset as a new vector, which the caller may change. */
    public static @NotNull Vector3f getShakeOffset(float partialTicks) {
        // Copies the shared result because computeOffset returns the same Vector3f every time, and
        // later calls overwrite it.
        return new Vector3f(computeOffset(partialTicks));
    }

    public static @NotNull Vector3f computeOffset(float partialTicks) {
        float now = elapsedTicks + partialTicks;
        // Repeated calls with the same tick and partial tick give zero elapsed time and return the
        // previous offset without recomputing.
        float elapsed = now - lastComputedTime;

        if (elapsed > 0.0f) {
            lastComputedTime = now;
            accumulatedOffset.set(0.0f, 0.0f, 0.0f);

            for (ShakeInstance shake : activeShakes) {
                shake.applyOffset(accumulatedOffset, partialTicks);
            }

            // Frame-rate independent easing: elapsed 1 tick gives 1 - 0.1^1 = 0.9, and elapsed 0.5
            // gives about 1 - 0.316 = 0.684 of the way to the new sum.
            float blendFactor = 1.0f - (float) Math.pow(1.0f - DAMPING_FACTOR, elapsed);
            lerpedOffset.lerp(accumulatedOffset, blendFactor);
        }

        return offsetResult.set(lerpedOffset);
    }

    /**
     * Must run once per client tick, because the clock used for easing advances by exactly one
     * here.
     */
    public static void tick() {
        // Each shake advances its own age and fade while this removes it, so removal and per-shake
        // ticking happen in one pass.
        activeShakes.removeIf(ShakeInstance::tickAndCheckDone);
        elapsedTicks += 1.0f;
    }
}
