/*
 * Keeps one child widget for each item of a supplied collection. On render, it rebuilds the child
 * list whenever the items differ in size, order or equality from the last list it saw. Widgets are
 * cached by item, so an item that stays keeps its widget, a new item gets one from the factory,
 * and a dropped item loses its cached widget.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

public final class ChildListWidget<E> extends Widget<ChildListWidget<E>> {

    private final @NotNull Supplier<? extends Collection<? extends E>> itemsSupplier;

    private final @NotNull Function<? super E, ? extends Widget<?>> childFactory;

    private final @NotNull Map<E, Widget<?>> childrenByItem = new Object2ObjectLinkedOpenHashMap<>();

    /**
     * Snapshot of the items from the last rebuild, compared with the supplier's next result.
     */
    private final @NotNull List<E> currentItems = new ObjectArrayList<>();

    public ChildListWidget(@NotNull Supplier<? extends Collection<? extends E>> itemsSupplier,
                           @NotNull Function<? super E, ? extends Widget<?>> childFactory) {
        this.itemsSupplier = itemsSupplier;
        this.childFactory = childFactory;
        setDynamic();
        // The supplier is polled from a render callback, so list changes appear on the next
        // render.
        onRender(canvas -> syncChildren());
    }

    private void syncChildren() {
        var items = this.itemsSupplier.get();
        if (sameItems(items)) {
            return;
        }

        this.currentItems.clear();
        this.currentItems.addAll(items);
        clearChildren();
        // Drops cached widgets of items no longer present. It must follow the snapshot update
        // above, because retainAll checks against currentItems.
        this.childrenByItem.keySet().retainAll(this.currentItems);
        // Re-adds children in supplier order. Equal items share one cached widget, since the map
        // is keyed by item.
        for (var item : this.currentItems) {
            this.childrenByItem.computeIfAbsent(item, this.childFactory)
                    .addTo(this);
        }
    }

    private boolean sameItems(@NotNull Collection<? extends E> items) {
        if (items.size() != this.currentItems.size()) {
            return false;
        }
        int index = 0;
        for (var item : items) {
            // Compares element by element in iteration order, so a reordering counts as a change.
            // Each supplied item must be non-null, because equals is called on it.
            if (!item.equals(this.currentItems.get(index++))) {
                return false;
            }
        }
        return true;
    }
}
