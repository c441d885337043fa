/*
 * Holds one author string and moves it between the places that use it. The codec reads the
 * required "author" field into the one-argument constructor, the settings option edits the field
 * in place, writeTo hands it to the DataWriter, and addDebugInfo shows it. The server and render
 * hooks do nothing, so the effect has no in-game behaviour.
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
 * Map effect that only carries an author name. It does nothing on the server or when rendering;
 * the name appears in the settings list and the debug info, and writeTo writes it.
 */
public class AuthorMapEffect extends MapEffect {
    @NotNull
    private static final ResourceLocation AUTHOR_TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/author.png");

    /**
     * fieldOf makes "author" required, so decoding fails when the key is absent, unlike an
     * optional field with a default.
     */
    @NotNull
    public static final MapCodec<AuthorMapEffect> CODEC = RecordCodecBuilder.mapCodec((instance) -> instance.group(
            Codec.STRING.fieldOf("author").forGetter((z) -> {
                return z.author;
            })
    ).apply(instance, AuthorMapEffect::new));

    /**
     * The codec getter, the settings setter, writeTo and the debug line all read or write this
     * field directly, so an edit made through settings is what the next encode or write sees.
     */
    @NotNull
    public String author = "";

    /**
     * Leaves author as the empty string.
     */
    public AuthorMapEffect() {}

    public AuthorMapEffect(@NotNull String author) {
        this.author = author;
    }

    @Override
    public void writeTo(@NotNull DataWriter dataWriter) {
        // Does not call super.writeTo, so this override writes only the author through the
        // DataWriter.
        dataWriter.writeAuthor(this.author);
    }

    /**
     * Empty on purpose: the author name has no effect on the match or its players.
     */
    @Override
    public void applyOnServer(@NotNull ServerLevel serverLevel, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource randomSource, @NotNull Set<UUID> set) {

    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull RandomSource randomSource, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, float partialTicks) {

    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> list = new ObjectArrayList<>(super.createSettings());
        // The getter reads the field on each call, so the option always reflects the current
        // author.
        list.add(new StringOption(Component.literal("Author"), () -> this.author, n -> this.author = n));
        return list;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel, @NotNull List<Component> list) {
        super.addDebugInfo(minecraft, clientContext, localPlayer, clientLevel, list);
        // Added after the base entries, so the author line comes after the base class's debug
        // lines.
        list.add(Component.literal("Author: " + this.author));
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return AUTHOR_TEXTURE;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource randomSource) {
        // Only the base reset runs; this class has no timers or random state to redraw.
        super.reset(minecraft, randomSource);
    }
}
