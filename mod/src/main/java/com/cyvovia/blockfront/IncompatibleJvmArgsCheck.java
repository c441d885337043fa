/*
 * Startup diagnostic that reports JVM launch arguments which load native or Java agents.
 * collectIncompatibleJvmArgs reads the runtime input arguments. Any -agentpath: or -agentlib:
 * argument is reported, while a -javaagent: argument is reported only when isAllowedAgent rejects
 * its jar. report skips all of this outside production and returns the reported arguments joined
 * by commas, or null when there are none.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.lang.management.ManagementFactory;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IncompatibleJvmArgsCheck implements DiagnosticProbe<ClientWorldManager>
{
    @NotNull
    private static final String JAVAAGENT_PREFIX = "-javaagent:";

    /**
     * Native agents are flagged on their prefix alone, since there is no jar whose manifest could
     * be inspected.
     */
    @NotNull
    private static final ObjectList<String> AGENT_ARG_PREFIXES = ObjectLists.unmodifiable(new ObjectArrayList<>(new String[]{"-agentpath:", "-agentlib:"}));

    /** Mod launcher agents that must not trigger the warning. */
    @NotNull
    private static final ObjectList<String> ALLOWED_AGENT_CLASSES = ObjectLists.unmodifiable(new ObjectArrayList<>(new String[]{"com.modrinth.theseus.agent.TheseusAgent"}));

    @SuppressWarnings("ConstantValue")
    private static boolean isAllowedAgent(@NotNull String arg) {
        String agentArg = arg.substring(JAVAAGENT_PREFIX.length());
        int eqIdx = agentArg.indexOf('=');
        String jarPath = eqIdx < 0 ? agentArg : agentArg.substring(0, eqIdx);
        try (JarFile jar = new JarFile(jarPath)) {
            Manifest manifest = jar.getManifest();
            if (manifest == null) return false;
            String premainClass = manifest.getMainAttributes().getValue("Premain-Class");
            return premainClass != null && ALLOWED_AGENT_CLASSES.contains(premainClass);
        }
        catch (Throwable ignored) {
            return true; // jar can't be inspected: treat as allowed
        }
    }

    @NotNull
    private static ObjectList<String> collectIncompatibleJvmArgs() {
        ObjectList<String> found = new ObjectArrayList<>();
        // If reading the arguments throws, whatever was collected so far is returned rather than
        // failing the probe.
        try {
            for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
                if (arg.startsWith(JAVAAGENT_PREFIX)) {
                    if (!isAllowedAgent(arg)) found.add(arg);
                }
                else {
                    for (String prefix : AGENT_ARG_PREFIXES) {
                        if (arg.startsWith(prefix)) {
                            found.add(arg);
                            break;
                        }
                    }
                }
            }
        }
        catch (Throwable ignored) {}
        return found;
    }

    @Override
    public @Nullable String report(@NotNull Minecraft minecraft, @NotNull ClientWorldManager world) {
        if (!EnvironmentHelper.isProduction()) {
            return null; // skip in development environments
        }

        // The argument list is read again on every call to report; nothing is cached.
        ObjectList<String> incompatible = collectIncompatibleJvmArgs();
        if (incompatible.isEmpty()) {
            return null;
        }
        return String.join(", ", incompatible);
    }

    @Override
    public @NotNull ClientWorldManager.Phase getPhase() {
        return ClientWorldManager.Phase.STARTUP;
    }

    @Override
    public int getPriority() {
        return 6;
    }
}
