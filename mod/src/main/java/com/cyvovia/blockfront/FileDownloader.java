package com.cyvovia.blockfront;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.LongConsumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

/**
 * Downloads remote files over HTTP using {@link HttpClient}.
 */
public class FileDownloader {

    /**
     * Maximum time to establish the initial connection to the server.
     */
    private static final @NotNull Duration CONNECT_TIMEOUT = Duration.ofSeconds(15);

    /**
     * Maximum time for a small, non-streamed metadata request.
     */
    private static final @NotNull Duration REQUEST_TIMEOUT = Duration.ofSeconds(30);

    /** Shared client for small metadata requests that should error rather than follow redirects. */
    private static final @NotNull HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(CONNECT_TIMEOUT).build();

    /** Shared client for streamed downloads, which follows redirects. */
    private static final @NotNull HttpClient REDIRECT_CLIENT = HttpClient.newBuilder()
            .connectTimeout(CONNECT_TIMEOUT)
            .followRedirects(HttpClient.Redirect.NORMAL)
            .build();

    /**
     * Longest a streamed download may go without receiving any bytes before it is aborted. The connection
     * timeout only covers connecting; once a download has started it could otherwise sit open indefinitely if
     * the server stops sending data but never closes the socket.
     */
    private static final @NotNull Duration STALL_TIMEOUT = Duration.ofSeconds(60);

    /** How often the stall watchdog checks the download's last activity time, in seconds. */
    private static final long WATCHDOG_PERIOD = 10L;

    /**
     * Single shared watchdog used by every in-flight download. Daemon threads ensure it never blocks JVM shutdown.
     */
    private static final @NotNull ScheduledExecutorService WATCHDOG_EXECUTOR = Executors.newSingleThreadScheduledExecutor(r -> {
        final Thread thread = new Thread(r, "BlockFront-Download-Watchdog");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Fetches a remote string.
     *
     * @param uri The URI to fetch.
     * @return The string response.
     * @throws IOException If an I/O error occurs.
     */
    public static @NotNull String fetchString(@NotNull URI uri) throws IOException, InterruptedException {
        // The whole exchange, body included, must finish within REQUEST_TIMEOUT.
        final HttpRequest request = HttpRequest.newBuilder().uri(uri).timeout(REQUEST_TIMEOUT).GET().build();
        // CLIENT does not follow redirects, so a 3xx reply reaches the status check and fails
        // there.
        final HttpResponse<String> httpResponse = CLIENT.send(request, HttpResponse.BodyHandlers.ofString());
        final int code = httpResponse.statusCode();
        // Only 200 is accepted; every other 2xx code also throws.
        if (code != 200) {
            throw new IOException("HTTP response code: " + code);
        }

        return httpResponse.body();
    }

    /**
     * Downloads a file to the specified path.
     *
     * @param uri         The URI of the file to download.
     * @param output      The path to save the file.
     * @param digest      The MessageDigest to update with downloaded bytes.
     * @param onProgress  Callback for reporting progress (bytes downloaded so far).
     * @param allowedUri  Validates redirects before any bytes are written for that location.
     * @return The number of bytes downloaded.
     * @throws IOException If an I/O error occurs.
     */
    public static long downloadFile(@NotNull URI uri, @NotNull Path output, @NotNull MessageDigest digest, @NotNull LongConsumer onProgress, @NotNull Predicate<URI> allowedUri) throws IOException, InterruptedException {
        // There is no request timeout here, because a large download can run longer than any fixed
        // limit. Stalls are caught by the watchdog instead.
        final HttpRequest request = HttpRequest.newBuilder().uri(uri).GET().build();
        final HttpResponse<InputStream> httpResponse = REDIRECT_CLIENT.send(request, HttpResponse.BodyHandlers.ofInputStream());
        final int code = httpResponse.statusCode();
        if (code != 200) {
            httpResponse.body().close();
            throw new IOException("HTTP response code: " + code);
        }

        // uri() is the final location after any redirects. It is checked before the output file is
        // opened, so a rejected location never creates or truncates the file.
        final URI responseUri = httpResponse.uri();
        if (!allowedUri.test(responseUri)) {
            httpResponse.body().close();
            throw new IOException("Download redirected to a disallowed location: " + responseUri);
        }

        long totalBytesRead = 0;

        // use try-with-resources to ensure streams are closed properly
        try (InputStream inputStream = httpResponse.body(); OutputStream outputStream = Files.newOutputStream(output)) {

            // The watchdog aborts the download if it gets stuck: each read updates lastActivity, and the
            // watchdog closes the response body once no bytes have arrived for STALL_TIMEOUT. Closing the
            // body makes any blocked read throw IOException, which propagates out of downloadFile().
            final AtomicLong lastActivity = new AtomicLong(System.nanoTime());
            final ScheduledFuture<?> watchdog = WATCHDOG_EXECUTOR.scheduleAtFixedRate(() -> {
                // The check runs every WATCHDOG_PERIOD seconds, starting 10 s after scheduling. A
                // stall is therefore noticed between 60 and 70 seconds after the last bytes
                // arrived.
                if (System.nanoTime() - lastActivity.get() < STALL_TIMEOUT.toNanos()) {
                    return;
                }

                try {
                    inputStream.close();
                } catch (final IOException ignored) {
                    // a close failure is harmless - the stalled read will surface its own error
                }
            }, WATCHDOG_PERIOD, WATCHDOG_PERIOD, TimeUnit.SECONDS);

            try {

                // buffer to read data in chunks
                final byte[] buffer = new byte[8192]; // 8 KB
                int bytesRead;

                // read the file in chunks
                while ((bytesRead = inputStream.read(buffer)) != -1) {

                    // save data to file
                    outputStream.write(buffer, 0, bytesRead);

                    // update the digest
                    digest.update(buffer, 0, bytesRead);

                    // The digest is fed exactly the bytes written to the file, so it describes the
                    // saved file when the loop completes.
                    totalBytesRead += bytesRead;

                    // saw some data arrive; reset the stall timer
                    lastActivity.set(System.nanoTime());

                    // call progress callback
                    onProgress.accept(totalBytesRead);
                }
            } finally {
                // Cancelled in finally so the watchdog never outlives the call, whether the loop
                // ends normally or throws. Passing false lets a check already in progress finish
                // rather than interrupting it.
                watchdog.cancel(false);
            }
        }

        return totalBytesRead;
    }
}
