package com.cyvovia.blockfront.cloud.connection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

/**
 * Where the cloud link connects: the JVM properties {@code cloud.host} / {@code cloud.port} (client and
 * dedicated server alike). Without a setting the link goes to this machine, port 1924. A dedicated
 * server's link also takes its login token from {@code cloud.token}.
 */
public record CloudAddress(@NotNull String host, int port) {
    @NotNull
    public static final String DEFAULT_HOST = "localhost";
    public static final int DEFAULT_PORT = 1924;

    @NotNull
    public static CloudAddress fromSettings() {
        String host = setting("cloud.host", DEFAULT_HOST);
        String port = setting("cloud.port", String.valueOf(DEFAULT_PORT));
        return new CloudAddress(host.isEmpty() ? DEFAULT_HOST : host, port.isEmpty() ? DEFAULT_PORT : Integer.parseInt(port));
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
     * One cloud setting: the JVM property of that name, else the default.
     */
    @NotNull
    public static String setting(@NotNull String key, @NotNull String defaultValue) {
        return System.getProperty(key, defaultValue).trim();
    }
}
