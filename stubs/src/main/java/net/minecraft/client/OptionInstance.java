// Stand-in for the host's net.minecraft.client.OptionInstance.
package net.minecraft.client;

import java.util.function.Consumer;

public class OptionInstance<T> {
    private final String key;
    private final Consumer<T> onValueUpdate;
    private T value;

    public OptionInstance(String key, T initialValue) {
        this(key, initialValue, v -> {});
    }

    public OptionInstance(String key, T initialValue, Consumer<T> onValueUpdate) {
        this.key = key;
        this.value = initialValue;
        this.onValueUpdate = onValueUpdate;
    }

    public T get() {
        return this.value;
    }

    public void set(T value) {
        if (!value.equals(this.value)) {
            this.value = value;
            this.onValueUpdate.accept(value);
        }
    }

    @Override
    public String toString() {
        return this.key;
    }
}
