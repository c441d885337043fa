/*
 * Builds and caches an opaque entity render type for each texture, drawn with a custom corpse
 * shader. The mod-bus RegisterShadersEvent handler compiles the shader from the mod's resources
 * and stores it through the setter. The shader shard reads the static field lazily through a
 * supplier, and the memoized function returns one RenderType per texture location.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;

import org.jetbrains.annotations.NotNull;

@EventBusSubscriber(modid = "bf", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CorpseRenderType extends RenderType {
    public static final String CORPSE_NAME = "corpse";
    public static final ResourceLocation CORPSE_SHADER_LOCATION = ModResources.bfLocation("rendertype_corpse");
    private static ShaderInstance corpseShader;
    /**
     * The supplier is read each time the state is applied, so it picks up the shader stored by
     * setCorpseShader after registration; before that it yields null.
     */
    private static final ShaderStateShard SHADER_STATE = new ShaderStateShard(() -> corpseShader);
    /**
     * Memoized per texture, so every caller asking for the same texture shares one RenderType
     * instance.
     */
    public static Function<ResourceLocation, RenderType> CORPSE_RENDER_TYPE = Util.memoize(CorpseRenderType::createCorpseRenderType);

    public CorpseRenderType(String name, VertexFormat vertexFormat, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, vertexFormat, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    private static RenderType createCorpseRenderType(@NotNull ResourceLocation texture) {
        // No cull state is set here, unlike the weapon overlay type, so the builder's default
        // culling applies.
        RenderType.CompositeState state = RenderType.CompositeState.builder()
            .setShaderState(SHADER_STATE)
            .setTextureState(new TextureStateShard(texture, false, false))
            .setTransparencyState(NO_TRANSPARENCY)
            .setLightmapState(LIGHTMAP)
            .setOverlayState(OVERLAY)
            .createCompositeState(true);
        // Opaque entity-format quads with lightmap and overlay.
        return create(CORPSE_NAME, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, false, state);
    }

    /**
     * Used as the registration callback, so it is called again with a new instance each time
     * shaders are reloaded.
     */
    public static void setCorpseShader(@NotNull ShaderInstance corpseShader) {
        CorpseRenderType.corpseShader = corpseShader;
    }

    @SubscribeEvent
    public static void registerCorpseShader(@NotNull RegisterShadersEvent event) {
        try {
            // The vertex format given here must match the NEW_ENTITY format the render type uses,
            // or the shader attributes will not line up with the buffer layout.
            event.registerShader(new ShaderInstance(event.getResourceProvider(), CORPSE_SHADER_LOCATION, DefaultVertexFormat.NEW_ENTITY), CorpseRenderType::setCorpseShader);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
