package com.cyvovia.blockfront;

import java.net.InetSocketAddress;

import net.minecraft.server.MinecraftServer;

public final class VoiceServerAddress {

    public static InetSocketAddress getVoiceServerAddress() {
        MinecraftServer activeServer = EnvironmentHelper.getServer();
        int port = VoiceChatManager.VOICE_PORT;

        // Uses getLocalIp() when it is non-empty. Otherwise the socket address is the wildcard
        // address on the voice port.
        if (activeServer != null && activeServer.getLocalIp() != null && !activeServer.getLocalIp().isEmpty()) {
            ModLogger.log("Creating VC server address with ip '%s' and port '%d'", activeServer.getLocalIp(), port);
            return new InetSocketAddress(activeServer.getLocalIp(), port);
        } else {
            ModLogger.log("Creating VC server address with port '%d'%n", port);
            return new InetSocketAddress(port);
        }
    }
}
