package com.cyvovia.blockfront;

import java.net.InetAddress;
import java.net.ServerSocket;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The client's ticks decide whether the cloud server is up by a connection attempt to the configured
 * cloud address, and ask again a while after finding it down.
 */
class CloudStatusCheckTest {

    private ClientModManager client;

    @BeforeEach
    void makeClient() throws Exception {
        TestServer.get();
        this.client = new ClientModManager(Minecraft.getInstance());
        System.setProperty("cloud.host", InetAddress.getLoopbackAddress().getHostAddress());
    }

    @AfterEach
    void forgetAddress() {
        System.clearProperty("cloud.host");
        System.clearProperty("cloud.port");
    }

    /** Ticks the client until its cloud status is decided (the check runs off the client thread). */
    private ServerStatus tickUntilDecided() throws InterruptedException {
        PlayerCloudConnection cloud = this.client.getCloudConnection();
        for (int i = 0; i < 500 && cloud.getState() == ServerStatus.UNDECIDED; i++) {
            this.client.tick(Minecraft.getInstance());
            Thread.sleep(10);
        }
        return cloud.getState();
    }

    @Test
    void aClosedPortIsOfflineAndIsAskedAgainLater() throws Exception {
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int port = listener.getLocalPort();
        listener.close();
        System.setProperty("cloud.port", String.valueOf(port));
        assertEquals(ServerStatus.OFFLINE, tickUntilDecided());

        try (ServerSocket cloud = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            for (int i = 0; i < 598; i++) {
                this.client.tick(Minecraft.getInstance());
            }
            assertEquals(ServerStatus.OFFLINE, this.client.getCloudConnection().getState(), "not asked again before 600 ticks");
            this.client.tick(Minecraft.getInstance());
            this.client.tick(Minecraft.getInstance());
            assertEquals(ServerStatus.ONLINE, tickUntilDecided(), "the server came up in the meantime");
        }
    }
}
