/*
 * A map effect that carries a single string, the music set name, through decoding, editing and
 * serialization. Decoding goes through the one-argument constructor. The "Music Set" editor
 * setting reads and replaces the same public field. writeTo passes the field's current value to
 * the DataWriter's music-set writer. Apart from that field and a shared debug icon there is no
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
 * Holds a music set name and copies it into a DataWriter; it has no server tick or client
 * rendering.
 */
public class MusicSetEffect extends MapEffect {

    /**
     * Static, so all instances return one debug icon from getTexture.
     */
    @NotNull
    private static final ResourceLocation musicTexture = ModResources.bfLocation("textures/misc/debug/mapeffect/music.png");

    /**
     * musicSet is a required key; decoding fails if it is absent.
     */
    @NotNull
    public static final MapCodec<MusicSetEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("musicSet").forGetter(p -> p.musicSet)
    ).apply(instance, MusicSetEffect::new));

    /**
     * "europe" only applies to the no-argument constructor; the codec always supplies a value.
     */
    @NotNull
    public String musicSet = "europe";

    public MusicSetEffect() {
    }

    /**
     * Used by the codec as a constructor reference; the decoded string is stored unchanged, even
     * when it is empty.
     */
    public MusicSetEffect(@NotNull String musicSet) {
        this.musicSet = musicSet;
    }

    @Override
    public void writeTo(@NotNull DataWriter data) {
        // Reads the field at call time, so the most recent value set through the editor is the one
        // written.
        data.writeMusicSet(this.musicSet);
    }

    /**
     * Intentionally empty; the set is only consumed through writeTo.
     */
    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> recipients) {

    }

    /**
     * Nothing is drawn; the effect exists only to supply its music set through writeTo.
     */
    @OnlyIn(Dist.CLIENT)
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        // Copies the parent's settings first, keeping base options ahead of the music set and
        // leaving the parent's list untouched.
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        // The lambdas bind to this instance, so editor changes land directly in musicSet and are
        // visible to writeTo and the debug text.
        settings.add(new StringOption(Component.literal("Music Set"), () -> this.musicSet, musicSet -> this.musicSet = musicSet));
        return settings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> components) {
        super.addDebugInfo(minecraft, context, player, level, components);
        // Added after the parent's lines, so the music set appears below any base debug info.
        components.add(Component.literal("Music Set: " + this.musicSet));
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return musicTexture;
    }

    @Override
    public void restoreEnabled() {
        // Only forwards to the parent; this effect keeps no timer or other per-enable state.
        super.restoreEnabled();
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        // The parent's reset is the whole behaviour, since no client state is held here.
        super.reset(minecraft, random);
    }
}
