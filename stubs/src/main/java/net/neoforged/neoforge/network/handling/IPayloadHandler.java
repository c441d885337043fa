// Stand-in for the loader's net.neoforged.neoforge.network.handling.IPayloadHandler (written from its callers).
package net.neoforged.neoforge.network.handling;

@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
