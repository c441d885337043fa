// Stand-in for the host's net.minecraft.network.codec.ByteBufCodecs.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import io.netty.buffer.ByteBuf;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public interface ByteBufCodecs {
    int MAX_JSON_LENGTH = 262144;

    /** A presence flag, then the value. */
    static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<? super B, V> codec) {
        return StreamCodec.of((buf, value) -> {
            buf.writeBoolean(value.isPresent());
            value.ifPresent(v -> codec.encode(buf, v));
        }, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
    }

    /** A holder of the registry as its id (the registry from the buffer's registry access, else the built-in one). */
    static <T> StreamCodec<RegistryFriendlyByteBuf, Holder<T>> holderRegistry(ResourceKey<? extends Registry<T>> registryKey) {
        return StreamCodec.of((buf, holder) -> buf.writeVarInt(registry(buf, registryKey).getId(holder.value())), buf -> {
            Registry<T> registry = registry(buf, registryKey);
            int id = buf.readVarInt();
            T value = registry.byId(id);
            if (value == null) throw new IllegalStateException("Unknown id " + id + " in registry " + registryKey.location());
            return registry.wrapAsHolder(value);
        });
    }

    @SuppressWarnings("unchecked")
    private static <T> Registry<T> registry(RegistryFriendlyByteBuf buf, ResourceKey<? extends Registry<T>> key) {
        return buf.registryAccess().<T>registry(key).orElseGet(() -> {
            Registry<T> builtIn = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
            if (builtIn == null) throw new IllegalStateException("Missing registry " + key.location());
            return builtIn;
        });
    }

    /** A value as the JSON text its codec makes. */
    static <T> StreamCodec<ByteBuf, T> fromCodecTrusted(Codec<T> codec) {
        return StreamCodec.of(
            (buf, value) -> new FriendlyByteBuf(buf).writeUtf(codec.encodeStart(JsonOps.INSTANCE, value).getOrThrow().toString(), MAX_JSON_LENGTH),
            buf -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(new FriendlyByteBuf(buf).readUtf(MAX_JSON_LENGTH))).getOrThrow());
    }
}
