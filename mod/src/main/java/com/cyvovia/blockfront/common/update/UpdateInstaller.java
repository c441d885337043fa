package com.cyvovia.blockfront.common.update;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.jetbrains.annotations.NotNull;

/**
 * Standalone update application logic. Waits for the game process to exit, then
 * replaces the old jar with the staged one.
 *
 * <h3>Disk layout</h3>
 * In both the install and cleanup modes the mods directory ends up holding only
 * the up-to-date jar. The old jar is removed by path first; then any other jar
 * in the mods directory that declares the same mod id is removed so renamed jars
 * do not linger.
 */
public final class UpdateInstaller {

    /**
     * Sentinel first argument selecting the cleanup-only mode.
     */
    public static final String MODE_CLEANUP = "--cleanup";

    /**
     * Jars are matched by the mod id declared in this entry, not by file name.
     */
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    /**
     * Compared after removing spaces, so a header written as [[ mods ]] also matches.
     */
    private static final String MODS_TABLE = "[[mods]]";

    /**
     * The "after 120s" log messages assume this value.
     */
    private static final long EXIT_WAIT_MILLIS = 120_000;

    /**
     * 60 attempts 500 ms apart give a locked file about 30 seconds to be released; the same delay
     * is the poll interval in waitForExit.
     */
    private static final int DELETE_RETRIES = 60;
    private static final long RETRY_DELAY_MILLIS = 500;

    private UpdateInstaller() {
    }

    public static void main(final String[] args) throws Exception {
        // Cleanup mode needs exactly five arguments; any other count is parsed as an install.
        if (args.length == 5 && MODE_CLEANUP.equals(args[0])) {
            cleanup(Long.parseLong(args[1]), Path.of(args[2]), Path.of(args[3]), args[4]);
            return;
        }

        // Exit code 2 marks bad usage; 1 marks a failed removal of the old jar.
        if (args.length != 4 && args.length != 5) {
            log("Usage: UpdateInstaller <pid> <oldJar> <stagedJar> <modsDir> [modId]");
            log("       UpdateInstaller " + MODE_CLEANUP + " <pid> <keepJar> <modsDir> <modId>");
            System.exit(2);
        }

        long pid = Long.parseLong(args[0]);
        Path oldJar = Path.of(args[1]);
        Path stagedJar = Path.of(args[2]);
        Path modsDir = Path.of(args[3]);
        // Without a mod id, the install skips the sweep for renamed copies.
        String modId = args.length == 5 ? args[4] : null;

        log("Waiting for game process " + pid + " to exit...");

        // A timeout does not abort; a jar still held open is left to the delete retries.
        if (!waitForExit(pid)) {
            log("The game is still running after 120s, attempting the install anyway.");
        }

        log("Removing old jar '" + oldJar + "'...");

        // An old jar that is already gone is not an error; the install continues.
        if (!Files.exists(oldJar)) {
            log("The old jar was not found at that path, nothing to remove.");
        } else if (!retryDelete(oldJar)) {
            log("Failed to remove the old jar. The staged update remains at '" + stagedJar + "'.");
            // Exiting here leaves the staged jar untouched where it was.
            System.exit(1);
        }

        // The installed jar keeps the staged jar's file name, which may differ from the old one.
        Path installedJar = modsDir.resolve(stagedJar.getFileName());

        log("Installing '" + stagedJar + "' to '" + installedJar + "'...");

        // A same-named jar in the mods directory is overwritten; a failed move throws out of main.
        Files.move(
            stagedJar, installedJar,
            StandardCopyOption.REPLACE_EXISTING
        );

        log("Update installed successfully.");

        // The staged jar may have a different name than the old one, so remove any
        // other copy of the same mod that is still present.
        if (modId != null) removeOtherJars(modsDir, installedJar, modId);
    }

    /**
     * Sweeps the mods directory after a run, removing leftover duplicates of the mod once
     * the game has exited.
     */
    private static void cleanup(long pid, @NotNull Path keepJar, @NotNull Path modsDir, @NotNull String modId)
        throws InterruptedException {
        log("Waiting for game process " + pid + " to exit...");

        if (!waitForExit(pid)) {
            log("The game is still running after 120s, attempting the cleanup anyway.");
        }

        // keepJar itself is never removed, even though it declares modId.
        removeOtherJars(modsDir, keepJar, modId);
    }

    /**
     * Removes every jar in the mods directory that declares the given mod id, except
     * {@code keepJar}.
     *
     * @return The number of jars removed.
     */
    public static int removeOtherJars(@NotNull Path modsDir, @NotNull Path keepJar, @NotNull String modId)
        throws InterruptedException {
        int removed = 0;

        // Only jar files directly in modsDir are scanned; subdirectories are not searched.
        try (DirectoryStream<Path> jars = Files.newDirectoryStream(modsDir, "*.jar")) {
            for (Path jar : jars) {
                // The cheap checks run first; declaresMod has to open the archive.
                if (!Files.isRegularFile(jar) || isSameFile(jar, keepJar) || !declaresMod(jar, modId)) {
                    continue;
                }

                log("Removing leftover jar '" + jar + "'...");

                if (retryDelete(jar)) {
                    removed++;
                } else {
                    log("Failed to remove leftover jar '" + jar + "'.");
                }
            }
        } catch (IOException e) {
            // A scan failure is only logged; jars removed before it are still counted.
            log("Failed to scan '" + modsDir + "' for leftover jars: " + e);
        }

        return removed;
    }

    /**
     * @return {@code true} if the jar's {@code neoforge.mods.toml} declares the given mod id.
     */
    public static boolean declaresMod(@NotNull Path jar, @NotNull String modId) {
        // Any read failure, including a file that is not a valid zip, counts as not declaring the
        // mod.
        try (ZipFile zip = new ZipFile(jar.toFile())) {
            ZipEntry entry = zip.getEntry(MODS_TOML);
            if (entry == null) return false;

            try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(zip.getInputStream(entry), StandardCharsets.UTF_8)
            )) {
                String line;
                boolean inModsTable = false;

                while ((line = reader.readLine()) != null) {
                    String trimmed = line.trim();
                    String stripped = trimmed.replace(" ", "");

                    // Every table header switches state, so only keys under a [[mods]] header are
                    // considered.
                    if (trimmed.startsWith("[")) {
                        inModsTable = stripped.startsWith(MODS_TABLE);
                        continue;
                    }

                    if (!inModsTable || !trimmed.startsWith("modId")) continue;

                    int eq = trimmed.indexOf('=');
                    if (eq < 0) continue;

                    String value = trimmed.substring(eq + 1).trim();
                    // An inline # comment is cut off before unquoting.
                    int comment = value.indexOf('#');

                    if (comment >= 0) value = value.substring(0, comment).trim();
                    // Drops the first and last characters as quotes: modId = "examplemod" # x
                    // yields examplemod.
                    if (value.length() >= 2) value = value.substring(1, value.length() - 1);

                    // Exact, case-sensitive match; the first matching entry ends the scan.
                    if (value.equals(modId)) return true;
                }
            }
        } catch (IOException | RuntimeException ignored) {
        }

        return false;
    }

    private static boolean isSameFile(@NotNull Path path, @NotNull Path other) {
        try {
            // A keepJar that does not exist matches nothing. If the comparison fails, normalized
            // absolute paths are compared instead.
            return Files.exists(other) && Files.isSameFile(path, other);
        } catch (IOException e) {
            return path.toAbsolutePath().normalize().equals(other.toAbsolutePath().normalize());
        }
    }

    private static boolean waitForExit(long pid) throws InterruptedException {
        long deadline = System.currentTimeMillis() + EXIT_WAIT_MILLIS;

        while (System.currentTimeMillis() < deadline) {
            Optional<ProcessHandle> process = ProcessHandle.of(pid);

            // No process with that pid, or one no longer alive, counts as exited.
            if (process.isEmpty() || !process.get().isAlive()) {
                return true;
            }

            Thread.sleep(RETRY_DELAY_MILLIS);
        }

        return false;
    }

    private static boolean retryDelete(@NotNull Path path) throws InterruptedException {
        for (int i = 0; i < DELETE_RETRIES; i++) {
            try {
                // A file that is already gone counts as deleted; any IOException, such as a lock,
                // is retried after the delay.
                Files.deleteIfExists(path);
                return true;
            } catch (IOException e) {
                Thread.sleep(RETRY_DELAY_MILLIS);
            }
        }

        return false;
    }

    private static void log(@NotNull String message) {
        System.out.println("[BlockFront Updater] " + message);
    }
}
