// Stand-in for the loader's older net.neoforged.neoforge.network.handling.IPlayPayloadHandler (written from its callers).
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPlayPayloadHandler<T> {
    void handle(T payload, PlayPayloadContext context);
}
