/*
 * Client-side map effect that owns one dynamic point light in the Veil light renderer while it is
 * active. onActivate creates the light from the stored colour, brightness, radius, occlusion and
 * in-scattering. renderActive then updates position, brightness and in-scattering each frame
 * through the chosen FlickerMode, and onDeactivate or reset frees the light. The handle field is
 * the shared state: it is null whenever no light exists, and each of these methods checks it
 * before using it or creating a new light. The server hook does nothing.
 */
package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.PointLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LightEffect extends ChunkGatedEffect {

    @NotNull
    private static final ResourceLocation texture = ResourceLocations.bfLocation("textures/misc/debug/mapeffect/light.png");
    /**
     * color, brightness, radius and occlude are required, while inscattering defaults to 0 and
     * application to FlickerMode.DEFAULT when absent. Position is not part of the codec, so
     * decoded instances start at Vec3.ZERO.
     */
    @NotNull
    public static final MapCodec<LightEffect> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(Codec.INT.fieldOf("color").forGetter(o -> o.color),
                    Codec.FLOAT.fieldOf("brightness").forGetter(o -> o.brightness),
                    Codec.FLOAT.fieldOf("radius").forGetter(o -> o.radius),
                    Codec.BOOL.fieldOf("occlude").forGetter(o -> o.occlude),
                    Codec.FLOAT.optionalFieldOf("inscattering", 0F).forGetter(o -> o.inscattering),
                    StringRepresentable.fromEnum(FlickerMode::values).optionalFieldOf("application", FlickerMode.DEFAULT).forGetter(o -> o.application))
            .apply(instance, (color, brightness, radius, occlude, inscattering, application) -> {
                final LightEffect effect = new LightEffect(color, Vec3.ZERO);
                effect.brightness = brightness;
                effect.radius = radius;
                effect.occlude = occlude;
                effect.inscattering = inscattering;
                effect.application = application;
                return effect;
            }));
    /**
     * Colour int passed straight to PointLightData.setColor; the no-argument constructor uses
     * 0xFFFFFF.
     */
    private int color;
    private float brightness = 1.5F;
    private float radius = 5.0F;
    private boolean occlude = false;
    private float inscattering = 0.0F;
    private @NotNull FlickerMode application = FlickerMode.DEFAULT;
    /**
     * Drawn once per instance in [0, 1000) and passed to the flicker mode every frame, giving each
     * light its own phase input.
     */
    private final float flickerOffset = ThreadLocalRandom.current().nextFloat() * 1000.0F;
    /**
     * Null while no light is registered; only onActivate sets it, and onDeactivate and reset clear
     * it after free().
     */
    private @Nullable LightRenderHandle<PointLightData> lightHandle;

    public LightEffect() {
        this(0xFFFFFF, Vec3.ZERO);
    }

    public LightEffect(int color, @NotNull Vec3 position) {
        super(position);
        this.color = color;
    }

    /**
     * Chainable setters. Brightness is read again every frame by renderActive, but radius only
     * affects lights created after the change.
     */
    public LightEffect setBrightness(float brightness) {
        this.brightness = brightness;
        return this;
    }

    public LightEffect setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public void applyOnServer(@NotNull ServerLevel level, @NotNull MatchContext<?, ?, ?> matchContext, @NotNull Game<?, ?, ?> session, @NotNull RandomSource random, @NotNull Set<UUID> lastAffected) {
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onActivate(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull Game gameSession, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel) {
        // Stops a second light from being registered if activation repeats without a deactivation
        // in between.
        if (this.lightHandle != null) return;

        final PointLightData data = new PointLightData()
                .setColor(this.color)
                .setPosition(this.position.x, this.position.y, this.position.z)
                .setBrightness(this.brightness)
                .setRadius(this.radius)
                .setOcclusionEnabled(this.occlude)
                .setInscatteringStrength(this.inscattering);
        // Colour, radius and occlusion are fixed at this point and renderActive never changes
        // them, so edits to those fields show only after the next deactivate and activate.
        this.lightHandle = VeilRenderSystem.renderer().getLightRenderer().addLight(data);
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void onDeactivate(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull Game gameSession, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel clientLevel) {
        if (this.lightHandle != null) {
            this.lightHandle.free();
            this.lightHandle = null;
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    protected void renderActive(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull RandomSource random, @NotNull Game session, @NotNull LocalPlayer localPlayer, @NotNull ClientLevel level, float partialTicks) {
        if (this.lightHandle == null) return;

        // Edits the registered light's data in place; position is rewritten each frame so the
        // light follows the effect if it moves.
        final PointLightData data = this.lightHandle.getLightData();
        data.setPosition(this.position.x, this.position.y, this.position.z);
        // The flicker mode turns the base brightness into this frame's value.
        final float newBrightness = this.application.applyTo(this.brightness, partialTicks, this.flickerOffset);
        data.setBrightness(newBrightness);
        // In-scattering is scaled by the same ratio as brightness, e.g. base brightness 2, flicker
        // result 1 and inscattering 4 give 2. A base brightness of 0 would divide by zero, so the
        // raw value is used instead.
        data.setInscatteringStrength(this.brightness > 0 ? this.inscattering * (newBrightness / this.brightness) : this.inscattering);
    }

    @Override
    public @NotNull List<Property2<?>> createSettings() {
        // Brightness, radius and in-scattering are edited within 0..64; colour is a plain integer
        // with no range.
        final var settings = new ObjectArrayList<Property2<?>>(super.createSettings());
        settings.add(new IntegerOption(Component.literal("Color"), () -> this.color, v -> this.color = v));
        settings.add(new FloatRangeOption(Component.literal("Brightness"), () -> this.brightness, v -> this.brightness = v, 0F, 64F));
        settings.add(new FloatRangeOption(Component.literal("Radius"), () -> this.radius, v -> this.radius = v, 0F, 64F));
        settings.add(new BooleanOption(Component.literal("Occlude"), () -> this.occlude, v -> this.occlude = v));
        settings.add(new FloatRangeOption(Component.literal("In-scattering"), () -> this.inscattering, v -> this.inscattering = v, 0F, 64F));
        settings.add(new EnumOption<>(Component.literal("Application"), FlickerMode.class, () -> this.application, v -> this.application = v));
        return settings;
    }

    @Override
    public @NotNull ResourceLocation getTexture() {
        return texture;
    }

    @Override
    public void restoreEnabled() {
        super.restoreEnabled();
    }

    @Override
    public void reset(@NotNull Minecraft minecraft, @NotNull RandomSource random) {
        super.reset(minecraft, random);
        // Frees the light on reset as well as on deactivation, so a reset does not leave this
        // effect's light registered; onActivate can then create a fresh one.
        if (this.lightHandle != null) {
            this.lightHandle.free();
            this.lightHandle = null;
        }
    }
}
