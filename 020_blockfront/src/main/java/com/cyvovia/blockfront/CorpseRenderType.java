/*
 * Builds one render type per texture for drawing corpses with a custom shader. onRegisterShaders
 * loads the shader program and passes it to setShader, which stores it in a static field.
 * SHADER_STATE reads that field through a supplier when the state is applied, so types created
 * earlier still use the shader once it is set. TYPE_CACHE memoizes createCorpseType, so each
 * texture location maps to one shared RenderType.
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

@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class CorpseRenderType extends RenderType {

    public static final String NAME = "corpse";

    public static final ResourceLocation SHADER_LOCATION = ModResources.location("rendertype_corpse");

    private static ShaderInstance shader;
    private static final ShaderStateShard SHADER_STATE = new ShaderStateShard(() -> shader);

    public static Function<ResourceLocation, RenderType> TYPE_CACHE = Util.memoize(CorpseRenderType::createCorpseType);

    public CorpseRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
    }

    /**
     * Opaque, lit, overlay-enabled state. The two false flags sample the texture without blur or
     * mipmaps, and the true passed to createCompositeState makes the type produce outlines.
     */
    private static RenderType createCorpseType(@NotNull ResourceLocation texture) {
        final CompositeState state = CompositeState.builder()
                .setShaderState(SHADER_STATE)
                .setTextureState(new TextureStateShard(texture, false,false))
                .setTransparencyState(NO_TRANSPARENCY)
                .setLightmapState(LIGHTMAP)
                .setOverlayState(OVERLAY)
                .createCompositeState(true);
        return create(NAME, DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 256, true, false, state);
    }

    public static void setShader(@NotNull ShaderInstance shaderInstance) {
        shader = shaderInstance;
    }

    @SubscribeEvent
    public static void onRegisterShaders(@NotNull RegisterShadersEvent event) {
        try {
            event.registerShader(
                    new ShaderInstance(event.getResourceProvider(), SHADER_LOCATION, DefaultVertexFormat.NEW_ENTITY),
                    CorpseRenderType::setShader
            );
        } catch (IOException e) {
            // A failed shader load is rethrown unchecked, which aborts registration instead of
            // leaving the shader field null.
            throw new RuntimeException(e);
        }
    }
}
