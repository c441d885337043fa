// Stand-in for the outside com.mojang.serialization.MapCodec.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.function.Function;
import java.util.stream.Stream;

/** Reads and writes a value as some of the keys of a map, so several of them can share one map. */
public abstract class MapCodec<A> {
    /** The keys this codec reads and writes. */
    public abstract <T> Stream<T> keys(DynamicOps<T> ops);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input);

    /** Adds the value's keys to prefix; answers prefix. */
    public abstract <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    /** The codec that reads and writes a whole map with this codec's keys. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
                return self.encode(input, ops, new RecordBuilder<>(ops)).build();
            }

            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, MapLike.forMap(map)));
            }
        };
    }

    /** The type (written with typeCodec under typeKey) picks the map codec of the other keys. */
    static final class Dispatch<E, K> extends MapCodec<E> {
        private final Codec<K> typeCodec;
        private final String typeKey;
        private final Function<? super E, ? extends DataResult<? extends K>> type;
        private final Function<? super K, ? extends DataResult<? extends MapCodec<? extends E>>> codec;

        Dispatch(Codec<K> typeCodec, String typeKey, Function<? super E, ? extends DataResult<? extends K>> type,
                 Function<? super K, ? extends DataResult<? extends MapCodec<? extends E>>> codec) {
            this.typeCodec = typeCodec;
            this.typeKey = typeKey;
            this.type = type;
            this.codec = codec;
        }

        @Override
        public <T> Stream<T> keys(DynamicOps<T> ops) {
            return Stream.of(ops.createString(typeKey));
        }

        @Override
        public <T> DataResult<E> decode(DynamicOps<T> ops, MapLike<T> input) {
            T typeValue = input.get(typeKey);
            if (typeValue == null) return DataResult.error(() -> "Input does not contain a key [" + typeKey + "]");
            return typeCodec.parse(ops, typeValue)
                    .flatMap(k -> codec.apply(k).<MapCodec<? extends E>>map(c -> c))
                    .flatMap(c -> c.decode(ops, input).<E>map(e -> e));
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> RecordBuilder<T> encode(E input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
            DataResult<? extends K> k = type.apply(input);
            if (k.isError()) return prefix.withErrorsFrom(k);
            K key = k.getOrThrow();
            DataResult<MapCodec<E>> c = codec.apply(key).map(found -> (MapCodec<E>) found);
            if (c.isError()) return prefix.withErrorsFrom(c);
            return c.getOrThrow().encode(input, ops, prefix.add(typeKey, typeCodec.encodeStart(ops, key)));
        }
    }
}
