package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Filtered wrapper around an emitter list by its {@link Emitter.Layer}.
 */
public final class FilteredEntryList extends Widget<FilteredEntryList> {

    @NotNull
    private final Supplier<List<Emitter>> entriesSupplier;
    @NotNull
    private final Emitter.Layer layer;
    /**
     * The same list instance is returned by every filterEntries call, with its contents replaced
     * each time.
     */
    @NotNull
    private final List<Emitter> filteredEntries = new ObjectArrayList<>();

    public FilteredEntryList(@NotNull Supplier<List<Emitter>> entriesSupplier, @NotNull Emitter.Layer layer) {
        this.entriesSupplier = entriesSupplier;
        this.layer = layer;

        // Keep the opacity of this panel from being animated
        this.disableFade().ignoreParentOpacity();

        // Add the child list of filtered entries
        final ChildListWidget<Emitter> notifications = new ChildListWidget<>(this::filterEntries, Emitter::createElement);
        notifications.addTo(this);
    }

    @NotNull
    private List<Emitter> filterEntries() {
        // Cleared first so entries from the previous call do not accumulate.
        this.filteredEntries.clear();
        for (final Emitter entry : this.entriesSupplier.get()) {
            // Compared with !=, so only the identical layer instance passes.
            if (entry.getLayer() != this.layer) {
                continue;
            }
            this.filteredEntries.add(entry);
        }

        return this.filteredEntries;
    }
}
