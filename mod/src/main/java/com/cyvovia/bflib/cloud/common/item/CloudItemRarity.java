/*
 * Lists item rarities, each with a name, two colour ints for item text and chat text, and a drop
 * chance read by CloudItem.getRandomDrop.
 */
package com.cyvovia.bflib.cloud.common.item;

import net.kyori.adventure.text.format.TextColor;

import org.jetbrains.annotations.NotNull;

public enum CloudItemRarity {
    /**
     * DEFAULT's chance of 0 keeps its items out of random drops. The chances from COAL down to
     * OBSIDIAN are added per rarity to getRandomDrop's RandomCollection.
     */
    DEFAULT("Default", -11118500, -2433307, 0.0f),
    COAL("Coal", -11308150, -2231809, 0.8f),
    IRON("Iron", -16743713, -3741697, 0.15f),
    LAPIS("Lapis", -11187795, -2238209, 0.03f),
    GOLD("Gold", -5487711, -9989, 0.006f),
    DIAMOND("Diamond", -1626042, -10533, 0.002f),
    OBSIDIAN("Obsidian", -15304, -4407, 0.001f);

    private final float dropChance;
    private final int chatColor;
    @NotNull
    private final String name;
    private final int color;

    CloudItemRarity(@NotNull final String name, final int color, final int chatColor, final float dropChance) {
        this.name = name;
        this.color = color;
        this.chatColor = chatColor;
        this.dropChance = dropChance;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getChatColor() {
        return this.chatColor;
    }

    /**
     * Both colour getters pass the stored int to TextColor.color.
     */
    @NotNull
    public final TextColor getTextColor() {
        return TextColor.color(this.getColor());
    }

    @NotNull
    public final TextColor getChatTextColor() {
        return TextColor.color(this.getChatColor());
    }

    public final float getDropChance() {
        return this.dropChance;
    }
}
