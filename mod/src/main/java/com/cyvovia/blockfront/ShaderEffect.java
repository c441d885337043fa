/*
 * Holds an optional shader id that the fog pass hands to FogState while the effect is active. The
 * id comes from the codec's optional shader field or from the editable Shader property, and it is
 * null when none is set. applyFog passes it through unchanged on each call, so a null value is
 * forwarded as well. Server and client ticks do nothing, and the reset hooks only defer to the
 * base class.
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

public class ShaderEffect extends MapEffect {

    @NotNull
    private static final ResourceLocation shaderTexture = ModIds.id("textures/misc/debug/mapeffect/shader.png");

    /**
     * A missing shader field decodes to null, and a null shader encodes as an absent field rather
     * than an empty string.
     */
    @NotNull
    public static final MapCodec<ShaderEffect> CODEC = RecordCodecBuilder.mapCodec(
            instance -> instance.group(
                            ResourceLocation.CODEC.optionalFieldOf("shader").forGetter(shaderEffect ->
                                    Optional.ofNullable(shaderEffect.shader))
                    )
                    .apply(instance, shader -> new ShaderEffect(shader.orElse(null)))
    );

    /**
     * Public and mutable. applyFog reads it on every call, so a change takes effect on the next
     * fog pass without a reset.
     */
    @Nullable
    public ResourceLocation shader;

    public ShaderEffect() {
    }

    public ShaderEffect(@Nullable ResourceLocation shader) {
        this.shader = shader;
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void applyFog(@NotNull Minecraft minecraft, @NotNull FogState fogState) {
        // Forwards the current id each time, including null when no shader is configured.
        fogState.setShader(this.shader);
    }

    @Override
    public void tickServer(@NotNull ServerLevel serverLevel, @NotNull GameModeHandler<?, ?, ?> gameMode, @NotNull ClientSession session, @NotNull RandomSource random, @NotNull Set<UUID> viewers) {

    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void tickClient(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull RandomSource commonRandom, @NotNull ClientSession session, @NotNull LocalPlayer player, @NotNull ClientLevel level, float worldOffsetSize) {

    }

    @Override
    public @NotNull List<ConfigProperty<?>> getProperties() {
        List<ConfigProperty<?>> properties = new ObjectArrayList<>(super.getProperties());
        // Edited as text; the getter shows an empty string for a null shader so the field is never
        // blank-versus-null ambiguous in the editor.
        properties.add(new StringProperty(
                Component.literal("Shader"),
                () -> this.shader != null ? this.shader.toString() : "",
                v -> {
                    // An empty string clears the shader. Text that ResourceLocation.tryParse
                    // cannot read is ignored and the previous id stays, so a typo never replaces a
                    // working value.
                    if (v.isEmpty()) {
                        this.shader = null;
                    } else {
                        ResourceLocation location = ResourceLocation.tryParse(v);
                        if (location != null) {
                            this.shader = location;
                        }
                    }
                }));
        return properties;
    }

    @Override
    public void addDebugInfo(@NotNull Minecraft minecraft, @NotNull ClientPlayerState playerState, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull List<Component> textList) {
        super.addDebugInfo(minecraft, playerState, player, level, textList);
        // Shows "none" rather than an empty string when no shader is set.
        textList.add(Component.literal("Shader: " + (this.shader != null ? this.shader.toString() : "none")));
    }

    @Override
    public @NotNull ResourceLocation getIcon() {
        return shaderTexture;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void resetClient(@NotNull Minecraft minecraft, @NotNull RandomSource commonRandom) {
        super.resetClient(minecraft, commonRandom);
    }
}
