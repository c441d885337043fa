// Stand-in for the outside com.mojang.serialization.RecordBuilder.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/** Gathers the keys that map codecs write, in order, with the first error met. */
public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> values = new LinkedHashMap<>();
    private DataResult<?> error;

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, T value) {
        this.values.put(key, value);
        return this;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.result().ifPresent(v -> this.values.put(key, v));
        return this.withErrorsFrom(value);
    }

    public RecordBuilder<T> withErrorsFrom(DataResult<?> result) {
        if (this.error == null && result.isError()) this.error = result;
        return this;
    }

    /** The map of the keys added, or the first error. */
    public DataResult<T> build() {
        DataResult<?> failed = this.error;
        if (failed != null) return DataResult.error(() -> failed.errorMessage().orElse(""));
        return DataResult.success(this.ops.createMap(this.values));
    }
}
