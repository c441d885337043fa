package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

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
 * The map's own sky: sky, fog and light colours and the fog's near and far distances, each left to
 * the game when absent. They are handed to the map profile when the configuration is applied, as
 * the weather cycle sets them.
 */
public class SkySettings extends MapEffect {

    @NotNull
    public static final MapCodec<SkySettings> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            CodecHolder.INT_OR_HEX_CODEC.optionalFieldOf("skyColor").forGetter(e -> Optional.ofNullable(e.skyColor)),
            CodecHolder.INT_OR_HEX_CODEC.optionalFieldOf("fogColor").forGetter(e -> Optional.ofNullable(e.fogColor)),
            CodecHolder.INT_OR_HEX_CODEC.optionalFieldOf("lightColor").forGetter(e -> Optional.ofNullable(e.lightColor)),
            Codec.FLOAT.optionalFieldOf("fogDensityNear").forGetter(e -> Optional.ofNullable(e.fogNear)),
            Codec.FLOAT.optionalFieldOf("fogDensityFar").forGetter(e -> Optional.ofNullable(e.fogFar))
    ).apply(instance, (sky, fog, light, near, far) -> {
        SkySettings e = new SkySettings();
        e.skyColor = sky.orElse(null);
        e.fogColor = fog.orElse(null);
        e.lightColor = light.orElse(null);
        e.fogNear = near.orElse(null);
        e.fogFar = far.orElse(null);
        return e;
    }));

    @NotNull
    private static final ResourceLocation TEXTURE = ModResources.bfLocation("textures/misc/debug/mapeffect/sky_settings.png");

    @Nullable
    private Integer skyColor;
    @Nullable
    private Integer fogColor;
    @Nullable
    private Integer lightColor;
    @Nullable
    private Float fogNear;
    @Nullable
    private Float fogFar;

    public SkySettings() {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void applyConfig(@NotNull Minecraft minecraft, @NotNull MapProfile profile) {
        super.applyConfig(minecraft, profile);
        if (this.skyColor != null) {
            profile.setSkyColor(this.skyColor, 1.0F);
        }
        if (this.fogColor != null) {
            profile.setFogColor(this.fogColor, 1.0F);
        }
        if (this.lightColor != null) {
            profile.setLightColor(this.lightColor, 1.0F);
        }
        // Fog distances go together; one alone is not enough to place the fog.
        if (this.fogNear != null && this.fogFar != null) {
            profile.setFogDistance(this.fogNear, this.fogFar, 1.0F);
        }
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource random, @NotNull Set<UUID> trackedUuids) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull RandomSource random, @NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player, @NotNull ClientLevel level, float partialTick) {
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientModManager context, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> lines) {
        super.addDebugInfo(minecraft, context, player, level, lines);
        lines.add(Component.literal("Sky: " + hex(this.skyColor) + ", Fog: " + hex(this.fogColor) + ", Light: " + hex(this.lightColor)));
        lines.add(Component.literal("Fog distance: " + (this.fogNear != null ? this.fogNear : "-") + " to " + (this.fogFar != null ? this.fogFar : "-")));
    }

    @NotNull
    private static String hex(@Nullable Integer color) {
        return color != null ? String.format("#%06X", color & 0xFFFFFF) : "-";
    }

    @Override
    @NotNull
    public List<Property2<?>> createSettings() {
        List<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());
        // A blank field leaves that setting to the game.
        settings.add(new StringOption(Component.literal("Sky Color"), () -> hexOrBlank(this.skyColor), v -> this.skyColor = parseColor(v)));
        settings.add(new StringOption(Component.literal("Fog Color"), () -> hexOrBlank(this.fogColor), v -> this.fogColor = parseColor(v)));
        settings.add(new StringOption(Component.literal("Light Color"), () -> hexOrBlank(this.lightColor), v -> this.lightColor = parseColor(v)));
        settings.add(new FloatProperty(Component.literal("Fog Near"), () -> this.fogNear != null ? this.fogNear : 0.0F, v -> this.fogNear = v, 0.0F, 1024.0F));
        settings.add(new FloatProperty(Component.literal("Fog Far"), () -> this.fogFar != null ? this.fogFar : 0.0F, v -> this.fogFar = v, 0.0F, 1024.0F));
        return settings;
    }

    @NotNull
    private static String hexOrBlank(@Nullable Integer color) {
        return color != null ? String.format("%06X", color & 0xFFFFFF) : "";
    }

    @Nullable
    private static Integer parseColor(@NotNull String text) {
        String cleaned = text.trim().startsWith("#") ? text.trim().substring(1) : text.trim();
        try {
            return cleaned.isEmpty() ? null : (int) Long.parseLong(cleaned, 16);
        } catch (NumberFormatException exception) {
            return null;
        }
    }

    @Override
    @NotNull
    public ResourceLocation getTexture() {
        return TEXTURE;
    }
}
