package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Something a defusal player can buy: a gun, a grenade or armour (armour has no item: the economy
 * keeps it). The stack is the one handed out, so it is copied before use.
 */
public final class ShopEntry {
    public enum Type {
        GUN,
        GRENADE,
        VEST,
        VEST_HELMET
    }

    @NotNull private final Type category;
    @NotNull private final ItemStack stack;
    @NotNull private final Component name;
    private final int price;

    public ShopEntry(@NotNull Type category, @NotNull ItemStack stack, @NotNull Component name, int price) {
        this.category = category;
        this.stack = stack;
        this.name = name;
        this.price = price;
    }

    @NotNull
    public Type getCategory() {
        return this.category;
    }

    @NotNull
    public ItemStack getStack() {
        return this.stack;
    }

    @NotNull
    public Component getName() {
        return this.name;
    }

    public int getPrice() {
        return this.price;
    }
}
