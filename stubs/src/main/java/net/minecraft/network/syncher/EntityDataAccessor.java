// Stand-in for the host's net.minecraft.network.syncher.EntityDataAccessor (written from its callers).
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
