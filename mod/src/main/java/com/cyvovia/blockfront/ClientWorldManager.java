package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMPlayerSuspicious;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The client's report source: drives the diagnostic probes from the {@link PollingThread}. STARTUP probes
 * run on the first tick, RUNTIME probes on every later tick (each keeps its own cooldown), ALL probes on
 * every tick. A report that differs from the probe's last one waits until the cloud link is connected and
 * then goes to the cloud under the local player's id; a LOUD one is also logged and shown in the chat.
 */
public final class ClientWorldManager extends ReportSource<ClientModManager, List<DiagnosticProbe<ClientWorldManager>>> {
    public enum Phase {
        STARTUP,
        RUNTIME,
        ALL
    }

    public enum ReportVisibility {
        LOUD,
        SILENT
    }

    /** The last report of each probe, and the ones not yet sent (only touched on the polling thread). */
    @NotNull
    private final Map<DiagnosticProbe<ClientWorldManager>, String> lastReports = new Object2ObjectLinkedOpenHashMap<>();
    @NotNull
    private final Map<DiagnosticProbe<ClientWorldManager>, String> unsent = new Object2ObjectLinkedOpenHashMap<>();
    private boolean started;

    public ClientWorldManager() {
        super(createProbes());
    }

    @NotNull
    private static List<DiagnosticProbe<ClientWorldManager>> createProbes() {
        List<DiagnosticProbe<ClientWorldManager>> probes = new ObjectArrayList<>(List.of(new IncompatibleJvmArgsCheck(),
                new NativeModuleProbe(), new ThreadClassProbe(), new TickStatsProbe(), new ModFingerprintProvider()));
        probes.sort(Comparator.comparingInt(DiagnosticProbe::getPriority));
        return List.copyOf(probes);
    }

    /**
     * Starts the polling thread of the client (a daemon, so it never keeps the game from closing).
     */
    @NotNull
    public static PollingThread start(@NotNull ClientModManager manager) {
        PollingThread thread = new PollingThread(manager, new ClientWorldManager());
        thread.setName("bf-diagnostics");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    public void tick(@NotNull ClientModManager manager) {
        Minecraft minecraft = Minecraft.getInstance();
        Phase phase = this.started ? Phase.RUNTIME : Phase.STARTUP;
        this.started = true;
        for (DiagnosticProbe<ClientWorldManager> probe : this.getHandler()) {
            if (probe.getPhase() != Phase.ALL && probe.getPhase() != phase) {
                continue;
            }
            String report = probe.report(minecraft, this);
            if (report == null || report.equals(this.lastReports.put(probe, report))) {
                continue;
            }
            String line = probe.getClass().getSimpleName() + ": " + report;
            this.unsent.put(probe, line);
            if (probe.getVisibility() == ReportVisibility.LOUD) {
                ModLogger.warn("Diagnostic report %s", line);
                minecraft.execute(() -> minecraft.gui.getChat().addMessage(Component.literal(line)));
            }
        }
        PlayerCloudConnection cloud = manager.getCloudConnection();
        if (!this.unsent.isEmpty() && cloud.getStatus().isVerified()) {
            this.unsent.values().forEach(line -> cloud.sendPacket(new PacketMMPlayerSuspicious(manager.getPlayerId(), line)));
            this.unsent.clear();
        }
    }

    /**
     * The hash of the probes this source drives (class, phase, priority, visibility, in order), so a
     * changed probe set changes the fingerprint that includes it.
     */
    public int getStateHash() {
        int hash = 1;
        for (DiagnosticProbe<ClientWorldManager> probe : this.getHandler()) {
            hash = 31 * hash + Objects.hash(probe.getClass().getName(), probe.getPhase().name(), probe.getPriority(), probe.getVisibility().name());
        }
        return hash;
    }
}
