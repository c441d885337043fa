/*
 * Supplies the shader and render types for drawing weapon overlays. onRegisterShaders loads the
 * shader and stores it through setShader, and SHADER_STATE reads it lazily, so types built earlier
 * still use it. Two memoized factories build a translucent, unculled type per texture. The generic
 * variant also binds fixed blood and mud textures to sampler slots 3 and 4 and zeroes three shader
 * uniforms. registerRenderBuffers gives each distinct generic type used by an AnimatedItem its own
 * buffer and records it, and endBatches flushes exactly the recorded types.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterRenderBuffersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WeaponOverlayRenderType extends RenderType {

    @NotNull
    public static final String NAME = "weapon_overlay";

    @NotNull
    public static final ResourceLocation SHADER_LOCATION = ModResources.bfLocation("rendertype_weapon_overlay");

    /**
     * Null until shader registration completes, so getShader callers must handle null.
     */
    private static @Nullable ShaderInstance shader;
    @NotNull
    private static final ShaderStateShard SHADER_STATE = new ShaderStateShard(() -> shader);

    /**
     * One render type per texture location; equal locations return the same instance.
     */
    @NotNull
    public static Function<ResourceLocation, RenderType> WEAPON_OVERLAY_TYPES = Util.memoize(WeaponOverlayRenderType::createWeaponOverlayType);

    @NotNull
    private static final ResourceLocation BLOOD_TEXTURE = ModResources.bfLocation("textures/models/items/blood0.png");

    @NotNull
    private static final ResourceLocation MUD_TEXTURE = ModResources.bfLocation("textures/models/items/mud0.png");

    /**
     * The clear runnable is empty, so the texture bindings and zeroed uniforms stay in effect
     * after drawing with this type.
     */
    @NotNull
    private static final TexturingStateShard GENERIC_TEXTURING_STATE = new TexturingStateShard("bf_generic_weapon_state", () -> {
        // The slots are bound before the null check, so the blood and mud textures are set even
        // before the shader loads; only the uniform writes are skipped.
        RenderSystem.setShaderTexture(3, BLOOD_TEXTURE);
        RenderSystem.setShaderTexture(4, MUD_TEXTURE);

        if (shader == null) {
            return;
        }

        // safeGetUniform returns a placeholder uniform when the shader lacks the name, so these
        // set calls do not fail on a shader without them.
        AbstractUniform hasPatternUniform = shader.safeGetUniform("HasPattern");
        AbstractUniform isGuiUniform = shader.safeGetUniform("IsGui");
        AbstractUniform silhouetteUniform = shader.safeGetUniform("Silhouette");

        hasPatternUniform.set(0);
        isGuiUniform.set(0);
        silhouetteUniform.set(0);
    }, () -> {
    });

    @NotNull
    public static Function<ResourceLocation, RenderType> GENERIC_WEAPON_OVERLAY_TYPES = Util.memoize(WeaponOverlayRenderType::createGenericWeaponOverlayType);

    @NotNull
    private static final ObjectList<RenderType> ACTIVE_TYPES = new ObjectArrayList<>();

    public WeaponOverlayRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    private static RenderType createWeaponOverlayType(@NotNull ResourceLocation texture) {
        final CompositeState state = CompositeState.builder()
                .setShaderState(SHADER_STATE)
                .setTextureState(new TextureStateShard(texture, false, false))
                .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                .setCullState(NO_CULL)
                .setLightmapState(LIGHTMAP)
                .setOverlayState(OVERLAY)
                .createCompositeState(true);
        // Both factories share every setting except the texturing state and the name. The true
        // flag enables outlines, and textures are sampled without blur or mipmaps.
        return create(NAME, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, false, state);
    }

    private static RenderType createGenericWeaponOverlayType(@NotNull ResourceLocation texture) {
        final CompositeState state = CompositeState.builder()
                .setShaderState(SHADER_STATE)
                .setTextureState(new TextureStateShard(texture, false, false))
                .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                .setCullState(NO_CULL)
                .setLightmapState(LIGHTMAP)
                .setOverlayState(OVERLAY)
                .setTexturingState(GENERIC_TEXTURING_STATE)
                .createCompositeState(true);
        return create(NAME + "_generic", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, false, state);
    }

    public static void registerRenderBuffers(@NotNull RegisterRenderBuffersEvent event) {
        // Clearing first means a repeat call rebuilds the list instead of appending duplicates.
        ACTIVE_TYPES.clear();

        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof AnimatedItem weapon) {
                RenderType type = GENERIC_WEAPON_OVERLAY_TYPES.apply(weapon.getTexture());
                // Weapons sharing a texture get the same memoized type, so this check registers
                // each buffer only once. contains is a linear scan that grows with the number of
                // distinct textures.
                if (ACTIVE_TYPES.contains(type)) continue;

                ACTIVE_TYPES.add(type);
                event.registerRenderBuffer(type);
            }
        }
    }

    public static void endBatches(@NotNull MultiBufferSource.BufferSource bufferSource) {
        // Only types recorded during buffer registration are flushed; a generic type created later
        // for another texture is not ended here.
        for (RenderType type : ACTIVE_TYPES) {
            bufferSource.endBatch(type);
        }
    }

    public static void setShader(@NotNull ShaderInstance shaderInstance) {
        shader = shaderInstance;
    }

    @Nullable
    public static ShaderInstance getShader() {
        return shader;
    }

    @SubscribeEvent
    public static void onRegisterShaders(@NotNull RegisterShadersEvent event) {
        try {
            event.registerShader(
                    new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.NEW_ENTITY),
                    WeaponOverlayRenderType::setShader
            );
        } catch (IOException e) {
            // A failed shader load is rethrown unchecked, which stops registration instead of
            // leaving the shader null.
            throw new RuntimeException(e);
        }
    }
}
