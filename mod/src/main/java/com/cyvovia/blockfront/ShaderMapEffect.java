/*
 * Holds an optional resource location and, when the client applies map configuration, passes it to
 * the map profile as the overlay texture. All per-frame and server work is empty, so the value
 * acts only through applyConfig. The codec reads and writes the value as an optional shader key,
 * and the editor edits it as text.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Optional;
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
import org.jetbrains.annotations.Nullable;

public class ShaderMapEffect extends MapEffect {
    @NotNull
    private static final ResourceLocation TEXTURE = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/shader.png");
    @NotNull
    public static final MapCodec<ShaderMapEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            ResourceLocation.CODEC.optionalFieldOf("shader").forGetter((e) -> Optional.ofNullable(e.shader))
    ).apply(instance, (shader) -> new ShaderMapEffect(shader.orElse(null))));

    @Nullable
    public ResourceLocation shader;

    /**
     * Leaves shader null.
     */
    public ShaderMapEffect() {
    }

    public ShaderMapEffect(@Nullable ResourceLocation shader) {
        super();
        this.shader = shader;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void applyConfig(@NotNull Minecraft mc, @NotNull MapProfile profile) {
        // The value is passed as it is, including null when no shader is set.
        profile.setOverlayTexture(shader);
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> context, @NotNull Game<?, ?, ?> game, @NotNull RandomSource rand, @NotNull Set<UUID> nearbyPlayerIDs) {
        // No server-side application needed for shaders
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void render(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull RandomSource rand, @NotNull Game game, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, float partialTick) {
        // Shader effects are applied in applyConfig()
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        ObjectArrayList<Property2<?>> settings = new ObjectArrayList<>(super.createSettings());

        settings.add(new StringOption(Component.literal("Shader"),
                () -> shader != null ? shader.toString() : "",
                (value) -> {
                    // Empty text clears the shader.
                    if (value.isEmpty()) {
                        shader = null;
                    } else {
                        // tryParse returns null for text that is not a valid location, and in that
                        // case the previous shader is kept unchanged.
                        ResourceLocation parsed = ResourceLocation.tryParse(value);
                        if (parsed != null) {
                            shader = parsed;
                        }
                    }
                }));

        return settings;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, @NotNull List<Component> textComponents) {
        super.addDebugInfo(mc, modManager, localPlayer, level, textComponents);
        // Shows "none" while no shader is set.
        textComponents.add(Component.literal("Shader: " + (shader != null ? shader.toString() : "none")));
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return TEXTURE;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void reset(@NotNull Minecraft mc, @NotNull RandomSource random) {
        // The shader value survives reset, since only the base reset runs.
        super.reset(mc, random);
    }
}
