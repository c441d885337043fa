package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * The HUD entry list's rows: each entry is an icon with lines of text beside it. Entries are
 * values, so an unchanged list compares equal and is not rebuilt. A game's provider lists, for a
 * creative (map-making) player, the map effects near him with their debug lines.
 */
public final class EntryCatalog {

    private static final double EFFECT_RANGE = 16.0;
    private static final int MAX_EFFECTS = 3;

    private EntryCatalog() {
    }

    /** What a game lists on the HUD entry list of a player. */
    @FunctionalInterface
    public interface Provider {
        @NotNull
        List<Entry> getEntries(@NotNull Minecraft minecraft, @NotNull ClientModManager mods, @NotNull LocalPlayer player, @NotNull ClientLevel level);
    }

    /** The map's effects within 16 blocks of the player, nearest first (at most 3): each its debug icon and debug lines. */
    @NotNull
    public static List<Entry> nearbyEffects(@NotNull MapProfile map, @NotNull Minecraft minecraft, @NotNull ClientModManager mods,
                                            @NotNull LocalPlayer player, @NotNull ClientLevel level) {
        final List<MapEffect> near = new ObjectArrayList<>();
        for (MapEffect effect : map.getActiveEffects()) {
            if (effect.getPosition().distanceTo(player.position()) <= EFFECT_RANGE) near.add(effect);
        }
        near.sort(Comparator.comparingDouble(effect -> effect.getPosition().distanceToSqr(player.position())));
        final List<Entry> entries = new ObjectArrayList<>();
        for (MapEffect effect : near.subList(0, Math.min(MAX_EFFECTS, near.size()))) {
            final List<Component> lines = new ObjectArrayList<>();
            effect.addDebugInfo(minecraft, mods, player, level, lines);
            entries.add(new Entry(effect.getTexture(), lines));
        }
        return entries;
    }

    public record Entry(@NotNull ResourceLocation icon, @NotNull List<Component> lines) {

        public Entry {
            lines = List.copyOf(lines);
        }

        @NotNull
        public ResourceLocation getIcon() {
            return this.icon;
        }

        @NotNull
        public List<Component> getLines() {
            return this.lines;
        }
    }
}
