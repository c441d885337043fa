// Stand-in for the host's net.minecraft.server.ServerLinks.
package net.minecraft.server;

import java.util.List;

public record ServerLinks(List<Entry> entries) {
    public static final ServerLinks EMPTY = new ServerLinks(List.of());

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }

    public record Entry(String label, java.net.URI link) {
    }
}
