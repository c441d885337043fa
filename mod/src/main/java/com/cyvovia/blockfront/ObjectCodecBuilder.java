package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a codec for a mutable object from named getter/setter pairs. Decoding starts from a fresh
 * object (so its defaults hold for missing keys), sets each present key, then applies the finisher.
 */
public final class ObjectCodecBuilder<O, R> {
    @NotNull
    private final Supplier<O> factory;
    @NotNull
    private final Function<O, R> finisher;
    @NotNull
    private final List<Field<O, R, ?>> fields = new ObjectArrayList<>();

    private ObjectCodecBuilder(@NotNull Supplier<O> factory, @NotNull Function<O, R> finisher) {
        this.factory = factory;
        this.finisher = finisher;
    }

    @NotNull
    public static <O, R> ObjectCodecBuilder<O, R> of(@NotNull Supplier<O> factory, @NotNull Function<O, R> finisher) {
        return new ObjectCodecBuilder<>(factory, finisher);
    }

    @NotNull
    public <V> ObjectCodecBuilder<O, R> field(@NotNull String name, @NotNull Codec<V> codec, @NotNull Function<R, V> getter, @NotNull BiConsumer<O, V> setter) {
        this.fields.add(new Field<>(name, codec, getter, setter));
        return this;
    }

    @NotNull
    public MapCodec<R> build() {
        List<Field<O, R, ?>> fields = List.copyOf(this.fields);
        return new MapCodec<>() {
            @Override
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return fields.stream().map(field -> ops.createString(field.name()));
            }

            @Override
            public <T> DataResult<R> decode(DynamicOps<T> ops, MapLike<T> input) {
                O object = factory.get();
                for (Field<O, R, ?> field : fields) {
                    T value = input.get(field.name());
                    if (value != null) {
                        DataResult<?> result = field.read(ops, value, object);
                        if (result.isError()) {
                            return DataResult.error(() -> field.name() + ": " + result.errorMessage().orElse(""));
                        }
                    }
                }
                return DataResult.success(finisher.apply(object));
            }

            @Override
            public <T> RecordBuilder<T> encode(R input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                for (Field<O, R, ?> field : fields) {
                    DataResult<T> result = field.write(ops, input);
                    if (result.isError()) {
                        return prefix.withErrorsFrom(DataResult.error(() -> field.name() + ": " + result.errorMessage().orElse("")));
                    }
                    result.result().ifPresent(value -> prefix.add(field.name(), value));
                }
                return prefix;
            }
        };
    }

    private record Field<O, R, V>(String name, Codec<V> codec, Function<R, V> getter, BiConsumer<O, V> setter) {
        <T> DataResult<V> read(DynamicOps<T> ops, T value, O object) {
            DataResult<V> result = this.codec.parse(ops, value);
            result.result().ifPresent(decoded -> this.setter.accept(object, decoded));
            return result;
        }

        <T> DataResult<T> write(DynamicOps<T> ops, R input) {
            V value = this.getter.apply(input);
            return value == null ? DataResult.success(null) : this.codec.encodeStart(ops, value);
        }
    }
}
