package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports instrumentation agents passed on the JVM launch command line, skipping agents installed by known launchers.
 * Only reported in production environments.
 */
public final class JavaAgentCheck implements DebugInfoProvider<ReportContext> {

    /**
     * Its length is cut off the argument in isLauncherAgent, so it must match the startsWith test
     * in getInjectedJvmArgs.
     */
    @NotNull private static final String JAVA_AGENT_PREFIX = "-javaagent:";

    /**
     * Native agent flags have no jar manifest to check, so every argument with one of these
     * prefixes is reported.
     */
    @NotNull private static final ObjectList<String> AGENT_PREFIXES =
            ObjectLists.unmodifiable(new ObjectArrayList<>(new String[]{"-agentpath:", "-agentlib:"}));

    /**
     * Instrumentation agents installed by launchers, matched by the {@code Premain-Class} declared in the agent jar's
     * manifest. These are never reported.
     */
    @NotNull
    private static final ObjectList<String> KNOWN_LAUNCHER_AGENTS = ObjectLists.unmodifiable(new ObjectArrayList<>(new String[]{
            "com.modrinth.theseus.agent.TheseusAgent" // Modrinth App (theseus)
    }));

    /**
     * Reads an agent jar's {@code Premain-Class} manifest attribute and checks it against the known launcher agents.
     * A jar without a manifest is not a launcher agent; a jar that cannot be opened or read is treated as one.
     *
     * @param agentArg The full {@code -javaagent:} argument. Everything before the first {@code =} is used as the
     *                 jar path.
     * @return {@code true} if the agent is a known launcher agent or could not be read, or {@code false} if it must
     *         be reported.
     */
    private static boolean isLauncherAgent(@NotNull String agentArg) {
        // For example, "-javaagent:/a/agent.jar=opts" gives the jar path "/a/agent.jar"; without
        // an '=' the whole rest is the path.
        String path = agentArg.substring(JAVA_AGENT_PREFIX.length());
        int equals = path.indexOf('=');
        String jarPath = equals < 0 ? path : path.substring(0, equals);
        try (JarFile jar = new JarFile(jarPath)) {
            Manifest manifest = jar.getManifest();
            if (manifest == null) return false;

            String premainClass = manifest.getMainAttributes().getValue("Premain-Class");
            return premainClass != null && KNOWN_LAUNCHER_AGENTS.contains(premainClass);
        } catch (Throwable ignored) {
            // Any failure, including a missing or unreadable jar, suppresses the report instead of
            // failing the check.
            return true;
        }
    }

    /**
     * Scans the JVM's launch arguments (via {@link ManagementFactory#getRuntimeMXBean()}) for instrumentation agents.
     * Every {@code -javaagent:} argument that is not a known launcher agent is collected, as well as every argument
     * starting with one of {@link #AGENT_PREFIXES}. Arguments are collected as they are.
     *
     * @return The injected arguments found; empty if there are none or the arguments could not be read.
     */
    @NotNull
    private static ObjectList<String> getInjectedJvmArgs() {
        ObjectList<String> injected = new ObjectArrayList<>();
        try {
            RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
            // getInputArguments lists JVM options only, not the arguments passed to main.
            for (String arg : runtime.getInputArguments())
                if (arg.startsWith(JAVA_AGENT_PREFIX)) {
                    if (!isLauncherAgent(arg)) injected.add(arg);
                }
                else {
                    for (String prefix : AGENT_PREFIXES)
                        if (arg.startsWith(prefix)) {
                            injected.add(arg);
                            break;
                        }
                }
        } catch (Throwable ignored) {
        } // A failure keeps whatever was collected so far
        return injected;
    }

    @Override
    @Nullable
    public String getReport(@NotNull Minecraft minecraft, @NotNull ReportContext context) {
        // Checked first so no jar is opened outside production.
        if (!Environment.isProduction()) return null;

        ObjectList<String> injected = getInjectedJvmArgs();
        // Two finds give "-agentlib:x, -javaagent:y.jar"; null when none, so nothing is reported.
        return injected.isEmpty() ? null : String.join(", ", injected);
    }

    @Override
    public @NotNull ReportContext.Phase getPhase() {
        return ReportContext.Phase.STARTUP;
    }

    @Override
    public int getPriority() {
        return 6;
    }
}
