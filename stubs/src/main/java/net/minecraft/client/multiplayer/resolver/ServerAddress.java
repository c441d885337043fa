// Stand-in for the host's net.minecraft.client.multiplayer.resolver.ServerAddress: a server's
// host and port, as typed ("host" or "host:port").
package net.minecraft.client.multiplayer.resolver;

public final class ServerAddress {
    private static final int DEFAULT_PORT = 25565;
    private final String host;
    private final int port;

    public ServerAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public static ServerAddress parseString(String value) {
        int colon = value.lastIndexOf(':');
        return colon < 0 ? new ServerAddress(value, DEFAULT_PORT) : new ServerAddress(value.substring(0, colon), Integer.parseInt(value.substring(colon + 1)));
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }
}
