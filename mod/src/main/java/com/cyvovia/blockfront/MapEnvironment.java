/*
 * Lists the map environments, each with a serialized name and a collection of ambient sound
 * effects, each stored with a chance value. When the enum class is first initialized, its
 * constants are built first. The static blocks then run in textual order, filling each constant's
 * collection, and the last block builds the lookup map. getRandomEffect draws from the collection
 * filled here, and registerEffect can add more entries later. Each constant is a single shared
 * instance, so any effect added at runtime affects every user of that environment.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.RandomCollection;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum MapEnvironment implements StringRepresentable {
    /**
     * The string argument becomes the serialized name, for example "farmland_night". It is
     * separate from the constant name FARMLAND_NIGHT, which name() returns.
     */
    FOREST("forest"),
    DESERT("desert"),
    FARMLAND("farmland"),
    FARMLAND_NIGHT("farmland_night"),
    FARMLAND_WAR("farmland_war"),
    TOWN("town"),
    TOWN_WAR("town_war"),
    CITY("city"),
    CITY_WAR("city_war"),
    NIGHT("night"),
    BEACH_WAR("beach_war"),
    BOOTCAMP("bootcamp"),
    BASE_GERMAN("base_german"),
    SNOWY("snowy"),
    QUIET("quiet"),
    SNOWY_WAR("snowy_war"),
    APOCALYPSE("apocalypse"),
    TROPICAL_FOREST("tropical_forest"),
    TROPICAL_FOREST_WAR("tropical_forest_war");

    // Keyed by the enum constant name, not the serialized name
    @NotNull
    private static final Map<String, MapEnvironment> BY_ID;
    /**
     * Lower-case serialized name returned by getSerializedName and getNames.
     */
    @NotNull
    private final String name;
    /**
     * Filled by the static blocks and by registerEffect; getRandomEffect draws from it.
     */
    @NotNull
    private final RandomCollection<EnvironmentEffect> environmentEffects;

    /**
     * Each constant gets its own empty collection here; effects are only added once the static
     * blocks run.
     */
    MapEnvironment(@NotNull String name) {
        this.environmentEffects = new RandomCollection<>();
        this.name = name;
    }

    /**
     * Returns serialized names in declaration order, so names[0] is "forest" and names[18] is
     * "tropical_forest_war".
     */
    public static @NotNull String[] getNames() {
        int count = values().length;
        String[] names = new String[count];

        for (int i = 0; i < count; ++i) {
            names[i] = values()[i].name;
        }

        return names;
    }

    /**
     * Looks up BY_ID, which is keyed by constant name, so "FOREST" returns FOREST while "forest"
     * or an unknown string returns null.
     */
    public static @Nullable MapEnvironment fromName(@NotNull String name) {
        return BY_ID.get(name);
    }

    /**
     * Delegates to the collection's getRandom. No static block registers anything for QUIET, so
     * its collection starts empty.
     */
    public @NotNull EnvironmentEffect getRandomEffect() {
        return this.environmentEffects.getRandom();
    }

    /**
     * Passes chance first and effect second to RandomCollection.add. Repeated calls add more
     * entries rather than replacing earlier ones.
     */
    public void registerEffect(@NotNull EnvironmentEffect effect, double chance) {
        this.environmentEffects.add(chance, effect);
    }

    @Override
    public @NotNull String getSerializedName() {
        return this.name;
    }

    static {
        // Five outdoor clips at 50 each, totalling 250; every entry in this block has the same
        // chance value.
        FOREST.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        FOREST.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        FOREST.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        FOREST.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        FOREST.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
    }

    static {
        // Same five outdoor clips as FOREST plus an occasional clip at 10. The total is 260, so
        // the occasional clip holds 10/260, about 3.8%, of the block's chance values.
        DESERT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        DESERT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        DESERT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        DESERT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        DESERT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        DESERT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 10F);
    }

    static {
        // Outdoor clips plus occasional at 5 and farmland at 2, totalling 257. The farmland clip
        // is 2/257, under 1%, of that total.
        FARMLAND.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        FARMLAND.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        FARMLAND.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        FARMLAND.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        FARMLAND.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        FARMLAND.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
        FARMLAND.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_FARMLAND.get(), false), 2F);
    }

    static {
        // FARMLAND's seven entries plus a night clip at 0.5, totalling 257.5. The float literal
        // widens to the double parameter.
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_FARMLAND.get(), false), 2F);
        FARMLAND_NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_NIGHT.get(), false), 0.5F);
    }

    static {
        // FARMLAND's entries (257) plus five war clips at 35 and a war-occasional clip at 15,
        // totalling 447. The war clips together are 175/447, about 39%.
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_FARMLAND.get(), false), 2F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        FARMLAND_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
    }

    static {
        // Outdoor clips plus occasional at 5, totalling 255. This matches FARMLAND without its
        // farmland clip.
        TOWN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        TOWN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        TOWN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        TOWN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        TOWN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        TOWN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
    }

    static {
        // TOWN's entries (255) plus the same war set as FARMLAND_WAR (190), totalling 445.
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        TOWN_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
    }

    static {
        // Same five outdoor entries and chance values as FOREST, totalling 250.
        CITY.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        CITY.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        CITY.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        CITY.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        CITY.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
    }

    static {
        // Outdoor clips (250) plus the standard war clips at 35, three heavy war clips at 8 each
        // and war-occasional at 15. The total is 464; the heavy clips together are 24/464, about
        // 5%.
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_2.get(), false), 8F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_3.get(), false), 8F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_1.get(), false), 8F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        CITY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
    }

    static {
        // No outdoor clips. A beach clip at 50 plus the same war set as CITY_WAR (214) gives 264,
        // so the beach clip is about 19% of the total.
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_BEACH.get(), false), 50F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_2.get(), false), 8F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_3.get(), false), 8F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_1.get(), false), 8F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        BEACH_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
    }

    static {
        // Outdoor clips plus a night clip at 2 and occasional at 5, totalling 257. The night clip
        // here has four times the chance value it has in FARMLAND_NIGHT.
        NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_NIGHT.get(), false), 2F);
        NIGHT.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
    }

    static {
        // The same seven entries and chance values as FARMLAND, totalling 257, held as separate
        // effect instances.
        BOOTCAMP.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_1.get(), false), 50F);
        BOOTCAMP.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_2.get(), false), 50F);
        BOOTCAMP.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_3.get(), false), 50F);
        BOOTCAMP.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_4.get(), false), 50F);
        BOOTCAMP.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OUTDOOR_5.get(), false), 50F);
        BOOTCAMP.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
        BOOTCAMP.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_FARMLAND.get(), false), 2F);
    }

    static {
        // Identical entries and chance values to BEACH_WAR, totalling 264.
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_BEACH.get(), false), 50F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_2.get(), false), 8F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_3.get(), false), 8F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_1.get(), false), 8F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        BASE_GERMAN.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
    }

    static {
        // A single entry, so any draw that returns an entry returns this snow clip.
        SNOWY.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_SNOW.get(), false), 8F);
    }

    static {
        // Snow at 8, occasional at 5, farmland at 2, five war clips at 35 and war-occasional at
        // 15, totalling 205. Unlike SNOWY, the war clips here hold 175/205, about 85%.
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_SNOW.get(), false), 8F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_OCCASIONAL.get(), false), 5F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_FARMLAND.get(), false), 2F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        SNOWY_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
    }

    static {
        // Only war clips, including the heavy ones, plus an apocalypse clip at 10, totalling 224.
        // No outdoor or ambient-only entry is registered.
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_2.get(), false), 8F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_3.get(), false), 8F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_HEAVY_1.get(), false), 8F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
        APOCALYPSE.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_APOCALYPSE.get(), false), 10F);
    }

    static {
        // A single tropical entry, the only clip TROPICAL_FOREST can return.
        TROPICAL_FOREST.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_TROPICAL.get(), false), 50F);
    }

    static {
        // Tropical at 50 plus five war clips at 35 and war-occasional at 15, totalling 240. There
        // are no heavy war clips, unlike CITY_WAR.
        TROPICAL_FOREST_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_TROPICAL.get(), false), 50F);
        TROPICAL_FOREST_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_1.get(), false), 35F);
        TROPICAL_FOREST_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_2.get(), false), 35F);
        TROPICAL_FOREST_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_5.get(), false), 35F);
        TROPICAL_FOREST_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_3.get(), false), 35F);
        TROPICAL_FOREST_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_4.get(), false), 35F);
        TROPICAL_FOREST_WAR.registerEffect(new AmbientSoundEffect(ModSounds.AMBIENT_WAR_OCCASIONAL.get(), false), 15F);
    }

    static {
        // Runs after every constant exists, as static blocks execute in textual order. Constant
        // names are unique, so toMap never hits a duplicate key.
        BY_ID = Arrays.stream(MapEnvironment.values()).collect(Collectors.toMap(MapEnvironment::name, Function.identity()));
    }
}
