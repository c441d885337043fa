/*
 * Lists item categories, each with a drop chance and an armory filter flag.
 * CloudItem.getRandomDrop skips items whose type chance is zero or less, so among these constants
 * only GUN items can drop.
 */
package com.cyvovia.bflib.cloud.common.item;

public enum CloudItemType {
    ALL(0.0f, true),
    GENERIC(0.0f, false),
    BOOSTER(0.0f, false),
    CARD(0.0f, true),
    CAPE(0.0f, false),
    COIN(0.0f, true),
    GUN(1.0f, true),
    HAT(0.0f, false),
    KEY(0.0f, false),
    MELEE(0.0f, true),
    ARMOR(0.0f, true),
    CASE(0.0f, false),
    STICKER(0.0f, false),
    NAME_TAG(0.0f, false);

    private final float dropChance;
    private final boolean armoryFilter;

    CloudItemType(final float dropChance, final boolean armoryFilter) {
        this.dropChance = dropChance;
        this.armoryFilter = armoryFilter;
    }

    public float getDropChance() {
        return this.dropChance;
    }

    public boolean isArmoryFilter() {
        return this.armoryFilter;
    }
}
