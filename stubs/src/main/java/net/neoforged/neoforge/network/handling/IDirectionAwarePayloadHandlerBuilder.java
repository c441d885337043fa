// Stand-in for the loader's older net.neoforged.neoforge.network.handling.IDirectionAwarePayloadHandlerBuilder (written from its callers).
package net.neoforged.neoforge.network.handling;

/** Collects the handler for each side of one payload registration. */
public class IDirectionAwarePayloadHandlerBuilder<P, T> {
    private T clientHandler;
    private T serverHandler;

    public IDirectionAwarePayloadHandlerBuilder<P, T> client(T handler) {
        this.clientHandler = handler;
        return this;
    }

    public IDirectionAwarePayloadHandlerBuilder<P, T> server(T handler) {
        this.serverHandler = handler;
        return this;
    }

    public T getClientHandler() {
        return this.clientHandler;
    }

    public T getServerHandler() {
        return this.serverHandler;
    }
}
