// Stand-in for the host's net.minecraft.Util.
package net.minecraft;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Function;

public final class Util {
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Worker-Main");
        t.setDaemon(true);
        return t;
    });

    private Util() {
    }

    public static ExecutorService backgroundExecutor() {
        return BACKGROUND;
    }

    public static long getMillis() {
        return System.nanoTime() / 1000000L;
    }

    public static <T> T make(T object, Consumer<? super T> initializer) {
        initializer.accept(object);
        return object;
    }

    public static <T, R> Function<T, R> memoize(Function<T, R> function) {
        Map<T, R> cache = new ConcurrentHashMap<>();
        return key -> cache.computeIfAbsent(key, function);
    }

    /** Only http and https links are accepted. */
    public static URI parseAndValidateUntrustedUri(String uri) throws URISyntaxException {
        URI parsed = new URI(uri);
        String scheme = parsed.getScheme();
        if (scheme == null) throw new URISyntaxException(uri, "Missing protocol in URI");
        if (!scheme.toLowerCase(Locale.ROOT).equals("http") && !scheme.toLowerCase(Locale.ROOT).equals("https")) {
            throw new URISyntaxException(uri, "Unsupported protocol in URI: " + scheme);
        }
        return parsed;
    }

    public static OS getPlatform() {
        String name = System.getProperty("os.name").toLowerCase(Locale.ROOT);
        return name.contains("win") ? OS.WINDOWS : name.contains("mac") ? OS.OSX : OS.LINUX;
    }

    /** The platform; the stand-in records the links it is asked to open instead of starting a browser. */
    public enum OS {
        LINUX, WINDOWS, OSX;

        private static final List<URI> OPENED = Collections.synchronizedList(new ArrayList<>());

        public void openUri(URI uri) {
            OPENED.add(uri);
        }

        public void openUri(String uri) {
            openUri(URI.create(uri));
        }

        public static List<URI> openedUris() {
            return List.copyOf(OPENED);
        }
    }
}
