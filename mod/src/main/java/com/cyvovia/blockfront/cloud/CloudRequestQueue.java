package com.cyvovia.blockfront.cloud;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.PacketClientRequest;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.AbstractMap;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;

/**
 * Collects data requests between two flushes and sends them as one {@link PacketClientRequest}: per
 * player the set of request types (a type asked twice for one player goes out once).
 */
public class CloudRequestQueue {
    @NotNull
    private final Map<UUID, EnumSet<RequestType>> pending = new LinkedHashMap<>();

    public synchronized void request(@NotNull RequestType type, @NotNull UUID uuid) {
        this.pending.computeIfAbsent(uuid, k -> EnumSet.noneOf(RequestType.class)).add(type);
    }

    public void sendRequest(@NotNull RequestType type, @NotNull UUID uuid) {
        this.request(type, uuid);
    }

    public void enqueue(@NotNull RequestType type, @NotNull UUID uuid) {
        this.request(type, uuid);
    }

    public synchronized boolean hasPending() {
        return !this.pending.isEmpty();
    }

    /**
     * Sends what was asked since the last flush; nothing when nothing was asked.
     */
    public void flush(@NotNull Consumer<IPacket> sender) {
        EnumSet<RequestType> types = EnumSet.noneOf(RequestType.class);
        ObjectList<Map.Entry<UUID, EnumSet<RequestType>>> entries = new ObjectArrayList<>();
        synchronized (this) {
            if (this.pending.isEmpty()) {
                return;
            }
            this.pending.forEach((uuid, set) -> {
                types.addAll(set);
                entries.add(new AbstractMap.SimpleImmutableEntry<>(uuid, set));
            });
            this.pending.clear();
        }
        sender.accept(new PacketClientRequest(types, entries));
    }
}
