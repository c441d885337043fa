/*
 * Builds and caches one RenderType per texture for UI images: quads in position-texture-colour
 * format, with translucent blending, a less-or-equal depth test and a shader taken from a static
 * slot. The shader shard reads uiImageShader through a supplier at use time, so render types
 * created before setUiImageShader still pick up the shader once it is set. Each render type's
 * texture state binds its own texture to unit 0 on setup and does nothing on clear.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-texture {@link RenderType} for drawing UI images, cached by texture location.
 */
public final class UiImageRenderType {
  @NotNull
  public static final ResourceLocation UI_IMAGE_LOCATION = ResourceLocations.bfLocation("rendertype_ui_image");
  /**
   * The buffer size passed to RenderType.create for every image render type.
   */
  private static final int BUFFER_SIZE = 1536;
  @Nullable
  private static ShaderInstance uiImageShader;
  @NotNull
  private static final RenderStateShard.ShaderStateShard shaderState = new RenderStateShard.ShaderStateShard(() -> uiImageShader);
  @NotNull
  private static final Function<ResourceLocation, RenderType> renderTypeCache = Util.memoize(UiImageRenderType::createRenderType);

  private UiImageRenderType() {
  }

  public static void setUiImageShader(@NotNull final ShaderInstance shader) {
    uiImageShader = shader;
  }

  public static @NotNull RenderType getRenderType(@NotNull final ResourceLocation texture) {
    return renderTypeCache.apply(texture);
  }

  private static @NotNull RenderType createRenderType(@NotNull final ResourceLocation texture) {
    final RenderType.CompositeState state = RenderType.CompositeState.builder()
            .setShaderState(shaderState)
            .setTextureState(new RenderStateShard.EmptyTextureStateShard(
                    () -> RenderSystem.setShaderTexture(0, texture), () -> {
            }
            ))
            .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
            .setDepthTestState(RenderStateShard.LEQUAL_DEPTH_TEST)
            .createCompositeState(false);
    // Every image render type shares the name bf_ui_image and differs only in the texture its
    // state binds.
    return RenderType.create(
            "bf_ui_image",
            DefaultVertexFormat.POSITION_TEX_COLOR,
            VertexFormat.Mode.QUADS,
            BUFFER_SIZE,
            state
    );
  }
}
