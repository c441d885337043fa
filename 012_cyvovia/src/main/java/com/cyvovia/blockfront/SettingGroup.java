/*
 * Keeps a named, ordered list of Setting entries together with a visibility flag. Entries are
 * appended with addEntry and read back only through a read-only view, and visibility defaults to
 * true.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SettingGroup {
    private final String name;
    private final List<Setting> entries = new ObjectArrayList<>();
    private final boolean visible;

    public SettingGroup(@NotNull String name, boolean visible) {
        this.name = name;
        this.visible = visible;
    }

    public SettingGroup(@NotNull String name) {
        this(name, true);
    }

    public void addEntry(@NotNull Setting entry) {
        this.entries.add(entry);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns a read-only view rather than a copy, so entries added later through addEntry still
     * show up in it.
     */
    public List<Setting> getEntries() {
        return Collections.unmodifiableList(this.entries);
    }

    public boolean isVisible() {
        return this.visible;
    }
}
