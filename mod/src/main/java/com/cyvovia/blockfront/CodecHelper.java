/*
 * Provides Mojang serialization codecs for colours, translation keys, vectors, enums, registry
 * holders and named presets. Each codec is built from primitive codecs with either, comapFlatMap
 * or xmap, so decoding can fail with a DataResult error while encoding always produces a value.
 * Everything is static and stateless, and the private constructor keeps the class from being
 * instantiated.
 */
package com.cyvovia.blockfront;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class CodecHelper {

    private CodecHelper() {}

    @NotNull
    public static final String NONE_VALUE = "none";

    // Accepts "RRGGBB" (made opaque) or "AARRGGBB", with an optional leading '#'.
    @NotNull
    private static DataResult<Integer> parseColour(@NotNull String value) {
        // Strip a single leading '#', so the length check counts only the hex digits: "#FF0000"
        // has length 6.
        String hex = value.startsWith("#") ? value.substring(1) : value;
        try {
            return switch (hex.length()) {
                // Six digits get full alpha OR'd in, so "00FF00" becomes 0xFF00FF00.
                case 6 -> DataResult.success(0xFF000000 | Integer.parseUnsignedInt(hex, 16));
                // parseUnsignedInt accepts values above Integer.MAX_VALUE, so "80FF0000" becomes
                // the negative int 0x80FF0000 instead of throwing.
                case 8 -> DataResult.success(Integer.parseUnsignedInt(hex, 16));
                default -> DataResult.error(() -> "Colour must be #RRGGBB or #AARRGGBB: " + value);
            };
        } catch (NumberFormatException e) {
            return DataResult.error(() -> "Invalid colour: " + value);
        }
    }

    /**
     * A raw integer passes through unchanged and strings go through parseColour; encoding always
     * writes the eight-digit form, so a colour read from "00FF00" is written back as "#FF00FF00".
     */
    @NotNull
    public static final Codec<Integer> COLOUR_CODEC = Codec
            .either(Codec.INT, Codec.STRING)
            .comapFlatMap(
                    either -> either.map(DataResult::success, CodecHelper::parseColour),
                    integer -> Either.right(String.format(Locale.ROOT, "#%08X", integer))
            );

    /**
     * Every decoded string is treated as a translation key; on encode, non-translatable components
     * are written as their plain text, which would decode back as a key.
     */
    @NotNull
    public static final Codec<Component> COMPONENT_CODEC = Codec.STRING.comapFlatMap(
            s -> DataResult.success(Component.translatable(s)),
            comp -> comp.getContents() instanceof TranslatableContents tc ? tc.getKey() : comp.getString()
    );

    /**
     * Exactly three floats are required, and encoding narrows each double to float, so a round
     * trip can lose precision.
     */
    @NotNull
    public static final Codec<Vec3> VEC3_CODEC = Codec.FLOAT.listOf(3, 3).xmap(
            list -> new Vec3(list.get(0), list.get(1), list.get(2)),
            vec -> List.of((float) vec.x, (float) vec.y, (float) vec.z)
    );

    @NotNull
    public static <E extends Enum<E>> Codec<E> enumCodec(@NotNull Class<E> clazz) {
        return Codec.STRING.comapFlatMap(
                s -> {
                    try {
                        // Upper-casing with the root locale makes the lookup case-insensitive
                        // regardless of the default locale; encoding writes the lower-case
                        // constant name.
                        return DataResult.success(Enum.valueOf(clazz, s.toUpperCase(Locale.ROOT)));
                    } catch (IllegalArgumentException e) {
                        return DataResult.error(() -> "Unknown " + clazz.getSimpleName() + ": " + s);
                    }
                },
                e -> e.name().toLowerCase(Locale.ROOT)
        );
    }

    @NotNull
    public static <R, V extends R> Codec<DeferredHolder<R, V>> deferredHolderCodec(
            @NotNull ResourceKey<? extends Registry<R>> registryKey
    ) {
        // The holder is created from the id alone, without checking that the registry contains it.
        return ResourceLocation.CODEC.xmap(
                id -> DeferredHolder.create(registryKey, id),
                DeferredHolder::getId
        );
    }

    @NotNull
    public static <R, V extends R> Codec<Optional<DeferredHolder<R, V>>> optionalDeferredHolderCodec(
            @NotNull ResourceKey<? extends Registry<R>> registryKey
    ) {
        return Codec.STRING.comapFlatMap(
                s -> {
                    // "none" is matched before id parsing, so it always decodes to empty and is
                    // never read as an id.
                    if (NONE_VALUE.equals(s)) {
                        return DataResult.success(Optional.empty());
                    }
                    return ResourceLocation.read(s).map(id -> Optional.of(DeferredHolder.create(registryKey, id)));
                },
                opt -> opt.map(dh -> dh.getId().toString()).orElse(NONE_VALUE)
        );
    }

    // Decodes either a preset name from the map or a full value; values equal to a preset are encoded by name.
    @NotNull
    public static <T> Codec<T> presetCodec(@NotNull Map<String, T> presets, @NotNull Codec<T> fullCodec) {
        // A string input is always tried as a preset key; any other input is decoded by fullCodec.
        return Codec.either(Codec.STRING, fullCodec).comapFlatMap(
                either -> either.map(
                        key -> {
                            T result = presets.get(key);
                            return result != null
                                    ? DataResult.success(result)
                                    : DataResult.error(() -> "Unknown preset '" + key + "', expected one of " + presets.keySet());
                        },
                        DataResult::success
                ),
                value -> {
                    // Linear scan using equals; if two presets hold equal values, the name written
                    // depends on the map's iteration order.
                    for (var entry : presets.entrySet()) {
                        if (Objects.equals(entry.getValue(), value)) {
                            return Either.left(entry.getKey());
                        }
                    }
                    return Either.right(value);
                }
        );
    }
}
