/*
 * Chooses the socket address for the voice server. It uses the configured port on the game
 * server's local IP, or on the wildcard address when there is no server or no local IP.
 */
package com.cyvovia.blockfront;

import java.net.InetSocketAddress;

import net.minecraft.server.MinecraftServer;

public final class VoiceServerAddresses {

    public static InetSocketAddress getVoiceServerAddress() {
        final MinecraftServer server = ResourceUtil.getServer();
        final int port = VoiceConfig.port;
        if (server == null || server.getLocalIp() == null || server.getLocalIp().isEmpty()) {
            ResourceUtil.log("Creating VC server address with port '%d'%n", port);
            // A wildcard address listens on every local interface.
            return new InetSocketAddress(port);
        }

        ResourceUtil.log("Creating VC server address with ip '%s' and port '%d'", server.getLocalIp(), port);
        return new InetSocketAddress(server.getLocalIp(), port);
    }
}
