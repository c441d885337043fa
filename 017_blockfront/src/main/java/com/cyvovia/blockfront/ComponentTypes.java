package com.cyvovia.blockfront;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

/**
 * The mod's item data components ("bf:<name>"): state kept on an item stack.
 */
public final class ComponentTypes {
    @NotNull
    public static final DeferredRegister<DataComponentType<?>> componentRegister = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "bf");

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> ARMED = register("armed");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> COUNTDOWN = register("countdown");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FUSE_TICKS = register("fuse_ticks");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> ICON_RENDER = register("icon_render");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> KILL_FEED_DISPLAY = register("kill_feed_display");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> SKIN = register("skin");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> SIGHT = register("sight");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> BARREL = register("barrel");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> MAGAZINE = register("magazine");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> GRIP = register("grip");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> STOCK = register("stock");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> MUZZLE = register("muzzle");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> CAMO = register("camo");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> HAS_CUSTOM_PAINT = register("has_custom_paint");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> PAINT_PATTERN = register("paint_pattern");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PAINT_PRIMARY_COLOR = register("paint_primary_color");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PAINT_SECONDARY_COLOR = register("paint_secondary_color");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Float>> PAINT_WEAR = register("paint_wear");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> AMMO = register("ammo");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> RESERVE_AMMO = register("reserve_ammo");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FIRE_MODE = register("fire_mode");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FIRE_MODE_LOCKED = register("fire_mode_locked");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> JAMMED = register("jammed");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> CHARGE_START = register("charge_start");

    private ComponentTypes() {
    }

    @NotNull
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(@NotNull String name) {
        return componentRegister.register(name, () -> DataComponentType.<T>builder().build());
    }
}
