package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The columns of the defusal buy menu; the order is part of the purchase packet (sent as ordinal).
 */
public enum BuyCategory {
    PISTOLS("pistols"),
    RIFLES("rifles"),
    EQUIPMENT("equipment");

    @NotNull private final Component title;

    BuyCategory(@NotNull String key) {
        this.title = Component.translatable("bf.message.gamemode.def.buy.category." + key);
    }

    @NotNull
    public Component getTitle() {
        return this.title;
    }
}
