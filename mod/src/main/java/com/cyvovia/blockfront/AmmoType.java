package com.cyvovia.blockfront;

/**
 * What a vehicle attachment fires: bullets through the rider's gun, or shells sent by the fire key.
 */
public enum AmmoType {
    BULLET,
    SHELL;

    /** The ammunition's name as the HUD shows it. */
    public net.minecraft.network.chat.Component getDisplayName() {
        return net.minecraft.network.chat.Component.translatable("bf.ammo." + this.name().toLowerCase(java.util.Locale.ROOT));
    }
}
