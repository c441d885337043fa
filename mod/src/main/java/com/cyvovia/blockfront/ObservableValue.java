package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * A mutable value container that notifies listeners of changes.
 *
 * @param <V> the type of value held by this container
 */
public final class ObservableValue<V> {
  @NotNull private final List<Consumer<V>> listeners = new ObjectArrayList<>(1);
  private V value;

  public ObservableValue(V initialValue) {
    this.value = initialValue;
  }

  public V getValue() {
    return this.value;
  }

  public void setValue(V newValue) {
    // Setting a value equal to the current one, compared null-safely, notifies no listener.
    if (Objects.equals(this.value, newValue)) return;
    this.value = newValue;
    // The size is re-read each pass, so listeners added during notification are also called this
    // round.
    for (int i = 0; i < this.listeners.size(); i++) {
      this.listeners.get(i).accept(newValue);
    }
  }

  /// Can be called from any thread; off the client thread the change
  /// is scheduled onto it.
  public void setValueFromAnyThread(V newValue) {
    Minecraft mc = Minecraft.getInstance();
    // Off the client thread the change is deferred, so the caller may still read the old value
    // afterwards.
    if (mc.isSameThread()) setValue(newValue);
    else mc.execute(() -> setValue(newValue));
  }

  public @NotNull ObservableValue<V> addListener(@NotNull Consumer<V> listener) {
    this.listeners.add(listener);
    // The new listener is called at once with the current value.
    listener.accept(this.value);
    return this;
  }

  /// The mapped value stays subscribed to this one for as long as this one lives.
  public @NotNull <R> ObservableValue<R> map(@NotNull Function<V, R> mapper) {
    ObservableValue<R> mapped = new ObservableValue<>(mapper.apply(this.value));
    // The mapped value's own equality check means its listeners fire only when the mapped result
    // changes.
    this.listeners.add(v -> mapped.setValue(mapper.apply(v)));
    return mapped;
  }
}
