/*
 * Named group of option entries, kept in the order they were added, with a flag for whether it is
 * visible; the one-argument constructor makes it visible.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

public class OptionCategory {

    private final String name;
    private final List<OptionEntry> entries = new ObjectArrayList<>();
    private final boolean visible;

    public OptionCategory(@Nonnull String name) {
        this(name, true);
    }

    public OptionCategory(@Nonnull String name, boolean visible) {
        this.name = name;
        this.visible = visible;
    }

    public void addEntry(@Nonnull OptionEntry entry) {
        this.entries.add(entry);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the field itself, so changes made through this list change the category.
     */
    public List<OptionEntry> getEntries() {
        return this.entries;
    }

    public boolean isVisible() {
        return this.visible;
    }
}
