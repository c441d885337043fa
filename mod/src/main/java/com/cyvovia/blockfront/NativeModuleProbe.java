/*
 * In production, and at most once per cooldown window, each report call lists native libraries
 * under the JVM temp directory that the runtime-source lists do not recognise. collectEntries
 * chooses a scanner by platform: the process module list on Windows, executable mappings in
 * /proc/self/maps elsewhere, and a directory listing of recently changed libraries when either of
 * those fails or maps is unreadable. Every scanner filters against the normalised temp path and
 * RuntimeSources, stops at five entries and formats each hit through describeFile. The only
 * mutable state is the per-instance cooldown counter.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ac.RuntimeSources;
import com.sun.jna.platform.win32.Kernel32;
import com.sun.jna.platform.win32.Kernel32Util;
import com.sun.jna.platform.win32.Tlhelp32;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.Locale;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports native libraries loaded from the temporary directory that are not known
 * runtime sources. Known sources are excluded by relative path and by file name.
 *
 * <p>Windows enumerates the process's own loaded modules. Other platforms read
 * {@code /proc/self/maps}; when that is unavailable or fails, the temp directory is
 * scanned for libraries created or modified since the JVM started.
 *
 * <p>At most a handful of entries are reported, each with its size and, for files
 * that are not too large, its SHA-256 hash.
 */
public final class NativeModuleProbe implements DiagnosticProbe<ClientWorldManager> {
    /**
     * Lowercased suffix of the platform's native library names, for example ".dll" on Windows or
     * ".so" on Linux. It is computed once at class load, and the directory scan uses it to pick
     * candidate files.
     */
    @NotNull
    private static final String libraryExtension = nativeExtension();
    /**
     * Windows is detected from that suffix rather than from an OS name, so the module-list scan
     * runs exactly when library names end in ".dll".
     */
    private static final boolean isWindows = libraryExtension.equals(".dll");

    /**
     * Caps each scanner's result list, so a report names at most five libraries.
     */
    private static final int MAX_REPORTED_ENTRIES = 5;

    /**
     * Formats one entry as the label followed by the byte size and, for files up to
     * MAX_HASHED_BYTES, a lowercase hex SHA-256 of the whole file. Any failure while sizing,
     * hashing or reading yields "label {unreadable}" instead of propagating.
     */
    @NotNull
    private static String describeFile(@NotNull Path path,
                                       @NotNull String label) {
        try {
            final long size = Files.size(path);

            // Files above the limit are reported by size alone, which bounds the bytes read for
            // one entry at 64 MiB.
            if (size > MAX_HASHED_BYTES) {
                return label + " {" + size + "b}";
            }

            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            try (final InputStream in = Files.newInputStream(path)) {
                final byte[] buf = new byte[8192];
                // Reads in 8 KiB chunks until read returns -1; only the n bytes filled on each
                // pass go into the digest.
                for (int n; (n = in.read(buf)) >= 0; ) {
                    digest.update(buf, 0, n);
                }
            }
            final StringBuilder hex = new StringBuilder();
            for (final byte b : digest.digest()) {
                // Each byte becomes two hex digits, high nibble first. Masking with 0xF undoes
                // sign extension, so byte 0xA3 (value -93) gives 'a' then '3', and the 32-byte
                // digest yields 64 characters.
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return label + " {" + size + "b sha256=" + hex + "}";
        } catch (Throwable ignored) {
            return label + " {unreadable}";
        }
    }

    /**
     * Upper bound on the directory entries scanDirectory examines, counting every entry and not
     * only libraries.
     */
    private static final int MAX_DIRECTORY_ENTRIES = 16384;

    /**
     * After a scan, the next 375 calls return null, so a scan runs on the first call and then on
     * every 376th call.
     */
    private static final int COOLDOWN_TICKS = 375;

    /**
     * 64 MiB, that is 67,108,864 bytes.
     */
    private static final long MAX_HASHED_BYTES = 64L * 1024 * 1024;

    @NotNull
    private static String nativeExtension() {
        // mapLibraryName adds the platform prefix and suffix, for example "a.dll" on Windows,
        // "liba.so" on Linux and "liba.dylib" on macOS. The text from the last dot is the suffix,
        // and ".so" is assumed when there is no dot.
        final String mapped = System.mapLibraryName("a");
        final int dot = mapped.lastIndexOf('.');
        return dot < 0 ? ".so" : mapped.substring(dot).toLowerCase(Locale.ROOT);
    }

    /**
     * Counts down once per production report call; a scan happens only when it has reached zero.
     */
    private int cooldown = 0;

    /**
     * True when the later of the creation and last-modified times is at or after the cutoff in
     * epoch milliseconds. Unreadable attributes count as not modified, so the directory scan
     * leaves such files out.
     */
    private static boolean isModifiedSince(@NotNull Path path,
                                           long cutoffMs) {
        try {
            final BasicFileAttributes attrs = Files.readAttributes(path, BasicFileAttributes.class);

            return Math.max(attrs.creationTime().toMillis(), attrs.lastModifiedTime().toMillis()) >= cutoffMs;
        } catch (IOException | UnsupportedOperationException ignored) {
            return false;
        }
    }

    @Nullable
    private static Path tempDirectory() {
        final String temp = System.getProperty("java.io.tmpdir");

        // A missing or empty property, or a path that cannot be resolved below, returns null, and
        // collectEntries then reports nothing.
        if (temp == null || temp.isEmpty()) {
            return null;
        }

        try {
            // Absolute and normalised so that startsWith comparisons against module paths, which
            // are normalised the same way, line up component by component.
            return Paths.get(temp).toAbsolutePath().normalize();
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Walks the modules loaded into the current process through the Tlhelp32 snapshot that JNA's
     * Kernel32Util wraps. Any exception escaping here, such as a failed snapshot, sends
     * collectEntries to scanDirectory instead.
     */
    @NotNull
    private static ObjectList<String> scanProcessModules(@NotNull Path temp) throws Throwable {
        final ObjectList<String> discovered = new ObjectArrayList<>();
        for (final Tlhelp32.MODULEENTRY32W entry : Kernel32Util.getModules(Kernel32.INSTANCE.GetCurrentProcessId())) {
            final Path module;

            try {
                // A module path that cannot be parsed is skipped rather than failing the whole
                // scan.
                module = Paths.get(entry.szExePath()).toAbsolutePath().normalize();
            } catch (Throwable ignored) {
                continue;
            }

            // Path.startsWith compares whole name components, so a sibling such as "/tmpx" does
            // not match a temp directory "/tmp".
            if (!module.startsWith(temp)) {
                continue;
            }

            final String relative = temp.relativize(module).toString();

            // Known libraries are excluded either by their path relative to temp, such as
            // "sub/libfoo.so", or by bare file name.
            if (RuntimeSources.isKnownNativePath(relative) || RuntimeSources.isKnownNativeName(module.getFileName().toString())) {
                continue;
            }

            discovered.add(describeFile(module, relative));

            if (discovered.size() >= MAX_REPORTED_ENTRIES) {
                break;
            }
        }
        return discovered;
    }

    /**
     * Each maps line holds an address range, permissions, offset, device, inode and an optional
     * path. Lines without a '/' are anonymous or pseudo mappings such as [heap] and are skipped.
     */
    @NotNull
    private static ObjectList<String> scanMappedLibraries(@NotNull Path maps,
                                                          @NotNull Path temp) throws Throwable {
        final ObjectList<String> discovered = new ObjectArrayList<>();
        final ObjectOpenHashSet<String> seen = new ObjectOpenHashSet<>();

        for (final String line : Files.readString(maps).split("\n")) {
            final int slash = line.indexOf('/');

            if (slash < 0) {
                continue;
            }

            // Only executable mappings carry loaded code.
            final String[] fields = line.substring(0, slash).trim().split("\\s+");
            // For "7f1000-7f2000 r-xp 00001000 08:01 1234 /tmp/libx.so" the text before the first
            // '/' splits into five fields, and fields[1] is "r-xp", whose 'x' marks the mapping
            // executable.
            if (fields.length < 2 || fields[1].indexOf('x') < 0) {
                continue;
            }

            String path = line.substring(slash);
            // maps marks vanished files with a " (deleted)" suffix.
            if (path.endsWith(" (deleted)")) {
                path = path.substring(0, path.length() - " (deleted)".length());
            }

            // A library is usually mapped in several segments, so deduplicating on the path
            // string, after the deleted suffix is removed, keeps one entry per file.
            if (!seen.add(path)) {
                continue;
            }

            final Path module;

            try {
                module = Paths.get(path).toAbsolutePath().normalize();
            } catch (Throwable ignored) {
                continue;
            }

            if (!module.startsWith(temp)) {
                continue;
            }

            final String relative = temp.relativize(module).toString();

            if (RuntimeSources.isKnownNativePath(relative) || RuntimeSources.isKnownNativeName(module.getFileName().toString())) {
                continue;
            }

            discovered.add(describeFile(module, relative));

            if (discovered.size() >= MAX_REPORTED_ENTRIES) {
                break;
            }
        }
        return discovered;
    }

    /**
     * Lists only the top level of temp, not its subdirectories. It keeps regular files that have
     * the native suffix and an unknown name and were created or modified at or after JVM start.
     */
    @NotNull
    private static ObjectList<String> scanDirectory(@NotNull Path temp) {
        final ObjectList<String> discovered = new ObjectArrayList<>();

        final long cutoff;
        try {
            // JVM start time in epoch milliseconds; if it cannot be read the scan returns empty,
            // because there is no cutoff to compare against.
            cutoff = ManagementFactory.getRuntimeMXBean().getStartTime();
        } catch (Throwable ignored) {
            return discovered;
        }

        try (final DirectoryStream<Path> entries = Files.newDirectoryStream(temp)) {
            int scanned = 0;

            for (final Path entry : entries) {
                // Bound the scan of very large directories.
                if (++scanned > MAX_DIRECTORY_ENTRIES) {
                    break;
                }

                // Lowercased so that suffix and known-name matching ignore case; the reported
                // label keeps the original spelling.
                final String name = entry.getFileName().toString().toLowerCase(Locale.ROOT);

                // The name checks run first, so file system calls for the file type and timestamps
                // happen only for candidate library names.
                if (!((name.endsWith(libraryExtension)) && ((!RuntimeSources.isKnownNativeName(name)) && (Files.isRegularFile(entry)) && (isModifiedSince(entry, cutoff))))) {
                    continue;
                }

                discovered.add(describeFile(entry, entry.getFileName().toString()));

                if (discovered.size() >= MAX_REPORTED_ENTRIES) {
                    break;
                }
            }
        } catch (IOException | SecurityException ignored) {
        }
        // An IOException or SecurityException while listing ends the scan but keeps the entries
        // already gathered.
        return discovered;
    }

    @NotNull
    private static ObjectList<String> collectEntries() {
        final Path temp = tempDirectory();

        if (temp == null) {
            // An unusable temp directory yields an empty list, which report treats as nothing to
            // report.
            return ObjectLists.emptyList();
        }
        if (isWindows) {
            try {
                return scanProcessModules(temp);
            } catch (Throwable ignored) {
                return scanDirectory(temp);
            }
        }
        final Path maps = Paths.get("/proc/self/maps");

        if (Files.isReadable(maps)) {
            try {
                return scanMappedLibraries(maps, temp);
            } catch (Throwable ignored) {
                return scanDirectory(temp);
            }
        }
        // Reached when /proc/self/maps is not readable, as on systems without /proc such as macOS.
        return scanDirectory(temp);
    }

    @Override
    public @Nullable String report(@NotNull Minecraft minecraft,
                                   @NotNull ClientWorldManager sink) {
        // Outside production nothing is scanned and the cooldown is left untouched.
        if (!EnvironmentHelper.isProduction()) {
            return null;
        }

        // Post-decrement: the check sees the old value, so at 0 the scan runs, and from 375 down
        // to 1 the call returns null, giving one scan per 376 production calls.
        if (cooldown-- > 0) {
            return null;
        }
        cooldown = COOLDOWN_TICKS;

        final ObjectList<String> entries = collectEntries();

        if (entries.isEmpty()) {
            return null;
        }

        // For example "libx.so {1024b sha256=…}, sub/liby.so {unreadable}".
        return String.join(", ", entries);
    }

    @Override
    public ClientWorldManager.@NotNull Phase getPhase() {
        return ClientWorldManager.Phase.RUNTIME;
    }

    @Override
    public int getPriority() {
        return 7;
    }

    @Override
    public ClientWorldManager.@NotNull ReportVisibility getVisibility() {
        // Overrides the interface default of LOUD.
        return ClientWorldManager.ReportVisibility.SILENT;
    }
}
