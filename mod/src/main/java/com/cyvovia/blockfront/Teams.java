package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Set;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import org.jetbrains.annotations.NotNull;

/**
 * Names the team skins (appearance keys such as "us_infantry") of the map's allies and axis and
 * copies them into the map's DataWriter when the map loads; it has no server tick or rendering.
 */
public class Teams extends MapEffect {

    @NotNull
    public static final MapCodec<Teams> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.STRING.fieldOf("allies").forGetter(p -> p.allies),
            Codec.STRING.fieldOf("axis").forGetter(p -> p.axis)
    ).apply(instance, Teams::new));

    @NotNull
    public String allies = DataWriter.DEFAULT_ALLIES;
    @NotNull
    public String axis = DataWriter.DEFAULT_AXIS;

    public Teams() {
    }

    public Teams(@NotNull String allies, @NotNull String axis) {
        this.allies = allies;
        this.axis = axis;
    }

    @Override
    public void writeTo(@NotNull DataWriter data) {
        data.writeTeams(this.allies, this.axis);
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> recipients) {
    }

    @OnlyIn(Dist.CLIENT)
    @Override
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float alpha) {
    }
}
