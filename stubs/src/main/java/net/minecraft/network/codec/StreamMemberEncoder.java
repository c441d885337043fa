// Stand-in for the host's net.minecraft.network.codec.StreamMemberEncoder (written from its callers).
package net.minecraft.network.codec;

@FunctionalInterface
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
