/*
 * Once every 376 calls, in any environment, formats a snapshot of ClientSoundHooks' rolling tick
 * statistics into one line, but only when both the sample age and the sample count meet their
 * minimums.
 */
package com.cyvovia.blockfront;

import java.util.Locale;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Periodically reports the rolling tick statistics from ClientSoundHooks.
 *
 * Nothing is reported until enough samples have been collected.
 */
public final class TickStatsProbe implements DiagnosticProbe<ClientWorldManager> {

    private static final int COOLDOWN_TICKS = 375;

    /**
     * 60 × 20 = 1200, compared against sampleAge.
     */
    private static final long MIN_SAMPLE_AGE = 60 * 20L;

    private static final int MIN_SAMPLE_COUNT = 100;

    private int cooldown = 0;

    @Override
    public @Nullable String report(@NotNull Minecraft minecraft, @NotNull ClientWorldManager sink) {
        // There is no production check, and the cooldown is reset before the thresholds are
        // tested, so a snapshot that is too young still waits another 375 calls.
        if (cooldown-- > 0) return null;
        cooldown = COOLDOWN_TICKS;

        final ClientSoundHooks.SampleStats stats = ClientSoundHooks.snapshot();

        if (stats.sampleAge() < MIN_SAMPLE_AGE) return null;
        if (stats.sampleCount() < MIN_SAMPLE_COUNT) return null;

        final StringBuilder skipCounts = new StringBuilder();
        // Joined with '/', so counts {3, 0, 1} become "3/0/1"; an empty array gives an empty
        // string.
        for (final int s : stats.skipCounts()) {
            if (!skipCounts.isEmpty()) skipCounts.append('/');
            skipCounts.append(s);
        }

        // Locale.ROOT keeps '.' as the decimal separator, giving for example "n=1500 m=240 run=4
        // med=0.50 max=2.25 skip=3/0/1".
        return String.format(Locale.ROOT,
                "n=%d m=%d run=%d med=%.2f max=%.2f skip=%s",
                stats.sampleAge(), stats.sampleCount(), stats.runLength(), stats.median(), stats.max(), skipCounts);
    }

    @Override
    public ClientWorldManager.@NotNull Phase getPhase() {
        return ClientWorldManager.Phase.RUNTIME;
    }

    @Override
    public int getPriority() {
        return 9;
    }

    @Override
    public ClientWorldManager.@NotNull ReportVisibility getVisibility() {
        return ClientWorldManager.ReportVisibility.SILENT;
    }
}
