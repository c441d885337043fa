/*
 * Holds a time in ticks for a map and, on the client, passes it to MapProfile.setIndex in
 * applyConfig. Its server and render hooks do nothing, so its visible role is the setting, the
 * debug text and its own debug icon. CODEC reads and writes only the time field.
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

public class TimeEffect extends MapEffect {

    @NotNull
    private static final ResourceLocation TIME_TEXTURE = ModResources.bfLocation( "textures/misc/debug/mapeffect/time.png" );
    /**
     * Only time is encoded; decoding goes through the int constructor, so position, ids and
     * enabled flags keep their field defaults.
     */
    @NotNull
    public static final MapCodec<TimeEffect> CODEC = RecordCodecBuilder.mapCodec(
        arg -> arg.group(
            Codec.INT.fieldOf( "time" ).forGetter( timeEffect -> timeEffect.time )
        ).apply( arg, TimeEffect::new )
    );

    public int time;

    public TimeEffect() {
    }

    public TimeEffect(int time) {
        this.time = time;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void applyConfig(@NotNull Minecraft minecraft, @NotNull MapProfile mapProfile) {
        // Passes the raw tick value to setIndex unchanged.
        mapProfile.setIndex( this.time );
    }

    @Override
    public void applyOnServer(
        @NotNull ServerLevel level,
        @NotNull MatchContext<?, ?, ?> context,
        @NotNull Game<?, ?, ?> game,
        @NotNull RandomSource random,
        @NotNull Set<UUID> trackedUuids
    ) {
    }

    @Override
    @OnlyIn( Dist.CLIENT )
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer clientPlayer, @NotNull ClientLevel clientLevel, float partialTick) {
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        // Copies the base list, so Position and Enabled by Default appear before Time.
        List<Property2<?>> timeSettings = new ObjectArrayList<>( super.createSettings() );
        // The editor limits the value to 0 through 24000 ticks.
        timeSettings.add( new IntProperty( Component.literal( "Time (ticks)" ), () -> this.time, v -> this.time = v, 0, 24000 ) );

        return timeSettings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager clientContext, @NotNull LocalPlayer clientPlayer, @NotNull ClientLevel clientLevel, @NotNull List<Component> components) {
        super.addDebugInfo( minecraft, clientContext, clientPlayer, clientLevel, components );
        // Added after all of the base lines, including the position.
        components.add( Component.literal( "Time: " + this.time + " ticks" ) );
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        // Replaces the base default icon that renderDebug draws.
        return TIME_TEXTURE;
    }

    @Override
    public void restoreEnabled() {
        // Adds nothing beyond the base behaviour of copying enabledByDefault into enabled.
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        // Only the base reset runs, because TimeEffect keeps no gating state of its own.
        super.reset( minecraft, random );
    }
}
