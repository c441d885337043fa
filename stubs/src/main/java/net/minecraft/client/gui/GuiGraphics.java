// Stand-in for the host's net.minecraft.client.gui.GuiGraphics: keeps a real pose stack,
// scissor stack and buffer source, and draws into the buffers as the host does; what reaches the screen in a frame
// (texts, filled and textured quads, items) is recorded in place of pixels.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    /** One thing a frame drew, in gui coordinates: {@code text "..."}, {@code fill #AARRGGBB} (a gradient: {@code to} the other edge's colour), {@code image TEXTURE} or {@code item NAME}. */
    public record Drawn(String what, int x, int y, int width, int height) {
    }

    @Nullable
    private static List<Drawn> frame;
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<int[]> scissorStack = new ArrayDeque<>();

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() {
        return this.pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return this.bufferSource;
    }

    public void flush() {
        this.bufferSource.endBatch();
    }

    public int guiWidth() {
        return this.minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return this.minecraft.getWindow().getGuiScaledHeight();
    }

    /** Pushes a clip rectangle, intersected with the current one. */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        int[] top = this.scissorStack.peek();
        int[] rect = top == null ? new int[] {minX, minY, maxX, maxY}
                : new int[] {Math.max(minX, top[0]), Math.max(minY, top[1]), Math.min(maxX, top[2]), Math.min(maxY, top[3])};
        this.scissorStack.push(rect);
    }

    public void disableScissor() {
        if (this.scissorStack.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        this.scissorStack.pop();
    }

    public void setColor(float red, float green, float blue, float alpha) {
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        this.fill(minX, minY, maxX, maxY, 0, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int z, int color) {
        this.fillGradient(Math.min(minX, maxX), Math.min(minY, maxY), Math.max(minX, maxX), Math.max(minY, maxY), z, color, color);
    }

    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        this.fillGradient(minX, minY, maxX, maxY, 0, colorFrom, colorTo);
    }

    private void fillGradient(int minX, int minY, int maxX, int maxY, int z, int colorFrom, int colorTo) {
        Matrix4f matrix = this.pose.last().pose();
        VertexConsumer buffer = this.bufferSource.getBuffer(RenderType.gui());
        buffer.addVertex(matrix, minX, minY, z).setColor(colorFrom);
        buffer.addVertex(matrix, minX, maxY, z).setColor(colorTo);
        buffer.addVertex(matrix, maxX, maxY, z).setColor(colorTo);
        buffer.addVertex(matrix, maxX, minY, z).setColor(colorFrom);
        this.flush();
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        this.fill(x, y, x + width, y + 1, color);
        this.fill(x, y + height - 1, x + width, y + height, color);
        this.fill(x, y + 1, x + 1, y + height - 1, color);
        this.fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return this.drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) return 0;
        int end = font.drawInBatch(text, x, y, color, dropShadow, this.pose.last().pose(), this.bufferSource,
                Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        this.flush();
        return end;
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return this.drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        int end = font.drawInBatch(text, x, y, color, dropShadow, this.pose.last().pose(), this.bufferSource,
                Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        this.flush();
        return end;
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return this.drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        int end = font.drawInBatch(text, x, y, color, dropShadow, this.pose.last().pose(), this.bufferSource,
                Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
        this.flush();
        return end;
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        this.drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        this.drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        this.innerBlit(texture, x, y, x + width, y + height, u / textureWidth, (u + uWidth) / textureWidth,
                v / textureHeight, (v + vHeight) / textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
            int textureWidth, int textureHeight) {
        this.blit(texture, x, y, width, height, u, v, width, height, textureWidth, textureHeight);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        this.blit(texture, x, y, width, height, u, v, width, height, 256, 256);
    }

    private void innerBlit(ResourceLocation texture, int x1, int y1, int x2, int y2, float minU, float maxU, float minV, float maxV) {
        RenderSystem.setShaderTexture(0, texture);
        Matrix4f matrix = this.pose.last().pose();
        BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        buffer.addVertex(matrix, x1, y1, 0).setUv(minU, minV);
        buffer.addVertex(matrix, x1, y2, 0).setUv(minU, maxV);
        buffer.addVertex(matrix, x2, y2, 0).setUv(maxU, maxV);
        buffer.addVertex(matrix, x2, y1, 0).setUv(maxU, minV);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
    }

    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) {
            record("item " + stack.getHoverName().getString(), this.pose.last().pose(), x, y, x + 16, y + 16);
        }
    }

    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        this.renderTooltip(font, List.of(text.getVisualOrderText()), mouseX, mouseY);
    }

    /** The lines beside the pointer, as the host places them (12 right, 12 up, 10 apart). */
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            this.drawString(font, lines.get(i), mouseX + 12, mouseY - 12 + i * 10, -1);
        }
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int mouseX, int mouseY) {
        this.renderTooltip(font, lines.stream().map(Component::getVisualOrderText).toList(), mouseX, mouseY);
    }

    public void renderComponentHoverEffect(Font font, @Nullable Style style, int mouseX, int mouseY) {
    }

    /** Runs one frame's drawing and answers what reached the screen, in drawing order. */
    public static List<Drawn> recordFrame(Runnable draw) {
        frame = new ArrayList<>();
        try {
            draw.run();
            return frame;
        } finally {
            frame = null;
        }
    }

    /** A text drawn at x, y under the pose (Font). */
    public static void recordText(String text, Matrix4f pose, float x, float y, int width, int height) {
        if (!text.isEmpty()) {
            record("text \"" + text + "\"", pose, x, y, x + width, y + height);
        }
    }

    /** The quads of a drawn mesh (BufferUploader): textured ones as images, others as fills; invisible ones are left out. */
    public static void recordMesh(MeshData mesh, @Nullable ResourceLocation texture) {
        if (frame == null || mesh.drawState().mode() != VertexFormat.Mode.QUADS) return;
        boolean textured = texture != null && mesh.drawState().format().contains(VertexFormatElement.UV0);
        float[] p = mesh.positions();
        int[] colors = mesh.colors();
        for (int v = 0; v + 3 < colors.length; v += 4) {
            if ((colors[v] | colors[v + 1] | colors[v + 2] | colors[v + 3]) >>> 24 == 0) continue;
            float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
            for (int i = v; i < v + 4; i++) {
                minX = Math.min(minX, p[i * 3]);
                maxX = Math.max(maxX, p[i * 3]);
                minY = Math.min(minY, p[i * 3 + 1]);
                maxY = Math.max(maxY, p[i * 3 + 1]);
            }
            String fill = colors[v] == colors[v + 1] ? String.format("fill #%08X", colors[v]) : String.format("fill #%08X to #%08X", colors[v], colors[v + 1]);
            frame.add(drawn(textured ? "image " + texture : fill, minX, minY, maxX, maxY));
        }
    }

    public static void record(String what, Matrix4f pose, float minX, float minY, float maxX, float maxY) {
        if (frame == null) return;
        Vector3f from = pose.transformPosition(minX, minY, 0, new Vector3f());
        Vector3f to = pose.transformPosition(maxX, maxY, 0, new Vector3f());
        frame.add(drawn(what, Math.min(from.x, to.x), Math.min(from.y, to.y), Math.max(from.x, to.x), Math.max(from.y, to.y)));
    }

    private static Drawn drawn(String what, float minX, float minY, float maxX, float maxY) {
        return new Drawn(what, Math.round(minX), Math.round(minY), Math.round(maxX - minX), Math.round(maxY - minY));
    }
}
