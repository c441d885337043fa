/*
 * Computes a 32-bit FNV-1a style hash of the client environment and reports it as hex text, at
 * most once per refresh window. The hash mixes these inputs in a fixed order: the game version id,
 * the mod version, the sorted lowercase ids of loaded mods, the declared method and field counts
 * of three classes, and the manager's state hash. Any result found in the ignore set produces no
 * report.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.SharedConstants;
import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Produces a compact client-side integrity fingerprint.
 * <p>
 * Hashes in {@link #IGNORED_HASHES} are not reported.
 */
public final class ModFingerprintProvider implements DiagnosticProbe<ClientWorldManager> {

    /**
     * After each computation this many report calls are skipped. Together with the post-decrement
     * check, this means a computation on the first call and then on every 251st call.
     */
    private static final int REFRESH_TICKS = 250;

    /**
     * Any hash in this set produces no report. Changing any mixed input changes the resulting
     * hash, so these entries only match while those inputs stay the same.
     */
    @NotNull
    private static final IntSet IGNORED_HASHES = new IntOpenHashSet(
            new int[]{1596600775, -1957884270, -1049597195, 1050399304, 2047205814}
    );

    @NotNull
    private static final Class<?>[] HASHED_CLASSES = {
            ClientWorldManager.class,
            PollingThread.class,
            ClientSoundHooks.class
    };

    /**
     * The standard 32-bit FNV offset basis; the next line is the matching 32-bit FNV prime.
     */
    private static final int FNV_OFFSET_BASIS = 0x811C9DC5;
    private static final int FNV_PRIME = 0x01000193;

    private int cooldownTicks = 0;

    @Override
    public @Nullable String report(final @NotNull Minecraft mc,
                                   final @NotNull ClientWorldManager manager
    ) {
        // Example: the counter starts at 0, so the first call computes and resets it to 250. The
        // next 250 calls see values 250 down to 1 and return null.
        if (this.cooldownTicks-- > 0) return null;

        this.cooldownTicks = REFRESH_TICKS;

        final int hash = computeFingerprint(manager);
        if (IGNORED_HASHES.contains(hash)) return null;

        return Integer.toHexString(hash);
    }

    private static int computeFingerprint(final @NotNull ClientWorldManager manager) {
        int result = FNV_OFFSET_BASIS;

        // Each mix depends on the previous result, so reordering any step changes the output.
        result = mixString(result, SharedConstants.getCurrentVersion().getId());
        result = mixHash(result, BlockFrontMod.MOD_VERSION);

        final ObjectArrayList<String> names = new ObjectArrayList<>();
        final List<? extends IModInfo> mods = ModList.get().getMods();
        for (final IModInfo info : mods) {
            names.add(info.getModId().toLowerCase(Locale.ROOT));
        }

        // Sorting makes the hash independent of mod loading order. Lowercasing with Locale.ROOT
        // avoids locale-specific case rules.
        names.sort(Comparator.naturalOrder());

        // Mixing the count first separates lists of different lengths whose characters would
        // otherwise mix identically, for example ids "ab" versus "a" and "b".
        result = mixHash(result, names.size());
        for (final String name : names) {
            result = mixString(result, name);
        }

        for (final Class<?> clazz : HASHED_CLASSES) {
            // Only counts are mixed, not signatures, so a class changes the hash only when members
            // are added or removed.
            result = mixHash(result, clazz.getDeclaredMethods().length);
            result = mixHash(result, clazz.getDeclaredFields().length);
        }

        result = mixHash(result, manager.getStateHash());
        return result;
    }

    private static int mixHash(int hash, final int value) {
        hash ^= value;
        // The int multiplication overflows and wraps modulo 2^32, which is the arithmetic FNV
        // uses.
        return hash * FNV_PRIME;
    }

    private static int mixString(int hash, final @NotNull String value) {
        for (int i = 0; i < value.length(); i++) {
            // Each UTF-16 char is widened to an int and mixed as one value.
            hash = mixHash(hash, value.charAt(i));
        }
        return hash;
    }

    @Override
    public @NotNull ClientWorldManager.Phase getPhase() {
        return ClientWorldManager.Phase.ALL;
    }

    @Override
    public @NotNull ClientWorldManager.ReportVisibility getVisibility() {
        return ClientWorldManager.ReportVisibility.SILENT;
    }

    @Override
    public int getPriority() {
        return 10;
    }
}
