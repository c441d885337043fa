package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A named node in a tree of setting groups. Each group holds its own options and child groups.
 */
public class SettingGroup {
    private final String name;
    private final List<Setting> options = new ObjectArrayList<>();
    private final List<SettingGroup> children = new ObjectArrayList<>();
    @Nullable
    private final SettingGroup parent;
    private final boolean visible;
    
    public SettingGroup(@NotNull String name, @Nullable SettingGroup parent, boolean visible) {
        this.name = name;
        this.parent = parent;
        this.visible = visible;
        if (parent != null) {
            // A child registers with its parent while it is being built, so construction order
            // sets child order and decides what getFirstChild returns.
            parent.children.add(this);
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
    
    public void addOption(@NotNull Setting setting) {
        this.options.add(setting);
    }
    
    public String getName() {
        return this.name;
    }
    
    public List<Setting> getOptions() {
        // Read-only views. Options grow only through addOption, and children only by constructing
        // a group with this parent.
        return Collections.unmodifiableList(this.options);
    }
    
    public List<SettingGroup> getChildren() {
        return Collections.unmodifiableList(this.children);
    }
    
    /** Returns the parent group, or null if this is top-level. */
    @Nullable
    public SettingGroup getParent() {
        return this.parent;
    }
    
    /** Returns true if this group has child groups. */
    public boolean hasChildren() {
        return !this.children.isEmpty();
    }
    
    /** Returns the top group of the parent chain, or self if there is no parent. */
    @NotNull
    public SettingGroup getRootGroup() {
        return this.parent != null ? this.parent.getRootGroup() : this;
    }
    
    /** Returns the first child group, or self if no children. */
    @NotNull
    public SettingGroup getFirstChild() {
        return this.children.isEmpty() ? this : this.children.get(0);
    }
    
    public boolean isVisible() {
        return this.visible;
    }
}
