/*
 * Builds a tree of named setting groups, where each group holds its own settings and child groups.
 * A child links itself into its parent when it is constructed, so a parent must exist before its
 * children. Callers read the tree through read-only list views, walk up to the root or down to the
 * first child, and check a visibility flag fixed at construction.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SettingGroup {

    @NotNull
    private final String name;
    private final List<Setting> settings = new ObjectArrayList<>();
    private final List<SettingGroup> subGroups = new ObjectArrayList<>();
    @Nullable
    private final SettingGroup parent;
    private final boolean visible;

    /**
     * Appending to the parent here makes child order follow construction order, and a second group
     * with the same name is still added as another child.
     */
    public SettingGroup(@NotNull String name, @Nullable SettingGroup parent, boolean visible) {
        this.name = name;
        this.parent = parent;
        this.visible = visible;

        if (parent != null) {
            parent.subGroups.add(this);
        }
    }

    public SettingGroup(@NotNull String name, @Nullable SettingGroup parent) {

        this(name, parent, true);
    }

    public SettingGroup(@NotNull String name, boolean visible) {
        this(name, null, visible);
    }

    public SettingGroup(@NotNull String name) {
        this(name, null, true);
    }

    public void addSetting(@NotNull Setting setting) {
        this.settings.add(setting);
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns a read-only view, not a copy, so settings added later through addSetting show up in
     * it.
     */
    public List<Setting> getSettings() {
        return Collections.unmodifiableList(this.settings);
    }

    public List<SettingGroup> getSubGroups() {
        return Collections.unmodifiableList(this.subGroups);
    }

    @Nullable
    public SettingGroup getParent() {
        return this.parent;
    }

    public boolean hasSubGroups() {
        return !this.subGroups.isEmpty();
    }

    @NotNull
    public SettingGroup getRoot() {
        // Walks up the parent chain: for a group two levels deep this returns the top group.
        return this.parent != null ? this.parent.getRoot() : this;
    }

    /**
     * Falls back to this group when it has no children, so the result is never null; otherwise it
     * returns the child constructed first.
     */
    @NotNull
    public SettingGroup getFirstSubGroup() {
        return this.subGroups.isEmpty() ? this : this.subGroups.get(0);
    }

    public boolean isVisible() {
        return this.visible;
    }
}
