// Stand-in for the host's net.minecraft.client.renderer.RenderType.
package net.minecraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;

public abstract class RenderType extends RenderStateShard {
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                      boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
    }

    public static final RenderType LINES = create("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL, VertexFormat.Mode.LINES, 256,
            CompositeState.builder().setTransparencyState(TRANSLUCENT_TRANSPARENCY).setCullState(NO_CULL).createCompositeState(false));
    private static final RenderType CUTOUT = create("cutout", DefaultVertexFormat.BLOCK, VertexFormat.Mode.QUADS, 786432, true, false,
            CompositeState.builder().setLightmapState(LIGHTMAP).setTextureState(BLOCK_SHEET_MIPPED).createCompositeState(true));
    private static final RenderType GUI = create("gui", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 786432,
            CompositeState.builder().setTransparencyState(TRANSLUCENT_TRANSPARENCY).setDepthTestState(LEQUAL_DEPTH_TEST)
                    .createCompositeState(false));
    private static final RenderType CLOUDS = create("clouds", DefaultVertexFormat.POSITION_TEX_COLOR_NORMAL, VertexFormat.Mode.QUADS, 786432,
            CompositeState.builder().setTransparencyState(TRANSLUCENT_TRANSPARENCY).createCompositeState(true));

    private static final RenderType DEBUG_FILLED_BOX = create("debug_filled_box", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536,
            CompositeState.builder().setTransparencyState(TRANSLUCENT_TRANSPARENCY).createCompositeState(false));

    public static RenderType debugFilledBox() {
        return DEBUG_FILLED_BOX;
    }

    private static final RenderType DEBUG_QUADS = create("debug_quads", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536,
            CompositeState.builder().setTransparencyState(TRANSLUCENT_TRANSPARENCY).setCullState(NO_CULL).createCompositeState(false));

    public static RenderType debugQuads() {
        return DEBUG_QUADS;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType cutout() {
        return CUTOUT;
    }

    public static RenderType gui() {
        return GUI;
    }

    public static RenderType clouds() {
        return CLOUDS;
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return create("entity_cutout_no_cull", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, true, false,
                CompositeState.builder().setTextureState(new TextureStateShard(texture, false, false))
                        .setTransparencyState(NO_TRANSPARENCY).setCullState(NO_CULL).setLightmapState(LIGHTMAP)
                        .setOverlayState(OVERLAY).createCompositeState(true));
    }

    public static RenderType eyes(ResourceLocation texture) {
        return create("eyes", DefaultVertexFormat.NEW_ENTITY, VertexFormat.Mode.QUADS, 1536, false, true,
                CompositeState.builder().setTextureState(new TextureStateShard(texture, false, false))
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY).createCompositeState(false));
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, CompositeState state) {
        return create(name, format, mode, bufferSize, false, false, state);
    }

    public static CompositeRenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                                             boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    public void draw(MeshData mesh) {
        setupRenderState();
        BufferUploader.drawWithShader(mesh);
        clearRenderState();
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    public boolean affectsCrumbling() {
        return affectsCrumbling;
    }

    public boolean sortOnUpload() {
        return sortOnUpload;
    }

    @Override
    public String toString() {
        return "RenderType[" + name + ":" + format + "]";
    }

    static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
                            boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.states.forEach(RenderStateShard::setupRenderState),
                    () -> state.states.forEach(RenderStateShard::clearRenderState));
            this.state = state;
        }

        @Override
        public String toString() {
            return "RenderType[" + name + ":" + state + "]";
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> states;
        final boolean outline;

        CompositeState(List<RenderStateShard> states, boolean outline) {
            this.states = states;
            this.outline = outline;
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return "CompositeState" + states + (outline ? "[outline]" : "");
        }

        public static class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = NO_TEXTURE;
            private ShaderStateShard shaderState = NO_SHADER;
            private TransparencyStateShard transparencyState = NO_TRANSPARENCY;
            private DepthTestStateShard depthTestState = LEQUAL_DEPTH_TEST;
            private CullStateShard cullState = CULL;
            private LightmapStateShard lightmapState = NO_LIGHTMAP;
            private OverlayStateShard overlayState = NO_OVERLAY;
            private TexturingStateShard texturingState = new TexturingStateShard("default_texturing", () -> {}, () -> {});

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard state) {
                this.textureState = state;
                return this;
            }

            public CompositeStateBuilder setShaderState(ShaderStateShard state) {
                this.shaderState = state;
                return this;
            }

            public CompositeStateBuilder setTransparencyState(TransparencyStateShard state) {
                this.transparencyState = state;
                return this;
            }

            public CompositeStateBuilder setDepthTestState(DepthTestStateShard state) {
                this.depthTestState = state;
                return this;
            }

            public CompositeStateBuilder setCullState(CullStateShard state) {
                this.cullState = state;
                return this;
            }

            public CompositeStateBuilder setLightmapState(LightmapStateShard state) {
                this.lightmapState = state;
                return this;
            }

            public CompositeStateBuilder setOverlayState(OverlayStateShard state) {
                this.overlayState = state;
                return this;
            }

            public CompositeStateBuilder setTexturingState(TexturingStateShard state) {
                this.texturingState = state;
                return this;
            }

            public CompositeState createCompositeState(boolean outline) {
                return new CompositeState(List.of(textureState, shaderState, transparencyState, depthTestState, cullState,
                        lightmapState, overlayState, texturingState), outline);
            }
        }
    }
}
