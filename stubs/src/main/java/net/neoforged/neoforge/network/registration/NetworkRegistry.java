// Stand-in for the loader's net.neoforged.neoforge.network.registration.NetworkRegistry.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/**
 * Every payload type registered by the registrars: its codec and its handler for each side. Connections use
 * it to encode, decode and hand a received payload to the handler of the receiving side.
 */
public class NetworkRegistry {
    private static final Map<ResourceLocation, PayloadRegistration<?>> PAYLOADS = new ConcurrentHashMap<>();

    /** One payload type; a handler is null for a side that doesn't take the payload. */
    public record PayloadRegistration<T extends CustomPacketPayload>(ResourceLocation id, String version, boolean optional,
                                                                    StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                                    IPayloadHandler<T> clientHandler, IPayloadHandler<T> serverHandler) {
        public IPayloadHandler<T> handler(PacketFlow flow) {
            return flow == PacketFlow.CLIENTBOUND ? this.clientHandler : this.serverHandler;
        }
    }

    static void register(PayloadRegistration<?> registration) {
        if (PAYLOADS.putIfAbsent(registration.id(), registration) != null) {
            throw new IllegalArgumentException("Payload " + registration.id() + " is already registered");
        }
    }

    /** The payload channels a connection negotiates (every registered one here), each with its version. */
    public static Map<ResourceLocation, String> getChannels() {
        Map<ResourceLocation, String> channels = new java.util.TreeMap<>();
        PAYLOADS.forEach((id, registration) -> channels.put(id, registration.version()));
        return channels;
    }

    public static PayloadRegistration<?> getRegistration(ResourceLocation id) {
        return PAYLOADS.get(id);
    }

    /** Whether the payload may travel in that direction (it has a handler on the receiving side). */
    public static boolean canSend(CustomPacketPayload payload, PacketFlow flow) {
        PayloadRegistration<?> registration = PAYLOADS.get(payload.type().id());
        return registration != null && registration.handler(flow) != null;
    }

    public static void checkPacket(CustomPacketPayload payload, PacketFlow flow) {
        if (!canSend(payload, flow)) {
            throw new UnsupportedOperationException("Payload " + payload.type().id() + " has no " + flow + " registration");
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void encode(T payload, RegistryFriendlyByteBuf buf) {
        ((PayloadRegistration<T>) require(payload.type().id())).codec().encode(buf, payload);
    }

    public static CustomPacketPayload decode(ResourceLocation id, RegistryFriendlyByteBuf buf) {
        return require(id).codec().decode(buf);
    }

    /** Hands a received payload to the handler of the side given by the context's flow. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void handle(T payload, IPayloadContext context) {
        checkPacket(payload, context.flow());
        ((PayloadRegistration<T>) require(payload.type().id())).handler(context.flow()).handle(payload, context);
    }

    /**
     * A payload received by a play connection, handed to the handler of the receiving side with that side's player. The
     * connection is handled on the thread that ticks that side, so work is run at once; work that fails is reported and
     * dropped, as the host's main-thread queue does.
     */
    public static void handle(CustomPacketPayload payload, PacketFlow flow, Supplier<Player> player) {
        handle(payload, new IPayloadContext() {
            @Override
            public Player player() {
                return player.get();
            }

            @Override
            public PacketFlow flow() {
                return flow;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable work) {
                return CompletableFuture.runAsync(work, Runnable::run).exceptionally(e -> {
                    System.err.println("Failed to run the work of payload " + payload.type().id() + ": " + e.getCause());
                    e.printStackTrace();
                    return null;
                });
            }
        });
    }

    private static PayloadRegistration<?> require(ResourceLocation id) {
        PayloadRegistration<?> registration = PAYLOADS.get(id);
        if (registration == null) {
            throw new IllegalArgumentException("Unknown payload " + id);
        }
        return registration;
    }
}
