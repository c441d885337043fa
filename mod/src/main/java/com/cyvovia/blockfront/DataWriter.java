package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.commands.CommandSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A map asset: its type and name, and what its map effects write into it when the map loads
 * (the author, the shown map name, the music set), with a description for the map cards, and the
 * map's settings ({@link MapConfig}, stored under "settings" in their FDS form).
 */
public final class DataWriter implements CommandProvider {

    @NotNull
    public static final Codec<DataWriter> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("type").forGetter(writer -> writer.type),
            Codec.STRING.fieldOf("name").forGetter(writer -> writer.name),
            Codec.STRING.optionalFieldOf("description", "").forGetter(writer -> writer.description),
            MapProfile.CODEC.listOf().optionalFieldOf("profiles", List.of()).forGetter(writer -> List.copyOf(writer.profiles.values())),
            AssetData.FDS.optionalFieldOf("settings").forGetter(writer -> Optional.ofNullable(writer.settings).map(settings -> {
                final FDSTagCompound tag = new FDSTagCompound("settings");
                settings.save(tag);
                return tag;
            }))
    ).apply(i, (type, name, description, profiles, settings) -> {
        final DataWriter writer = new DataWriter(type, name);
        writer.description = description;
        profiles.forEach(profile -> writer.profiles.put(profile.getName(), profile));
        settings.ifPresent(tag -> writer.getSettings().load(tag));
        return writer;
    }));

    /** The team skins a map wears when it names none (the skins older maps defaulted to). */
    public static final String DEFAULT_ALLIES = "us_airborne";
    public static final String DEFAULT_AXIS = "ger_wehrmacht";

    private final @NotNull String type;
    private final @NotNull String name;
    /** The map's settings (its look, sounds, weather, random events) and their edit commands, made on first use. */
    private @Nullable MapConfig settings;
    private @NotNull String description = "";
    private @NotNull String author = "";
    private @NotNull String mapName = "";
    private @NotNull String musicSet = "";
    private @NotNull String allies = DEFAULT_ALLIES;
    private @NotNull String axis = DEFAULT_AXIS;
    private @Nullable ContentRegistry registry;
    /** The map's effect profiles (e.g. "default", "day") by name, in the order read. */
    public final @NotNull Map<String, MapProfile> profiles = new LinkedHashMap<>();

    public DataWriter(@NotNull String type, @NotNull String name) {
        this.type = type;
        this.name = name;
    }

    /** The content registry this map was read for (its templates and games are looked up there). */
    public void bindRegistry(@NotNull ContentRegistry registry) {
        this.registry = registry;
    }

    public @Nullable ContentRegistry getRegistry() {
        return this.registry;
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull String getAuthor() {
        return this.author;
    }

    /** The text on the map card: the description, else the author. */
    public @NotNull String getDescription() {
        return this.description.isEmpty() ? this.author : this.description;
    }

    public void writeAuthor(@NotNull String author) {
        this.author = author;
    }

    public void writeMapName(@NotNull String mapName) {
        this.mapName = mapName;
    }

    public void writeMusicSet(@NotNull String musicSet) {
        this.musicSet = musicSet;
    }

    /** The name shown for the map: the one its effect wrote, else the asset name. */
    public @NotNull String getDisplayName() {
        return this.mapName.isEmpty() ? this.name : this.mapName;
    }

    public @NotNull String getMusicSet() {
        return this.musicSet;
    }

    public void writeTeams(@NotNull String allies, @NotNull String axis) {
        this.allies = allies;
        this.axis = axis;
    }

    /** The skin the allies wear on this map (its "teams" effect), else the default allies skin. */
    public @NotNull Appearance getAlliesAppearance() {
        return appearance(this.allies, DEFAULT_ALLIES);
    }

    public @NotNull Appearance getAxisAppearance() {
        return appearance(this.axis, DEFAULT_AXIS);
    }

    static @NotNull Appearance appearance(@NotNull String key, @NotNull String fallback) {
        Appearance appearance = Appearance.getBySkinKey(key);
        if (appearance == null) appearance = Appearance.getBySkinKey(fallback);
        if (appearance == null) throw new IllegalStateException("No team skin '" + key + "' or '" + fallback + "' is loaded");
        return appearance;
    }

    public @NotNull MapConfig getSettings() {
        if (this.settings == null) {
            this.settings = new MapConfig(this.name, "Unknown");
        }
        return this.settings;
    }

    /** The map's edit commands: its settings' ({@link MapConfig#getCommands}). */
    @Override
    public @NotNull AssetCommand getCommand() {
        return this.getSettings().getCommands();
    }

    @Override
    public void execute(@NotNull CommandSource source) {
    }

    @Override
    public void onReload() {
    }
}
