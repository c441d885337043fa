package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * One team type file of game/team_types: the {@link Appearance} it becomes (its network id, the
 * nation it belongs to and its skin), the races its soldiers are drawn from, and its loadouts per
 * class (or none, to take the parent team type's).
 */
public final class TeamTypeDefinition {

    /** The loadouts of one class ("loadouts" entries). */
    public record ClassLoadouts(@NotNull ResourceLocation classId, @NotNull List<LoadOut> loadouts) {
        public static final Codec<ClassLoadouts> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.CODEC.fieldOf("class").forGetter(ClassLoadouts::classId),
                LoadOut.CODEC.listOf().fieldOf("loadouts").forGetter(ClassLoadouts::loadouts)
        ).apply(i, ClassLoadouts::new));
    }

    @NotNull
    public static final Codec<TeamTypeDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.INT.fieldOf("id").forGetter(TeamTypeDefinition::getId),
            Codec.STRING.fieldOf("nation").forGetter(TeamTypeDefinition::getNation),
            Codec.STRING.fieldOf("skin").forGetter(TeamTypeDefinition::getSkinName),
            Codec.STRING.listOf().optionalFieldOf("races", List.of()).forGetter(TeamTypeDefinition::getRaces),
            ClassLoadouts.CODEC.listOf().optionalFieldOf("loadouts", List.of()).forGetter(d -> d.loadouts),
            ResourceLocation.CODEC.optionalFieldOf("parent").forGetter(TeamTypeDefinition::getParent)
    ).apply(i, TeamTypeDefinition::new));

    private final int id;
    private final @NotNull String nation;
    private final @NotNull String skinName;
    private final @NotNull List<String> races;
    private final @NotNull List<ClassLoadouts> loadouts;
    private final @NotNull Optional<ResourceLocation> parent;

    public TeamTypeDefinition(int id, @NotNull String nation, @NotNull String skinName, @NotNull List<String> races,
                              @NotNull List<ClassLoadouts> loadouts, @NotNull Optional<ResourceLocation> parent) {
        this.id = id;
        this.nation = nation;
        this.skinName = skinName;
        this.races = races;
        this.loadouts = loadouts;
        this.parent = parent;
    }

    /** The appearance's network id (one byte). */
    public int getId() {
        return this.id;
    }

    /** The key of the nation ({@link Faction2}) this team type belongs to. */
    public @NotNull String getNation() {
        return this.nation;
    }

    public @NotNull String getSkinName() {
        return this.skinName;
    }

    /** Race names, as the {@link SkinTone} constants in any case. */
    public @NotNull List<String> getRaces() {
        return this.races;
    }

    /** The loadouts by class location, in file order; empty when the file names none. */
    public @NotNull Map<ResourceLocation, List<LoadOut>> getLoadouts() {
        Map<ResourceLocation, List<LoadOut>> map = new Object2ObjectLinkedOpenHashMap<>();
        this.loadouts.forEach(entry -> map.put(entry.classId(), entry.loadouts()));
        return map;
    }

    public @NotNull Optional<ResourceLocation> getParent() {
        return this.parent;
    }
}
