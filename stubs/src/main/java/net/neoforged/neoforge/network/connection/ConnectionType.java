// Stand-in for the loader's net.neoforged.neoforge.network.connection.ConnectionType.
package net.neoforged.neoforge.network.connection;

/** What runs on the other end of a connection: this loader (NEOFORGE) or something else (OTHER). */
public enum ConnectionType {
    NEOFORGE,
    OTHER;

    public boolean isOther() {
        return this == OTHER;
    }
}
