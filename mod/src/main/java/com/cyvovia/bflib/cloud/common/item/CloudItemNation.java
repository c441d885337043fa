package com.cyvovia.bflib.cloud.common.item;

import org.jetbrains.annotations.NotNull;

/**
 * The nation an armour item belongs to; its tag keys the equipped armour of that nation.
 */
public enum CloudItemNation {
    UNITED_STATES("us"),
    GERMANY("ger"),
    GREAT_BRITAIN("gb"),
    SOVIET_UNION("ussr"),
    FRANCE("fr"),
    POLAND("pol"),
    JAPAN("jpn"),
    ITALY("it");

    private final @NotNull String tag;

    CloudItemNation(@NotNull String tag) {
        this.tag = tag;
    }

    public @NotNull String getTag() {
        return this.tag;
    }
}
