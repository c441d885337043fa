// Stand-in for the host's net.minecraft.client.renderer.ShaderInstance.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import org.joml.Matrix4f;

// Reads the shader's JSON (shaders/core/<name>.json) for its uniforms and samplers; nothing is compiled.
public class ShaderInstance implements AutoCloseable {
    private static final AbstractUniform DUMMY_UNIFORM = new AbstractUniform();
    private final String name;
    private final VertexFormat vertexFormat;
    private final Map<String, Uniform> uniforms = new HashMap<>();
    private final Map<String, Object> samplers = new HashMap<>();
    private boolean applied;

    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat vertexFormat) throws IOException {
        this.name = location.toString();
        this.vertexFormat = vertexFormat;
        ResourceLocation json = ResourceLocation.fromNamespaceAndPath(location.getNamespace(), "shaders/core/" + location.getPath() + ".json");
        try (Reader reader = provider.openAsReader(json)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            if (root.has("uniforms")) {
                for (JsonElement e : root.getAsJsonArray("uniforms")) {
                    JsonObject u = e.getAsJsonObject();
                    String uniformName = u.get("name").getAsString();
                    uniforms.put(uniformName, new Uniform(uniformName, Math.max(u.has("count") ? u.get("count").getAsInt() : 1, 16)));
                }
            }
            if (root.has("samplers")) {
                for (JsonElement e : root.getAsJsonArray("samplers")) samplers.put(e.getAsJsonObject().get("name").getAsString(), 0);
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader definition " + json, e);
        }
    }

    public String getName() {
        return name;
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    @Nullable
    public Uniform getUniform(String name) {
        return uniforms.get(name);
    }

    public AbstractUniform safeGetUniform(String name) {
        Uniform uniform = uniforms.get(name);
        return uniform != null ? uniform : DUMMY_UNIFORM;
    }

    public void setSampler(String name, Object texture) {
        samplers.put(name, texture);
    }

    public void setDefaultUniforms(VertexFormat.Mode mode, Matrix4f modelView, Matrix4f projection, Window window) {
        safeGetUniform("ModelViewMat").set(modelView);
        safeGetUniform("ProjMat").set(projection);
        safeGetUniform("ScreenSize").set((float) window.getWidth(), (float) window.getHeight());
        safeGetUniform("LineWidth").set(mode == VertexFormat.Mode.LINES || mode == VertexFormat.Mode.LINE_STRIP ? 2.5f : 1f);
    }

    public void apply() {
        applied = true;
    }

    public void clear() {
        applied = false;
    }

    public boolean isApplied() {
        return applied;
    }

    @Override
    public void close() {
        uniforms.clear();
        samplers.clear();
    }
}
