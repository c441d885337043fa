/*
 * Gun item that registers itself in a static table by id when built and may carry an optional skin
 * pattern. getRandomGun picks uniformly among registered guns that are not deprecated and are
 * default.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;
import com.cyvovia.bflib.cloud.common.item.pattern.SkinPattern;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.List;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class CloudItemGun extends CloudItem<CloudItemGun> {

    @NotNull
    private static final Int2ObjectOpenHashMap<CloudItemGun> GUNS = new Int2ObjectOpenHashMap<>();

    @Nullable
    private SkinPattern skinPattern;

    public CloudItemGun(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
        // A later gun built with the same id replaces the earlier entry in the table.
        GUNS.put(id, this);
        this.setItemType(CloudItemType.GUN);
    }

    @Nullable
    public static CloudItemGun getRandomGun() {
        // Throws rather than returning null, both when nothing is registered and when the filter
        // leaves no gun.
        if (GUNS.isEmpty()) throw new IllegalStateException("No guns available");

        final List<CloudItemGun> guns = GUNS.values().stream()
                .filter(item -> item != null && !item.isDeprecated() && item.isDefault())
                .toList();

        if (guns.isEmpty()) throw new IllegalStateException("No guns available");

        // Math.random() is below 1, so the index runs from 0 to size minus one; with 4 guns, 0.99
        // gives index 3.
        return guns.get((int) (Math.random() * guns.size()));
    }

    @NotNull
    public CloudItemGun setPatternSkin(@NotNull SkinPattern skinPattern) {
        this.skinPattern = skinPattern;
        return this;
    }

    @Nullable
    public SkinPattern getPatternSkin() {
        return this.skinPattern;
    }

    public boolean hasPatternSkin() {
        return this.skinPattern != null;
    }
}
