/*
 * Keeps a named, optionally hidden list of Feature options. A group is visible unless the
 * two-argument constructor says otherwise.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

public class OptionGroup {
    private final String name;
    private final List<Feature> options = new ObjectArrayList();
    private final boolean visible;
    
    public OptionGroup(@Nonnull String name, boolean visible) {
        this.name = name;
        this.visible = visible;
    }
    
    public OptionGroup(@Nonnull String name) {
        this(name, true);
    }
    
    public void addOption(@Nonnull Feature option) {
        this.options.add(option);
    }
    
    public String getName() {
        return this.name;
    }
    
    /**
     * Returns the live list, so a caller's changes show in the group. addOption keeps insertion
     * order and accepts duplicates.
     */
    public List<Feature> getOptions() {
        return this.options;
    }
    
    public boolean isVisible() {
        return this.visible;
    }
}
