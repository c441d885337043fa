/*
 * A map effect that carries a single string, the map name, through decoding, editing and
 * serialization. The codec builds an instance through the one-argument constructor. The "Map Name"
 * editor setting reads and replaces that same public field. writeTo hands whatever value the field
 * holds at call time to the DataWriter. Apart from that field and a shared debug icon there is no
 * state, so the server, render and reset hooks either do nothing or only defer to MapEffect.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a map name and copies it into a DataWriter; it has no server tick or client rendering.
 */
public class MapNameEffect extends MapEffect {

    /**
     * Static, so every instance returns the same debug icon from getTexture.
     */
    @NotNull
    private static final ResourceLocation mapNameTexture = ModResources.bfLocation("textures/misc/debug/mapeffect/map_name.png");

    /**
     * mapName is a required key; decoding fails if it is absent.
     */
    @NotNull
    public static final MapCodec<MapNameEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("mapName").forGetter(p -> p.mapName)
    ).apply(instance, MapNameEffect::new));

    /**
     * Empty only for the no-argument constructor; the codec always supplies a value.
     */
    @NotNull
    public String mapName = "";

    public MapNameEffect() {
    }

    /**
     * The codec's constructor reference, so a decoded instance takes the decoded string as given;
     * nothing is trimmed or checked, and an empty string is kept.
     */
    public MapNameEffect(@NotNull String mapName) {
        this.mapName = mapName;
    }

    @Override
    public void writeTo(@NotNull DataWriter data) {
        // Reads the field when called, so an edit made through createSettings before this call is
        // the value that gets written.
        data.writeMapName(this.mapName);
    }

    /**
     * Intentionally empty; the name is only consumed through writeTo.
     */
    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> recipients) {

    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
    }

    /**
     * Copies the parent's list first, so the base options come before the map name and the
     * parent's list is left as it was.
     */
    @Override
    public @NotNull List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        // Both lambdas close over this instance, so an edit in the editor replaces mapName
        // directly and is seen by writeTo and addDebugInfo afterwards.
        settings.add(new StringOption(Component.literal("Map Name"), () -> this.mapName, mapName -> this.mapName = mapName));
        return settings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> components) {
        super.addDebugInfo(minecraft, context, player, level, components);
        // Appended after the parent's lines without quoting, so an empty name shows as just the
        // label.
        components.add(Component.literal("Map Name: " + this.mapName));
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return mapNameTexture;
    }

    /**
     * Only forwards to the parent; unlike the lightning effect there is no countdown to re-roll
     * here.
     */
    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        // No client-side state of its own, so the parent's reset is all that runs.
        super.reset(minecraft, random);
    }
}
