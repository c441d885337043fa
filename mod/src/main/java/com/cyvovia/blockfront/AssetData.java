package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * How a game asset is stored in the "games" registry: the game's name, its type name (see
 * {@link GameAssetType#getName()}), whether it is open, and the game's map data
 * ({@link Game#saveData}) in the FDS compound's JSON form.
 */
public record AssetData(@NotNull String name, @NotNull String type, boolean enabled, @NotNull FDSTagCompound data) {
    /** An FDS compound in its own JSON form (a list of entries: type, tag, data). */
    @NotNull
    public static final Codec<FDSTagCompound> FDS = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, FDSTagCompound input) {
            return DataResult.success(fromJson(ops, input.toJson()));
        }

        @Override
        public <T> DataResult<FDSTagCompound> parse(DynamicOps<T> ops, T input) {
            final FDSTagCompound compound = new FDSTagCompound("data");
            return compound.fromJson(toJson(ops, input)) ? DataResult.success(compound) : DataResult.error(() -> "Not an FDS compound: " + input);
        }
    };

    @NotNull
    public static final Codec<AssetData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("name").forGetter(AssetData::name),
            Codec.STRING.fieldOf("type").forGetter(AssetData::type),
            Codec.BOOL.optionalFieldOf("enabled", true).forGetter(AssetData::enabled),
            FDS.optionalFieldOf("data", new FDSTagCompound("data")).forGetter(AssetData::data)
    ).apply(instance, AssetData::new));

    private static <T> T fromJson(@NotNull DynamicOps<T> ops, @NotNull JsonElement json) {
        if (json instanceof JsonArray array) {
            return ops.createList(array.asList().stream().map(element -> fromJson(ops, element)).toList());
        }
        if (json instanceof JsonObject object) {
            final Map<String, T> map = new LinkedHashMap<>();
            object.entrySet().forEach(entry -> map.put(entry.getKey(), fromJson(ops, entry.getValue())));
            return ops.createMap(map);
        }
        if (json instanceof JsonPrimitive primitive) {
            if (primitive.isBoolean()) return ops.createBoolean(primitive.getAsBoolean());
            if (primitive.isNumber()) return ops.createNumeric(primitive.getAsNumber());
            return ops.createString(primitive.getAsString());
        }
        return ops.empty();
    }

    private static <T> JsonElement toJson(@NotNull DynamicOps<T> ops, @NotNull T input) {
        final DataResult<Map<String, T>> map = ops.getMap(input);
        if (map.isSuccess()) {
            final JsonObject object = new JsonObject();
            map.getOrThrow().forEach((key, value) -> object.add(key, toJson(ops, value)));
            return object;
        }
        final DataResult<List<T>> list = ops.getList(input);
        if (list.isSuccess()) {
            final JsonArray array = new JsonArray();
            list.getOrThrow().forEach(value -> array.add(toJson(ops, value)));
            return array;
        }
        final DataResult<Boolean> bool = ops.getBooleanValue(input);
        if (bool.isSuccess() && ops.createBoolean(bool.getOrThrow()).equals(input)) return new JsonPrimitive(bool.getOrThrow());
        final DataResult<Number> number = ops.getNumberValue(input);
        if (number.isSuccess()) return new JsonPrimitive(number.getOrThrow());
        final DataResult<String> string = ops.getStringValue(input);
        if (string.isSuccess()) return new JsonPrimitive(string.getOrThrow());
        return new JsonPrimitive(ops.getBooleanValue(input).getOrThrow());
    }
}
