package com.cyvovia.blockfront.common.update;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

/**
 * Standalone helper that waits for the supplied process to disappear, removes the previous jar and
 * finally moves the staged file into the mods directory.
 *
 * <p>The class has no dependency on Minecraft, so it can be executed with a plain JVM.</p>
 */
public final class UpdateInstaller {

    /**
     * Maximum number of milliseconds the installer waits for the parent process to exit.
     */
    private static final long EXIT_WAIT_MILLIS = 120_000L;

    /**
     * Number of attempts when deleting the old jar file.
     */
    private static final int DELETE_RETRIES = 60;

    /**
     * Delay in milliseconds between consecutive attempts.
     */
    private static final long RETRY_DELAY_MILLIS = 500L;

    private UpdateInstaller() {
    }

    /**
     * Entry point of the installer. Expected arguments are the PID of the game process, path to the old
     * jar, staged jar and the mods directory.
     */
    public static void main(final String[] args) throws Exception {
        // Checked before any argument is indexed. Exit code 2 marks a usage error.
        if (args.length != 4) {
            log("Usage: UpdateInstaller <pid> <oldJar> <stagedJar> <modsDir>");
            System.exit(2);
        }

        // A non-numeric PID throws and ends the installer before anything is touched.
        final long parentPid = Long.parseLong(args[0]);
        final Path oldJar = Path.of(args[1]);
        final Path stagedJar = Path.of(args[2]);
        final Path modsDir = Path.of(args[3]);

        log("Waiting for game process " + parentPid + " to exit...");
        // Returns after the timeout even if the process is still alive; the retried delete then
        // covers a jar that is still locked.
        waitForExit(parentPid);

        log("Removing old jar '" + oldJar + "'...");
        // deleteIfExists also succeeds when the old jar is already gone. On failure the staged jar
        // is left untouched.
        if (!retryDelete(oldJar)) {
            log("Failed to remove the old jar. The staged update remains at '" + stagedJar + "'.");
            System.exit(1);
        }

        // The installed jar keeps the staged file's name, not the old jar's name.
        final Path newJar = modsDir.resolve(stagedJar.getFileName());
        log("Installing '" + stagedJar + "' to '" + newJar + "'...");
        // REPLACE_EXISTING overwrites any jar of the same name already in the mods directory.
        Files.move(stagedJar, newJar, StandardCopyOption.REPLACE_EXISTING);
        log("Update installed successfully.");
    }

    private static void waitForExit(final long pid) throws InterruptedException {
        // Polls every 500 ms for at most 120 seconds.
        final long deadline = System.currentTimeMillis() + EXIT_WAIT_MILLIS;
        while (System.currentTimeMillis() < deadline) {
            final var handle = ProcessHandle.of(pid);
            // An empty handle means no process has that PID, which counts as exited.
            if (handle.isEmpty() || !handle.get().isAlive()) {
                return;
            }
            Thread.sleep(RETRY_DELAY_MILLIS);
        }
    }

    private static boolean retryDelete(final Path path) throws InterruptedException {
        // 60 attempts at 500 ms apart gives about 30 seconds before giving up.
        for (int attempt = 0; attempt < DELETE_RETRIES; attempt++) {
            try {
                Files.deleteIfExists(path);
                return true;
            } catch (IOException ignored) {
                Thread.sleep(RETRY_DELAY_MILLIS);
            }
        }
        return false;
    }

    private static void log(final String message) {
        System.out.println("[BlockFront Updater] " + message);
    }
}
