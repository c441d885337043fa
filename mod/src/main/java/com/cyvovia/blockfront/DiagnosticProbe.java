package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Read-only diagnostic probe that produces a one-line report for a sink.
 *
 * The {@code manager} parameter is typed per phase through the generic
 * parameter.
 */
public interface DiagnosticProbe<M extends ReportSource<?, ?>> {

    /**
     * @return a one-line description of the finding, or {@code null}
     * if there's nothing to report this time.
     */
    @Nullable
    String report(@NotNull Minecraft mc, @NotNull M manager);

    /**
     * Which report phase this probe belongs to.
     */
    @NotNull
    ClientWorldManager.Phase getPhase();

    /**
     * No default is given, so every probe must return its own value. The probes here return 7, 8
     * and 9.
     */
    int getPriority();

    /**
     * How the report is surfaced. The default is loud.
     */
    default ClientWorldManager.@NotNull ReportVisibility getVisibility() {
        // The probes NativeModuleProbe, TickStatsProbe and ThreadClassProbe override this with
        // SILENT.
        return ClientWorldManager.ReportVisibility.LOUD;
    }
}
