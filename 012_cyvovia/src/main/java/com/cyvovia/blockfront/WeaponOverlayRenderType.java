/*
 * Builds and caches a translucent, non-culled entity render type for each texture, drawn with a
 * custom shader that is loaded during client shader registration. The RegisterShadersEvent handler
 * compiles the shader and passes it to the setter, which stores it in a static field. The shader
 * shard reads that field through a supplier each time its state is set up, so render types can be
 * built before the shader exists, but the supplier yields null until registration has run. The
 * memoized function hands back the same RenderType for equal texture locations.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class WeaponOverlayRenderType extends RenderType {
    public static final @NotNull String WEAPON_OVERLAY_NAME = "weapon_overlay";
    public static final @NotNull ResourceLocation WEAPON_OVERLAY_SHADER_LOCATION = ModResources.bfLocation("rendertype_weapon_overlay");
    private static ShaderInstance weaponOverlayShader;
    /**
     * The lambda reads the field when the shard is applied, not when it is built, so it sees the
     * shader assigned later by setWeaponOverlayShader.
     */
    private static final @NotNull ShaderStateShard SHADER_STATE = new ShaderStateShard(() -> weaponOverlayShader);
    /**
     * Util.memoize caches one RenderType per ResourceLocation, so repeated lookups for a texture
     * do not create new render types or buffers.
     */
    public static @NotNull Function<ResourceLocation, RenderType> WEAPON_OVERLAY_RENDER_TYPE = Util.memoize(WeaponOverlayRenderType::createWeaponOverlayRenderType);

    public WeaponOverlayRenderType(String name, VertexFormat vertexFormat, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, vertexFormat, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    private static @NotNull RenderType createWeaponOverlayRenderType(@NotNull ResourceLocation texture) {
        // Translucent blending with culling turned off means back faces are drawn too, and they
        // blend over what is already on screen.
        RenderType.CompositeState state = RenderType.CompositeState.builder()
            .setShaderState(SHADER_STATE)
            .setTextureState(new TextureStateShard(texture, false, false))
            .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
            .setCullState(NO_CULL)
            .setLightmapState(LIGHTMAP)
            .setOverlayState(OVERLAY)
            .createCompositeState(true);
        // Arguments after the mode are buffer size 256, affectsCrumbling true and sortOnUpload
        // false, so quads are not depth-sorted before upload even though the type is translucent.
        return create(WEAPON_OVERLAY_NAME, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, false, state);
    }

    public static void setWeaponOverlayShader(@NotNull ShaderInstance shader) {
        weaponOverlayShader = shader;
    }

    /**
     * Returns null until the shader registration callback has run, or if that registration failed.
     */
    public static @Nullable ShaderInstance getWeaponOverlayShader() {
        return weaponOverlayShader;
    }

    @SubscribeEvent
    public static void registerWeaponOverlayShader(@NotNull RegisterShadersEvent event) {
        try {
            // A missing or unreadable shader file raises IOException, which is rethrown unchecked
            // so shader loading fails instead of going on with a null shader.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), WEAPON_OVERLAY_SHADER_LOCATION, DefaultVertexFormat.NEW_ENTITY), WeaponOverlayRenderType::setWeaponOverlayShader);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
