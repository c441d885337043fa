package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;

import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * DFU-serializable base class for reload configuration.
 * Uses polymorphic dispatch on the "type" field.
 */
public abstract class ReloadConfig {

    /**
     * Encoding writes getType() under "type", and decoding switches on that string. Every
     * subclass's getType must return a label handled below, or encoded data cannot be read back.
     */
    @NotNull
    public static final Codec<ReloadConfig> CODEC = Codec.STRING.partialDispatch(
            "type",
            config -> DataResult.success(config.getType()),
            type -> {
                switch (type) {
                    // A switch label must be a compile-time constant, so TYPE has to stay a static
                    // final String literal.
                    case SimpleReloadConfig.TYPE -> {
                        return DataResult.success(SimpleReloadConfig.CODEC5);
                    }
                    case "dynamic" -> {
                        // This literal must equal what DynamicReloadConfig reports from getType,
                        // or a round trip fails.
                        return DataResult.success(DynamicReloadConfig.INSTANCE);
                    }
                    default -> {
                        // An unknown type gives a failed DataResult rather than an exception. The
                        // message is built only if requested.
                        return DataResult.error(() -> "Unknown reload config type: " + type);
                    }
                }
            }
    );

    /**
     * Gets the type identifier for DFU serialization.
     *
     * @return the type string
     */
    @NotNull
    public abstract String getType();

    /**
     * Adds the appropriate reload animations to the animation list.
     *
     * @param gun              the gun item instance
     * @param stack            the gun's item stack
     * @param remainingAmmo    the current ammo count
     * @param remainingReserve the reserve ammo count
     * @param animations       the list of animation keys to append to
     */
    public abstract void addAnimations(
            @NotNull GunItem gun,
            @NotNull ItemStack stack,
            int remainingAmmo,
            int remainingReserve,
            @NotNull List<String> animations
    );

    /**
     * Gets the total ticks the reload should take.
     *
     * @param gun              the gun item instance
     * @param stack            the gun's item stack
     * @param remainingAmmo    the current ammo count
     * @param remainingReserve the reserve ammo count
     * @return the number of ticks for reload
     */
    public abstract float getReloadTicks(
            @NotNull GunItem gun,
            @NotNull ItemStack stack,
            int remainingAmmo,
            int remainingReserve
    );

    /**
     * @return true if this config supports different reload times for empty magazine
     */
    public abstract boolean hasEmptyTime();
}
