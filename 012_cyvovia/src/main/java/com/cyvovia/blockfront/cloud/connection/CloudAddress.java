package com.cyvovia.blockfront.cloud.connection;

import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Where the cloud link connects: the setting {@code cloud.host} / {@code cloud.port} of the config file
 * {@code config/bf-cloud.properties} (client and dedicated server alike), which a JVM property of the same
 * name overrides. Without a setting the link goes to this machine, port 1924. A dedicated server's link
 * also takes its login token from {@code cloud.token}.
 */
public record CloudAddress(@NotNull String host, int port) {
    @NotNull
    public static final String DEFAULT_HOST = "localhost";
    public static final int DEFAULT_PORT = 1924;
    @NotNull
    public static final Path CONFIG_FILE = Path.of("config", "bf-cloud.properties");

    @NotNull
    public static CloudAddress fromSettings() {
        String host = setting("cloud.host", DEFAULT_HOST);
        return new CloudAddress(host.isEmpty() ? DEFAULT_HOST : host, Integer.parseInt(setting("cloud.port", String.valueOf(DEFAULT_PORT))));
    }

    /**
     * Whether a cloud server listens at this address: a plain connection attempt within the timeout.
     */
    public boolean isReachable(int timeoutMillis) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(this.host, this.port), timeoutMillis);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * One cloud setting: the JVM property of that name, else the config file's, else the default.
     */
    @NotNull
    public static String setting(@NotNull String key, @NotNull String defaultValue) {
        Properties settings = new Properties();
        if (Files.isReadable(CONFIG_FILE)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                settings.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + CONFIG_FILE, e);
            }
        }
        return System.getProperty(key, settings.getProperty(key, defaultValue)).trim();
    }
}
