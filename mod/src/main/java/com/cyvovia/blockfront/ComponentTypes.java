package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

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

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> ARMED = register("armed", Codec.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> COUNTDOWN = register("countdown", Codec.INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FUSE_TICKS = register("fuse_ticks", Codec.INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> ICON_RENDER = register("icon_render", Codec.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> KILL_FEED_DISPLAY = register("kill_feed_display", Codec.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> SKIN = register("skin", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> SIGHT = register("sight", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> BARREL = register("barrel", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> MAGAZINE = register("magazine", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> GRIP = register("grip", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> STOCK = register("stock", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> MUZZLE = register("muzzle", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> CAMO = register("camo", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> HAS_CUSTOM_PAINT = register("has_custom_paint", Codec.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> PAINT_PATTERN = register("paint_pattern", Codec.STRING);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PAINT_PRIMARY_COLOR = register("paint_primary_color", Codec.INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> PAINT_SECONDARY_COLOR = register("paint_secondary_color", Codec.INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Float>> PAINT_WEAR = register("paint_wear", Codec.FLOAT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> AMMO = register("ammo", Codec.INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> RESERVE_AMMO = register("reserve_ammo", Codec.INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> FIRE_MODE = register("fire_mode", Codec.INT);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> FIRE_MODE_LOCKED = register("fire_mode_locked", Codec.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> JAMMED = register("jammed", Codec.BOOL);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Long>> CHARGE_START = register("charge_start", Codec.LONG);

    private ComponentTypes() {
    }

    @NotNull
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(@NotNull String name, @NotNull Codec<T> codec) {
        return componentRegister.register(name, () -> DataComponentType.<T>builder().persistent(codec).build());
    }
}
