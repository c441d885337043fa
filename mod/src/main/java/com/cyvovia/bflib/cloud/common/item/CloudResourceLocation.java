/*
 * Names a resource as a namespace and a path, shown as namespace:path. It writes and reads that
 * pair as two buffer strings or two JSON properties, and CloudItem matches items against it by
 * equality.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public record CloudResourceLocation(String namespace, String path) implements Comparable<CloudResourceLocation> {

    /**
     * The namespace is written before the path, and readFromByteBuffer reads them in that order.
     */
    public void writeToByteBuffer(@NotNull ByteBuf byteBuffer) {
        IPacket.writeString(byteBuffer, this.namespace);
        IPacket.writeString(byteBuffer, this.path);
    }

    public void writeToJson(@NotNull JsonObject jsonObject) {
        jsonObject.addProperty("namespace", this.namespace);
        jsonObject.addProperty("path", this.path);
    }

    @NotNull
    public static CloudResourceLocation readFromByteBuffer(@NotNull ByteBuf byteBuffer) {
        String namespace = IPacket.readString(byteBuffer);
        String path = IPacket.readString(byteBuffer);
        return new CloudResourceLocation(namespace, path);
    }

    @NotNull
    public static CloudResourceLocation readFromJson(@NotNull JsonObject jsonObject) {
        // Both "namespace" and "path" properties are expected; Gson's get returns null for a
        // missing key, which makes getAsString throw.
        String namespace = jsonObject.get("namespace").getAsString();
        String path = jsonObject.get("path").getAsString();
        return new CloudResourceLocation(namespace, path);
    }

    @Override
    public @NotNull String toString() {
        return this.namespace + ":" + this.path;
    }

    @Override
    public int compareTo(@NotNull CloudResourceLocation other) {
        int namespaceComparison = this.namespace.compareTo(other.namespace);
        return namespaceComparison != 0 ? namespaceComparison : this.path.compareTo(other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.namespace, this.path);
    }

    @Override
    public boolean equals(Object o) {
        // Compares the two fields through a record pattern, which agrees with hashCode over the
        // same two fields.
        return this == o || o instanceof CloudResourceLocation(String ns, String p) && this.namespace.equals(ns) && this.path.equals(p);
    }
}
