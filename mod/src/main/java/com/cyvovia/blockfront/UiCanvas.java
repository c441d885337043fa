/*
 * Holds the per-frame drawing state for UI widgets. begin() captures the GuiGraphics, pose stack,
 * font, current theme, pointer position and scale factors, and clears every stack, so it has to
 * run before any draw call in a frame. Fills, lines, images and text are added to the GuiGraphics
 * buffer source and set a dirty flag, and flush() submits them only when that flag is set. Scissor
 * pushes and pops and the immediate-mode triangle flush first, so batched geometry is drawn under
 * the clip it was issued with. A multiplicative opacity scale is saved and restored by pushScale
 * and popScale and folded into colours by toPixelColor. Widgets queued with enqueue are drawn
 * later by drainQueue, with the opacity scale they had when queued.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.booleans.BooleanArrayList;
import it.unimi.dsi.fastutil.floats.FloatArrayList;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Drawing context for UI widgets, with a scissor stack, an opacity stack
 * and a queue of widgets rendered after the main pass.
 */
public final class UiCanvas {
  /**
   * Each scissor entry takes four floats (left, top, right, bottom) in scissorBounds, and
   * popScissor shrinks the list by this many.
   */
  private static final int STACK_STRIDE = 4;
  /**
   * Holds earlier opacity scales. pushScale stores the value from before its multiply, so the top
   * is the scale of the enclosing level.
   */
  @NotNull private final FloatArrayList scaleStack = new FloatArrayList();
  /**
   * A flat list of scissor rectangles, four floats each. Every entry is already intersected with
   * the entry below it, so the top alone is the effective clip.
   */
  @NotNull private final FloatArrayList scissorBounds = new FloatArrayList();
  /**
   * One flag per scissor entry, true for a stencil clip and false for a GL scissor, which tells
   * popScissor which one to undo.
   */
  private final BooleanArrayList scissorEnabled = new BooleanArrayList();
  /**
   * A parallel list to queuedScales, where index i of queuedScales is the opacity scale in effect
   * when widget i was queued.
   */
  @NotNull private final List<Widget<?>> queuedElements = new ObjectArrayList<>();
  @NotNull private final FloatArrayList queuedScales = new FloatArrayList();
  /**
   * Scratch objects reused on every vertex and text call, so their contents are only valid until
   * the next call.
   */
  @NotNull private final Vector3f tmpVector = new Vector3f();
  @NotNull private final Matrix4f tmpMatrix = new Matrix4f();
  private GuiGraphics guiGraphics;
  private PoseStack poseStack;
  private Font font;
  /**
   * The theme captured in begin(), which the toPixelColor methods use to resolve colours.
   */
  private Theme mainBuffers;
  private double originX;
  private double originY;
  /**
   * Seconds since the previous frame, as the overlay measured it.
   */
  private float deltaTime;
  private float guiScaleFactor;
  /**
   * The window's GUI scale, which snapToPixel uses to round coordinates to real pixels.
   */
  private float windowGuiScale;
  private float opacityScale = 1.0F;
  /**
   * True while drainQueue runs. enqueue then refuses, so the queue cannot grow while it is being
   * iterated and queued widgets cannot re-queue themselves.
   */
  private boolean queueing;
  /**
   * Set by every batched draw and cleared by flush() and prepareForFlush(), so flushing with
   * nothing drawn costs nothing.
   */
  private boolean dirty;

  //--- Lifecycle ---------------------------------------------------------

  void begin(
          @NotNull GuiGraphics guiGraphics,
          double mouseX, double mouseY,
          float deltaTime
  ) {
    // Runs at the start of each frame. It resets opacity to 1 and empties every stack and the
    // queue, so an unbalanced push from an earlier frame does not carry over.
    Minecraft mc = Minecraft.getInstance();
    this.guiGraphics = guiGraphics;
    this.poseStack   = guiGraphics.pose();
    this.font        = mc.font;
    this.mainBuffers = Theme.getCurrent();
    this.originX = mouseX;
    this.originY  = mouseY;
    this.deltaTime = deltaTime;
    this.guiScaleFactor      = ThemeColors.getGuiScaleFactor();
    this.windowGuiScale      = (float) mc.getWindow().getGuiScale();
    this.opacityScale        = 1.0F;
    this.scaleStack.clear();
    this.scissorBounds.clear();
    this.scissorEnabled.clear();
    this.queuedElements.clear();
    this.queuedScales.clear();
    this.dirty = false;
  }

  /**
   * Delegates to flush(), which already checks the dirty flag itself.
   */
  void flushIfDirty() {
    flush();
  }

  /**
   * Flushes all batched draw calls if anything was drawn since the last flush.
   * Called before scissor and blend state changes to keep draw ordering.
   */
  public void flush() {
    if (!this.dirty) return;
    this.dirty = false;
    this.guiGraphics.flush();
  }

  boolean enqueue(@NotNull Widget<?> widget) {
    // Returning false tells the caller the widget was not queued.
    if (this.queueing) return false;
    this.queuedElements.add(widget);
    // Stores the full effective opacity at enqueue time, such as 0.5 for a widget inside a
    // half-faded parent.
    this.queuedScales.add(this.opacityScale);
    return true;
  }

  void drainQueue() {
    // The loop re-reads size() on each pass. Because enqueue refuses while queueing is true, that
    // size stays fixed during the drain.
    this.queueing = true;
    for (int i = 0; i < this.queuedElements.size(); i++) {
      // Multiplies the stored scale into the current one. A widget queued at 0.5 and drained at
      // scale 1 draws at 0.5, and drained at 0.8 it draws at 0.4.
      pushScale(this.queuedScales.getFloat(i));
      this.queuedElements.get(i).renderQueued(this);
      popScale();
    }
    this.queueing = false;
  }

  /**
   * Returns the live list itself, so changes made by the caller affect the queue.
   */
  @NotNull List<Widget<?>> getQueuedElements() {
    return this.queuedElements;
  }

  //--- Getters -----------------------------------------------------------

  public @NotNull GuiGraphics getGuiGraphics() { return this.guiGraphics; }
  public @NotNull PoseStack getPoseStack() { return this.poseStack; }
  public @NotNull Font getFont() { return this.font; }
  public @NotNull Theme getMainBuffers() { return this.mainBuffers; }
  public double getOriginX() { return this.originX; }
  public double getOriginY() { return this.originY; }
  /**
   * Read from ThemeColors on each call rather than captured in begin().
   */
  public float getPartialTick() { return ThemeColors.getPartialTick(); }
  public float getDeltaTime() { return this.deltaTime; }
  /** The UI clock in ticks (see ThemeColors.getAnimationTime). */
  public float getTime() { return ThemeColors.getAnimationTime(); }
  public float getTicks() { return getTime(); }
  public float getGuiScaleFactor() { return this.guiScaleFactor; }
  public float getAnimationTime() { return ThemeColors.getAnimationTime(); }

  //--- Color / scale helpers ---------------------------------------------

  public int toPixelColor(@NotNull ColorValue color) {
    // Resolves the colour against the frame's theme, then scales its alpha by the current opacity
    // scale.
    return ColorValue.applyOpacity(color.resolve(this.mainBuffers), this.opacityScale);
  }

  public int toPixelColor(@NotNull ThemeColor color) {
    return ColorValue.applyOpacity(this.mainBuffers.getColor(color), this.opacityScale);
  }

  public float snapToPixel(float v) {
    // Rounds to the nearest device pixel. With a GUI scale of 2, 10.3 becomes round(20.6) = 21,
    // divided by 2 gives 10.5.
    return Math.round(v * this.windowGuiScale) / this.windowGuiScale;
  }

  public float getOpacityScale() { return this.opacityScale; }
  /** The pointer's x (the canvas origin); screens scale it by their width for a slight parallax. */
  public double getOffsetX() { return this.originX; }
  /**
   * The opacity the enclosing widgets give, leaving out the one now drawing (a fade-in's progress),
   * so a widget may read it while setting its own alpha.
   */
  public float getHoverAmount() { return this.scaleStack.isEmpty() ? this.opacityScale : this.scaleStack.topFloat(); }

  public void pushScale(float scale) {
    // Each push needs a matching popScale. Nested pushes multiply, so 0.5 inside 0.5 gives 0.25.
    this.scaleStack.push(this.opacityScale);
    this.opacityScale *= scale;
  }

  public void popScale() {
    // Restores the saved value instead of dividing, so even a scale of 0 is undone exactly.
    this.opacityScale = this.scaleStack.popFloat();
  }

  //--- Scissor stack -----------------------------------------------------

  public void pushScissor(float x, float y, float w, float h) { pushScissor(x, y, w, h, false); }

  public void pushScissor(float x, float y, float w, float h, boolean stencil) {
    // Submits earlier geometry first so it is drawn under the previous clip, not the new one.
    flush();
    float nx = x, ny = y;
    float nr = x + w, nb = y + h;
    int sz = this.scissorBounds.size();
    // Intersects with the current top entry. With a top of (0,0,100,100), pushing x=50, y=50,
    // w=100, h=100 stores (50,50,100,100).
    if (sz >= STACK_STRIDE) {
      nx = Math.max(nx, this.scissorBounds.getFloat(sz - 4));
      ny = Math.max(ny, this.scissorBounds.getFloat(sz - 3));
      nr = Math.min(nr, this.scissorBounds.getFloat(sz - 2));
      nb = Math.min(nb, this.scissorBounds.getFloat(sz - 1));
    }
    this.scissorBounds.add(nx);
    this.scissorBounds.add(ny);
    // Right and bottom are clamped to at least left and top, so a disjoint rect becomes zero-size
    // rather than inverted. With a top of (0,0,10,10), pushing x=20, w=5 gives right = max(20,
    // min(25,10)) = 20.
    this.scissorBounds.add(Math.max(nx, nr));
    this.scissorBounds.add(Math.max(ny, nb));
    this.scissorEnabled.add(stencil);
    // The stencil path gets width and height clamped at 0. The scissor path floors left and top
    // and ceils right and bottom, so partly covered pixels stay inside the clip.
    if (stencil) ThemeColors.pushStencil(this.guiGraphics, nx, ny, Math.max(0.0F, nr - nx), Math.max(0.0F, nb - ny));
    else this.guiGraphics.enableScissor(Mth.floor(nx), Mth.floor(ny), Mth.ceil(Math.max(nx, nr)), Mth.ceil(Math.max(ny, nb)));
  }

  public void popScissor() {
    flush();
    // Drops the top four floats, so pops have to pair with pushes. The removed flag picks a
    // stencil pop or a scissor disable.
    this.scissorBounds.size(this.scissorBounds.size() - STACK_STRIDE);
    if (this.scissorEnabled.removeBoolean(this.scissorEnabled.size() - 1)) ThemeColors.popStencil(this.guiGraphics);
    else this.guiGraphics.disableScissor();
  }

  public boolean isScissorCulled(float x, float y, float w, float h) {
    int sz = this.scissorBounds.size();
    // With no scissor pushed, nothing is culled.
    if (sz < STACK_STRIDE) return false;
    // Culled only when the rect lies wholly outside the top clip, and touching an edge counts as
    // outside: x + w equal to the left bound is culled.
    return x + w <= this.scissorBounds.getFloat(sz - 4)
            || y + h <= this.scissorBounds.getFloat(sz - 3)
            || x >= this.scissorBounds.getFloat(sz - 2)
            || y >= this.scissorBounds.getFloat(sz - 1);
  }

  //--- Fills -------------------------------------------------------------

  public void fillRect(float x, float y, float w, float h, int color) {
    // Skips colours whose top (alpha) byte is zero.
    if (color >>> 24 == 0) return;
    // Both corners are snapped, so a thin rect can collapse. At GUI scale 1, x=0 with w=0.2 snaps
    // both edges to 0 and nothing is drawn.
    float x0 = snapToPixel(x), y0 = snapToPixel(y);
    float x1 = snapToPixel(x + w), y1 = snapToPixel(y + h);
    if (x1 <= x0 || y1 <= y0) return;
    fillQuad(x0, y0, x1, y1, color, color);
  }

  /**
   * ctl colours the top two vertices and cbl the bottom two. The vertices go top-left,
   * bottom-left, bottom-right, top-right.
   */
  private void fillQuad(float x0, float y0, float x1, float y1, int ctl, int cbl) {
    Matrix4f m = this.poseStack.last().pose();
    VertexConsumer vc = this.guiGraphics.bufferSource().getBuffer(RenderType.gui());
    vertex(vc, m, x0, y0).setColor(ctl);
    vertex(vc, m, x0, y1).setColor(cbl);
    vertex(vc, m, x1, y1).setColor(cbl);
    vertex(vc, m, x1, y0).setColor(ctl);
    this.dirty = true;
  }

  private @NotNull VertexConsumer vertex(@NotNull VertexConsumer vc, @NotNull Matrix4f m, float x, float y) {
    // Transforms the point by the current pose into tmpVector, so the vertex is added with its
    // pose already applied.
    Vector3f v = m.transformPosition(x, y, 0.0F, this.tmpVector);
    return vc.addVertex(v.x(), v.y(), v.z());
  }

  /**
   * Fills the rect scaled by the factor about its centre.
   */
  public void fillScaledRect(float x, float y, float w, float h, float scale, int color) {
    // Shrinks about the centre. With w=100 and scale 0.8, x moves in by 10 and the width becomes
    // 80.
    fillRect(x + w * (1.0F - scale) / 2.0F, y + h * (1.0F - scale) / 2.0F, w * scale, h * scale, color);
  }

  /**
   * Unlike fillRect there is no alpha check here, since one end of the gradient can be transparent
   * while the other is not.
   */
  public void fillGradientVertical(float x, float y, float w, float h, int ctl, int cbl) {
    float x0 = snapToPixel(x), y0 = snapToPixel(y);
    float x1 = snapToPixel(x + w), y1 = snapToPixel(y + h);
    if (x1 <= x0 || y1 <= y0) return;
    fillQuad(x0, y0, x1, y1, ctl, cbl);
  }

  public void fillGradientHorizontal(float x, float y, float w, float h, int cl, int cr) {
    float x0 = snapToPixel(x), y0 = snapToPixel(y);
    float x1 = snapToPixel(x + w), y1 = snapToPixel(y + h);
    if (x1 <= x0 || y1 <= y0) return;
    Matrix4f m = this.poseStack.last().pose();
    VertexConsumer vc = this.guiGraphics.bufferSource().getBuffer(RenderType.gui());
    // Both left vertices take cl and both right vertices take cr, so the colour changes across the
    // width.
    vertex(vc, m, x0, y0).setColor(cl);
    vertex(vc, m, x0, y1).setColor(cl);
    vertex(vc, m, x1, y1).setColor(cr);
    vertex(vc, m, x1, y0).setColor(cr);
    this.dirty = true;
  }

  //--- Post-processing effects -------------------------------------------

  /**
   * Flushes queued draws and disables blend/depth state before
   * drawing a screen effect.
   */
  public void disableGuiState() {
    // Submits the pending batch, turns off blend and depth test, then draws the blur through
    // ThemeColors at the GUI scale factor.
    prepareForFlush();
    ThemeColors.drawBlur(Minecraft.getInstance(), this.guiScaleFactor);
  }

  public void blurBackground(int pixels) {
    // The same as disableGuiState, with the pixels argument passed through to drawBlur.
    prepareForFlush();
    ThemeColors.drawBlur(Minecraft.getInstance(), this.guiScaleFactor, pixels);
  }

  private void prepareForFlush() {
    // Flushes even when the dirty flag is clear, unlike flush().
    this.dirty = false;
    this.guiGraphics.flush();
    RenderSystem.disableBlend();
    RenderSystem.disableDepthTest();
  }

  //--- Outlines / lines --------------------------------------------------

  public void drawOutline(float x, float y, float w, float h, float r, int color) {
    // The top and bottom bars span the full width, and the side bars fill only the gap between
    // them so corners are not drawn twice. With h=10 and r=2, the sides start at y+2 and are 6
    // tall.
    fillRect(x, y, w, r, color);
    fillRect(x, y + h - r, w, r, color);
    fillRect(x, y + r, r, h - r * 2.0F, color);
    fillRect(x + w - r, y + r, r, h - r * 2.0F, color);
  }

  public void drawLine(float x1, float y1, float x2, float y2, float thickness, int color) {
    if (color >>> 24 == 0) return;
    float dx = x2 - x1, dy = y2 - y1;
    float length = (float) Math.sqrt(dx * dx + dy * dy);
    // A zero-length line has no direction, so nothing is drawn.
    if (length <= 0.0F) return;
    // Moves to the start point, rotates the x axis onto the line with atan2, and shifts up by half
    // the thickness so the quad is centred on the line. Push and pop keep the rotation from
    // affecting later draws.
    this.poseStack.pushPose();
    this.poseStack.translate(x1, y1, 0.0F);
    this.poseStack.mulPose(Axis.ZP.rotation((float) Math.atan2(dy, dx)));
    this.poseStack.translate(0.0F, -thickness / 2.0F, 0.0F);
    // Goes straight to fillQuad, so a line's ends are not pixel-snapped.
    fillQuad(0.0F, 0.0F, length, thickness, color, color);
    this.poseStack.popPose();
  }

  //--- Textures / triangles ----------------------------------------------

  public void drawImage(@NotNull ResourceLocation tex, float x, float y, float w, float h, int tint) {
    drawImage(tex, x, y, w, h, 0.0F, 0.0F, 1.0F, 1.0F, tint);
  }

  public void drawImage(@NotNull ResourceLocation tex, float x, float y, float w, float h, float u0, float v0, float u1, float v1, int tint) {
    // Skips a fully transparent tint and a zero or negative size.
    if (tint >>> 24 == 0 || w <= 0.0F || h <= 0.0F) return;
    float x0 = snapToPixel(x), y0 = snapToPixel(y);
    // Only the origin is snapped. The size is added unchanged, so the image keeps its exact width
    // and height.
    float x1 = x0 + w, y1 = y0 + h;
    Matrix4f m = this.poseStack.last().pose();
    // Each texture gets its own cached render type, so the batch switches buffers when the texture
    // changes.
    VertexConsumer vc = this.guiGraphics.bufferSource().getBuffer(UiImageRenderType.getRenderType(tex));
    vertex(vc, m, x0, y0).setUv(u0, v0).setColor(tint);
    vertex(vc, m, x0, y1).setUv(u0, v1).setColor(tint);
    vertex(vc, m, x1, y1).setUv(u1, v1).setColor(tint);
    vertex(vc, m, x1, y0).setUv(u1, v0).setColor(tint);
    this.dirty = true;
  }

  public void drawTriangle(float ax, float ay, float bx, float by, float cx, float cy, int color) {
    if (color >>> 24 == 0) return;
    // The triangle is drawn at once through the Tesselator, so pending batched geometry is flushed
    // first to keep draw order.
    flush();
    RenderSystem.enableBlend();
    RenderSystem.defaultBlendFunc();
    // Culling is off so the triangle shows whichever way its points wind. Afterwards cull is
    // re-enabled and blend disabled, whatever they were before.
    RenderSystem.disableCull();
    RenderSystem.setShader(GameRenderer::getPositionColorShader);
    Matrix4f m = this.poseStack.last().pose();
    BufferBuilder buf = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
    buf.addVertex(m, ax, ay, 0.0F).setColor(color);
    buf.addVertex(m, bx, by, 0.0F).setColor(color);
    buf.addVertex(m, cx, cy, 0.0F).setColor(color);
    BufferUploader.drawWithShader(buf.buildOrThrow());
    RenderSystem.enableCull();
    RenderSystem.disableBlend();
  }

  //--- Text --------------------------------------------------------------

  /**
   * Draws text at a pixel-snapped position, scaled by the given factor.
   * Nearly transparent colors are skipped.
   */
  public void drawText(@NotNull FormattedCharSequence text, float x, float y, float scale, int color, boolean shadow) {
    // Skips alpha values of 0 to 3 out of 255.
    if (color >>> 24 < 4) return;
    // Copies the pose into tmpMatrix so the pose stack is left unchanged. The scale is applied
    // after the snapped translation, so only glyph size scales and the position stays on the pixel
    // grid.
    Matrix4f m = this.tmpMatrix.set(this.poseStack.last().pose())
            .translate(snapToPixel(x), snapToPixel(y), 0.0F)
            .scale(scale, scale, 1.0F);
    // Drawn at 0,0 because the position is already in the matrix, with no background colour and
    // full-bright light.
    this.font.drawInBatch(text, 0.0F, 0.0F, color, shadow, m,
            this.guiGraphics.bufferSource(), Font.DisplayMode.NORMAL,
            0, LightTexture.FULL_BRIGHT);
    this.dirty = true;
  }
}
