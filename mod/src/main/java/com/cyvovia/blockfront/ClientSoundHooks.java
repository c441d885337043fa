package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.floats.FloatArrayList;

import java.util.Arrays;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The rotation integrity sampler. Each client tick compares how far the local
 * player actually turned with the turn the mouse handler credited; a tick where the player turned by more
 * than the mouse explains is a sample, and its unexplained angle goes into a rolling window. Ticks the server
 * turned the player (teleport, look-at, respawn, login), ticks without a player and ticks riding a vehicle
 * are skipped and counted per reason.
 */
public final class ClientSoundHooks {
    /** Unexplained turn below this many degrees is rounding, not a sample. */
    private static final float TOLERANCE = 0.01F;
    private static final int WINDOW = 256;
    private static final int SKIP_SERVER = 0;
    private static final int SKIP_NO_PLAYER = 1;
    private static final int SKIP_VEHICLE = 2;

    private static final FloatArrayList window = new FloatArrayList();
    private static final int[] skipCounts = new int[3];
    private static float creditedYaw;
    private static float creditedPitch;
    private static float lastYaw;
    private static float lastPitch;
    @Nullable
    private static LocalPlayer lastPlayer;
    private static boolean suspended;
    private static long sampleAge;
    private static int sampleCount;
    private static int run;
    private static int runLength;

    private ClientSoundHooks() {
    }

    /** The rolling statistics: ticks compared, samples, longest run of samples in a row, median and largest unexplained angle. */
    public record SampleStats(long sampleAge, int sampleCount, int runLength, float median, float max, int[] skipCounts) {
    }

    /** The mouse handler turned the player by this much (degrees). */
    public static synchronized void onRotation(float yaw, float pitch) {
        creditedYaw += yaw;
        creditedPitch += pitch;
    }

    /** The server set the player's rotation: the current tick is not compared. */
    public static synchronized void suspendRotationIntegrity() {
        suspended = true;
    }

    public static synchronized void tick(@NotNull Minecraft minecraft, @Nullable LocalPlayer player) {
        int skip = player == null ? SKIP_NO_PLAYER : suspended || player != lastPlayer ? SKIP_SERVER : player.isPassenger() ? SKIP_VEHICLE : -1;
        if (skip >= 0) {
            skipCounts[skip]++;
        } else {
            sampleAge++;
            float yaw = Math.abs(Mth.wrapDegrees(player.getYRot() - lastYaw - creditedYaw));
            float pitch = Math.abs(player.getXRot() - lastPitch - creditedPitch);
            float unexplained = Math.max(yaw, pitch);
            if (unexplained > TOLERANCE) {
                sampleCount++;
                runLength = Math.max(runLength, ++run);
                if (window.size() == WINDOW) {
                    window.removeFloat(0);
                }
                window.add(unexplained);
            } else {
                run = 0;
            }
        }
        lastPlayer = player;
        if (player != null) {
            lastYaw = player.getYRot();
            lastPitch = player.getXRot();
        }
        creditedYaw = 0.0F;
        creditedPitch = 0.0F;
        suspended = false;
    }

    @NotNull
    public static synchronized SampleStats snapshot() {
        float[] sorted = window.toFloatArray();
        Arrays.sort(sorted);
        int n = sorted.length;
        float median = n == 0 ? 0.0F : n % 2 == 1 ? sorted[n / 2] : (sorted[n / 2 - 1] + sorted[n / 2]) / 2.0F;
        return new SampleStats(sampleAge, sampleCount, runLength, median, n == 0 ? 0.0F : sorted[n - 1], skipCounts.clone());
    }
}
