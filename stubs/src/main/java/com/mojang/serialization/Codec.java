// Stand-in for the outside com.mojang.serialization.Codec.
package com.mojang.serialization;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Stream;

/** Turns a value into a tree of some {@link DynamicOps} format and back. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String input) {
            return DataResult.success(ops.createString(input));
        }

        public <T> DataResult<String> parse(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input);
        }
    };

    Codec<Integer> INT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Integer input) {
            return DataResult.success(ops.createInt(input));
        }

        public <T> DataResult<Integer> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::intValue);
        }
    };

    Codec<Long> LONG = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Long input) {
            return DataResult.success(ops.createLong(input));
        }

        public <T> DataResult<Long> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::longValue);
        }
    };

    Codec<Float> FLOAT = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Float input) {
            return DataResult.success(ops.createFloat(input));
        }

        public <T> DataResult<Float> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::floatValue);
        }
    };

    Codec<Double> DOUBLE = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Double input) {
            return DataResult.success(ops.createDouble(input));
        }

        public <T> DataResult<Double> parse(DynamicOps<T> ops, T input) {
            return ops.getNumberValue(input).map(Number::doubleValue);
        }
    };

    Codec<Boolean> BOOL = new Codec<>() {
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Boolean input) {
            return DataResult.success(ops.createBoolean(input));
        }

        public <T> DataResult<Boolean> parse(DynamicOps<T> ops, T input) {
            return ops.getBooleanValue(input);
        }
    };

    /** Decodes with the first codec, falling back to the second; encodes with the side that is present. */
    static <F, S> Codec<Either<F, S>> either(Codec<F> first, Codec<S> second) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Either<F, S> input) {
                return input.map(l -> first.encodeStart(ops, l), r -> second.encodeStart(ops, r));
            }

            public <T> DataResult<Either<F, S>> parse(DynamicOps<T> ops, T input) {
                DataResult<F> l = first.parse(ops, input);
                if (l.isSuccess()) return l.map(Either::left);
                DataResult<S> r = second.parse(ops, input);
                if (r.isSuccess()) return r.map(Either::right);
                return DataResult.error(() -> "Failed to parse either. First: " + l.errorMessage().orElse("")
                        + "; Second: " + r.errorMessage().orElse(""));
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return Stream.of(ops.createString(name));
            }

            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                T value = input.get(name);
                if (value == null) return DataResult.error(() -> "No key " + name);
                return self.parse(ops, value).mapError(e -> name + ": " + e);
            }

            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return prefix.add(name, self.encodeStart(ops, input));
            }
        };
    }

    /** A missing key decodes to empty; an empty value is left out when encoding. */
    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        MapCodec<A> field = fieldOf(name);
        return new MapCodec<>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return field.keys(ops);
            }

            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
                return input.get(name) != null ? field.decode(ops, input).map(Optional::of) : DataResult.success(Optional.empty());
            }

            public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return input.isPresent() ? field.encode(input.get(), ops, prefix) : prefix;
            }
        };
    }

    /** A missing key decodes to the default; a value equal to the default is left out when encoding. */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        return new MapCodec<>() {
            public <T> Stream<T> keys(DynamicOps<T> ops) {
                return optional.keys(ops);
            }

            public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
                return optional.decode(ops, input).map(o -> o.orElse(defaultValue));
            }

            public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
                return optional.encode(Objects.equals(input, defaultValue) ? Optional.empty() : Optional.ofNullable(input), ops, prefix);
            }
        };
    }

    default Codec<List<A>> listOf() {
        return listOf(0, Integer.MAX_VALUE);
    }

    default Codec<List<A>> listOf(int minSize, int maxSize) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> input) {
                if (input.size() < minSize || input.size() > maxSize) {
                    return DataResult.error(() -> "List size " + input.size() + " outside [" + minSize + ", " + maxSize + "]");
                }
                List<T> out = new ArrayList<>(input.size());
                for (A element : input) {
                    DataResult<T> r = self.encodeStart(ops, element);
                    if (r.isError()) return r;
                    out.add(r.getOrThrow());
                }
                return DataResult.success(ops.createList(out));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(list -> {
                    if (list.size() < minSize || list.size() > maxSize) {
                        return DataResult.error(() -> "List size " + list.size() + " outside [" + minSize + ", " + maxSize + "]");
                    }
                    List<A> out = new ArrayList<>(list.size());
                    for (T element : list) {
                        DataResult<A> r = self.parse(ops, element);
                        if (r.isError()) return DataResult.error(() -> r.errorMessage().orElse(""));
                        out.add(r.getOrThrow());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default <S> Codec<S> flatXmap(Function<? super A, ? extends DataResult<? extends S>> to,
                                  Function<? super S, ? extends DataResult<? extends A>> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S input) {
                return from.apply(input).<A>map(a -> a).flatMap(a -> self.encodeStart(ops, a));
            }

            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) {
                return self.parse(ops, input).flatMap(a -> to.apply(a).<S>map(s -> s));
            }
        };
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return flatXmap(a -> DataResult.success(to.apply(a)), s -> DataResult.success(from.apply(s)));
    }

    default <S> Codec<S> comapFlatMap(Function<? super A, ? extends DataResult<? extends S>> to, Function<? super S, ? extends A> from) {
        return flatXmap(to, s -> DataResult.success(from.apply(s)));
    }

    /** Values are written as a map holding the type (under typeKey) next to the fields of the type's codec. */
    default <E> Codec<E> dispatch(String typeKey, Function<? super E, ? extends A> type,
                                  Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return dispatchMap(typeKey, type, codec).codec();
    }

    default <E> MapCodec<E> dispatchMap(String typeKey, Function<? super E, ? extends A> type,
                                        Function<? super A, ? extends MapCodec<? extends E>> codec) {
        return new MapCodec.Dispatch<E, A>(this, typeKey, e -> DataResult.success(type.apply(e)), a -> DataResult.success(codec.apply(a)));
    }

    default <E> Codec<E> partialDispatch(String typeKey, Function<? super E, ? extends DataResult<? extends A>> type,
                                         Function<? super A, ? extends DataResult<? extends MapCodec<? extends E>>> codec) {
        return new MapCodec.Dispatch<E, A>(this, typeKey, type, codec).codec();
    }
}
