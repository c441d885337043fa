/*
 * In production, at most once per 376 report calls, takes a snapshot of all live threads and
 * returns up to ten class names that RuntimeSources does not recognise. Each name is tagged with
 * the first thread it was found on. collectThreadClasses passes each thread's class, its context
 * class loader's class and its stack-frame classes to addUniqueClassName, which applies the cap,
 * the known-source filter and deduplication in one place. The cooldown counter is the only
 * instance state.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ac.RuntimeSources;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.Map;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Periodically inspects live JVM threads and reports class names that are not
 * known runtime sources: each thread's class, its context class loader's class
 * and the classes in its current stack frames, each tagged with the thread name.
 *
 * <p>If an {@code Attach Listener} thread exists and there are other findings,
 * it is reported first.
 *
 * <p>Skipped entirely outside production.
 */
public final class ThreadClassProbe implements DiagnosticProbe<ClientWorldManager> {
    /**
     * Cap on class entries; the "Attach Listener" marker is added on top, so a report can hold
     * eleven entries.
     */
    private static final int MAX_ENTRIES = 10;

    private static final int COOLDOWN_TICKS = 375;

    private int cooldown = 0;

    /**
     * The cap is tested first, then known names, and only then is the name added to seenNames, so
     * that set holds exactly the reported class names. A class met again on another thread keeps
     * the first thread's name.
     */
    private static void addUniqueClassName(@NotNull String className,
                                           @NotNull String threadName,
                                           @NotNull ObjectOpenHashSet<String> seenNames,
                                           @NotNull ObjectList<String> entries) {
        if (entries.size() >= MAX_ENTRIES) {
            return;
        }

        if (RuntimeSources.isKnownClassName(className)) {
            return;
        }

        if (!seenNames.add(className)) {
            return;
        }

        entries.add(className + " @ " + threadName);
    }

    @NotNull
    private static ObjectList<String> collectThreadClasses() {
        final ObjectList<String> entries = new ObjectArrayList<>();
        final ObjectOpenHashSet<String> seenNames = new ObjectOpenHashSet<>();
        boolean sawAttachListener = false;
        final Map<Thread, StackTraceElement[]> threads;

        try {
            // Threads are visited in the returned map's iteration order, which decides the thread
            // name that a shared class is tagged with.
            threads = Thread.getAllStackTraces();
        } catch (Throwable ignored) {
            return entries;
        }

        for (final Map.Entry<Thread, StackTraceElement[]> e : threads.entrySet()) {
            // Once ten entries exist, the remaining threads are not visited, so an Attach Listener
            // thread later in the iteration goes unnoticed.
            if (entries.size() >= MAX_ENTRIES) {
                break;
            }

            final Thread thread = e.getKey();
            final String threadName = thread.getName();

            if ("Attach Listener".equals(threadName)) {
                sawAttachListener = true;
            }

            addUniqueClassName(thread.getClass().getName(), threadName, seenNames, entries);

            final ClassLoader contextClassLoader = thread.getContextClassLoader();
            if (contextClassLoader != null) {
                addUniqueClassName(contextClassLoader.getClass().getName(), threadName, seenNames, entries);
            }

            final StackTraceElement[] stack = e.getValue();
            // Frames come top of stack first, as the snapshot returns them.
            for (final StackTraceElement element : stack) {
                addUniqueClassName(element.getClassName(), threadName, seenNames, entries);
            }
        }

        // The Attach Listener thread is only reported alongside other findings.
        if (sawAttachListener && !entries.isEmpty()) {
            // Placed at the front so it leads the joined report, for example "Attach Listener,
            // com.example.Foo @ main".
            entries.addFirst("Attach Listener");
        }
        return entries;
    }

    @Override
    public @Nullable String report(@NotNull Minecraft minecraft, @NotNull ClientWorldManager sink) {
        if (!EnvironmentHelper.isProduction()) {
            return null;
        }

        // The same post-decrement scheme as the native probe: a scan on the first production call,
        // then once every 376 calls; non-production calls leave the counter alone.
        if (cooldown-- > 0) {
            return null;
        }
        cooldown = COOLDOWN_TICKS;

        final ObjectList<String> entries = collectThreadClasses();

        if (entries.isEmpty()) {
            return null;
        }
        return String.join(", ", entries);
    }

    @Override
    public ClientWorldManager.@NotNull Phase getPhase() {
        return ClientWorldManager.Phase.RUNTIME;
    }

    @Override
    public int getPriority() {
        return 8;
    }

    @Override
    public ClientWorldManager.@NotNull ReportVisibility getVisibility() {
        // Overrides the interface default of LOUD.
        return ClientWorldManager.ReportVisibility.SILENT;
    }
}
