// Stand-in for the loader's older net.neoforged.neoforge.network.registration.IPayloadRegistrar (written from its callers).
package net.neoforged.neoforge.network.registration;

import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IDirectionAwarePayloadHandlerBuilder;
import net.neoforged.neoforge.network.handling.IPlayPayloadHandler;
import net.neoforged.neoforge.network.handling.PlayPayloadContext;

/**
 * The older registrar: a payload is given by its id and a reader (the payload writes itself), with a handler
 * per side. Registrations land in the same NetworkRegistry as the newer registrar's.
 */
public class IPayloadRegistrar {
    private final String namespace;
    private final String version;
    private final boolean optional;

    public IPayloadRegistrar(String namespace) {
        this(namespace, "", false);
    }

    private IPayloadRegistrar(String namespace, String version, boolean optional) {
        this.namespace = namespace;
        this.version = version;
        this.optional = optional;
    }

    public IPayloadRegistrar versioned(String version) {
        return new IPayloadRegistrar(this.namespace, version, this.optional);
    }

    public IPayloadRegistrar optional() {
        return new IPayloadRegistrar(this.namespace, this.version, true);
    }

    public <T extends CustomPacketPayload> IPayloadRegistrar play(ResourceLocation id, Function<FriendlyByteBuf, T> reader,
                                                                  Consumer<IDirectionAwarePayloadHandlerBuilder<T, IPlayPayloadHandler<T>>> handlers) {
        if (!id.getNamespace().equals(this.namespace)) {
            throw new IllegalArgumentException("Payload " + id + " is outside the registrar's namespace " + this.namespace);
        }
        IDirectionAwarePayloadHandlerBuilder<T, IPlayPayloadHandler<T>> builder = new IDirectionAwarePayloadHandlerBuilder<>();
        handlers.accept(builder);
        IPlayPayloadHandler<T> client = builder.getClientHandler();
        IPlayPayloadHandler<T> server = builder.getServerHandler();
        StreamCodec<FriendlyByteBuf, T> codec = StreamCodec.of((buf, payload) -> {
            throw new UnsupportedOperationException("Payload " + id + " was registered with a reader only");
        }, reader::apply);
        NetworkRegistry.register(new NetworkRegistry.PayloadRegistration<>(id, this.version, this.optional, codec,
                client == null ? null : (payload, context) -> client.handle(payload, new PlayPayloadContext(context)),
                server == null ? null : (payload, context) -> server.handle(payload, new PlayPayloadContext(context))));
        return this;
    }
}
