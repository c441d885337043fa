/*
 * Client-side controls and drawing for the region wand, used only in creative mode while the wand
 * is in either hand. A left-click attack or a middle-button press is passed to
 * CreativeTools.MarkerManager and then cancelled, so the game never handles it. Every client tick
 * tells the manager whether the tool is held, whatever the game mode. Each frame, after particles,
 * the player's selection is drawn: a box between two points in AABB mode, otherwise an upright
 * prism over the boundary points. A label showing the mode is drawn at screen centre. While a
 * handle is hovered, a dragged copy of the selection is drawn in place of the real one. Three
 * static fields cache the XZ polygon between frames.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.RegionSelection;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FastColor;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side input handling and rendering for the creative region marker tool.
 * Renders wireframe boxes and polygon prisms using shared {@link CreativeTools.MarkerManager} state.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class CreativeMarkerRenderer {

    // ========== Style Constants ==========

    private static final float FAINT_ALPHA = 0.15f;
    private static final float FULL_OPACITY = 1.0f;
    private static final float LINE_WIDTH = 1.5f;
    private static final double UNIT_SIZE = 1.0;
    private static final float MIN_ALPHA = 0.30f;
    private static final float HALF_ALPHA = 0.50f;
    private static final float SELECTED_ALPHA = 0.35f;
    private static final float HOVER_ALPHA = 0.15f;
    /**
     * The boundary prism reaches this far below the lowest point and MARGIN_HIGH above the
     * highest.
     */
    private static final double MARGIN_LOW = 2.0;
    private static final double MARGIN_HIGH = 10.0;

    /**
     * Base style with line width 1.0 and alpha 0.30; each draw call adds its own colour, outline
     * and fade to it.
     */
    private static final GuiRenderUtil.RenderStyle DEFAULT_STYLE = GuiRenderUtil.RenderStyle.builder()
            .lineWidth(UNIT_SIZE).alpha(MIN_ALPHA);

    // Caching
    private static @Nullable Polygon2D cachedPolygon = null;
    /**
     * The cache key is the selection object's identity, compared with != rather than equals,
     * together with the revision it had when the polygon was built.
     */
    private static @Nullable RegionSelection cachedSelection = null;
    private static int cachedVersion = 0;

    /**
     * Holds only static event handlers and is never instantiated.
     */
    private CreativeMarkerRenderer() {}

    // ========== Input Handling ==========

    private static boolean isHoldingTool(@NotNull Player player) {
        // The wand counts in either the main hand or the offhand.
        Item regionWand = ItemRegistry.REGION_WAND.get();
        return player.getMainHandItem().getItem() == regionWand || player.getOffhandItem().getItem() == regionWand;
    }

    /**
     * Only the attack binding is handled. Turning off the swing and cancelling the event stop the
     * normal arm swing and attack, so a left click only edits markers.
     */
    @SubscribeEvent
    public static void onInteractionKey(@NotNull InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isAttack()) {
            return;
        }

        Player player = Minecraft.getInstance().player;
        if (player == null || !player.isCreative()) {
            return;
        }

        if (!isHoldingTool(player)) {
            return;
        }

        CreativeTools.MarkerManager.handleLeftClick(player);
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    /**
     * Only the press of the middle button is handled; a release or any other button falls through.
     * Cancelling the Pre event keeps the press from reaching the game's own handling.
     */
    @SubscribeEvent
    public static void onMouseButton(@NotNull InputEvent.MouseButton.Pre event) {
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_MIDDLE) {
            return;
        }

        if (event.getAction() != GLFW.GLFW_PRESS) {
            return;
        }

        Player player = Minecraft.getInstance().player;
        if (player == null || !player.isCreative()) {
            return;
        }

        if (!isHoldingTool(player)) {
            return;
        }

        CreativeTools.MarkerManager.handleMiddleClick(player);
        event.setCanceled(true);
    }

    /**
     * Runs even when the player is not in creative or not holding the tool, so the manager can
     * react to the tool being put away.
     */
    @SubscribeEvent
    public static void onClientTick(@NotNull ClientTickEvent.Post event) {
        Player player = Minecraft.getInstance().player;
        if (player == null) {
            return;
        }

        CreativeTools.MarkerManager.tick(player, isHoldingTool(player));
    }

    // ========== Rendering ==========

    @SubscribeEvent
    public static void onRenderLevel(@NotNull RenderLevelStageEvent event) {
        // The event fires once per render stage, so this guard makes the markers draw once per
        // frame, after particles.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        if (player == null || !player.isCreative()) {
            return;
        }

        if (!isHoldingTool(player)) {
            return;
        }

        RegionSelection selection = CreativeTools.MarkerManager.getSelection(player);
        if (selection == null) {
            return;
        }

        Camera camera = mc.gameRenderer.getMainCamera();

        // A new stack is seeded with the event's current pose, and the camera transform from
        // GuiRenderUtil is added on top, which leaves the event's own stack unchanged.
        PoseStack poseStack = new PoseStack();
        poseStack.mulPose(event.getPoseStack().last().pose());
        GuiRenderUtil.applyCameraTransform(camera, poseStack);

        int lineColor = selection.getMode().displayColor();

        CreativeTools.MarkerManager.MarkerHandle hovered = CreativeTools.MarkerManager.getHoveredHandle();
        RegionSelection displaySelection = selection;
        // The preview is a copy of the selection, so dragging it to the ghost position never
        // changes the real selection. Only the copy is drawn, with a half-alpha marker and line
        // from the handle's old spot to the ghost.
        if (hovered != null) {
            Vec3 ghostPosition = CreativeTools.MarkerManager.getHandlePosition(player, hovered);

            RegionSelection preview = new RegionSelection();
            preview.copyFrom(selection);
            hovered.drag(preview, ghostPosition);
            displaySelection = preview;

            Vec3 originalPosition = hovered.getPosition(selection);
            if (originalPosition != null) {
                renderPoint(mc, poseStack, originalPosition, lineColor, HALF_ALPHA);
                GuiRenderUtil.drawLine(camera, poseStack, originalPosition, ghostPosition, LINE_WIDTH, lineColor, lineColor, HALF_ALPHA);
            }
        }

        // Any mode other than AABB is drawn as a boundary prism. There a hovered handle only
        // counts as dragging, which forces the polygon to be rebuilt and hides the snap lines.
        if (selection.getMode() == RegionSelection.ShapeMode.AABB) {
            renderSelection(mc, camera, poseStack, player, displaySelection, lineColor, hovered);
        } else {
            renderBoundary(mc, camera, poseStack, player, displaySelection, lineColor, hovered != null);
        }
    }

    /**
     * Draws each set corner, then a box and an optional face highlight. Passing pos1 and pos2
     * straight to AABB orders their coordinates, so either corner may be the larger.
     */
    private static void renderSelection(@NotNull Minecraft mc,
                                        @NotNull Camera camera,
                                        @NotNull PoseStack poseStack,
                                        @NotNull Player player,
                                        @NotNull RegionSelection selection,
                                        int lineColor,
                                        @Nullable CreativeTools.MarkerManager.MarkerHandle hovered) {
        Vec3 pos1 = selection.getPos1();
        Vec3 pos2 = selection.getPos2();

        if (pos1 != null) {
            renderPoint(mc, poseStack, pos1, lineColor, FULL_OPACITY);
        }
        if (pos2 != null) {
            renderPoint(mc, poseStack, pos2, lineColor, FULL_OPACITY);
        }

        AABB aabb;
        float fadeAlpha;
        // Both points give the final box at full fade. With one point, the box stretches from it
        // to the player's eye position at half fade, so it follows the view while the second point
        // is placed. With no points, nothing is drawn.
        if (pos1 != null && pos2 != null) {
            aabb = new AABB(pos1, pos2);
            fadeAlpha = FULL_OPACITY;
        } else if (pos1 != null || pos2 != null) {
            Vec3 singlePoint = pos1 != null ? pos1 : pos2;
            Vec3 target = CreativeTools.MarkerManager.getEyePosition(player);
            aabb = new AABB(singlePoint, target);
            fadeAlpha = HALF_ALPHA;
        } else {
            return;
        }

        // Faint fill at 0.15 alpha, plus an opaque outline 1.5 wide.
        GuiRenderUtil.drawBox(camera, poseStack, aabb, DEFAULT_STYLE.color(lineColor, FAINT_ALPHA).outline(lineColor, FULL_OPACITY, LINE_WIDTH).fade(fadeAlpha));

        // A face being dragged is shown at 0.35 alpha. Otherwise, for a complete box only, the
        // face of whatever handle findHandleFor returns for the player is shown at the fainter
        // 0.15 as a hint.
        if (hovered != null && hovered.getFace() != null) {
            renderFace(poseStack, aabb, hovered.getFace(), lineColor, SELECTED_ALPHA);
        } else if (pos1 != null && pos2 != null) {
            CreativeTools.MarkerManager.MarkerHandle proximityHandle = CreativeTools.MarkerManager.findHandleFor(player, selection);
            if (proximityHandle != null && proximityHandle.getFace() != null) {
                renderFace(poseStack, aabb, proximityHandle.getFace(), lineColor, HOVER_ALPHA);
            }
        }
    }

    /**
     * Draws a marker at every point. Two or more points also get a prism over their XZ outline,
     * from 2 below the lowest point to 10 above the highest. For points at y 64 and 70 that is y
     * 62 to 80.
     */
    private static void renderBoundary(@NotNull Minecraft mc,
                                       @NotNull Camera camera,
                                       @NotNull PoseStack poseStack,
                                       @NotNull Player player,
                                       @NotNull RegionSelection selection,
                                       int lineColor,
                                       boolean isDragging) {
        ObjectList<Vec3> points = selection.getPoints();
        if (points.isEmpty()) {
            return;
        }

        // These start values are always replaced, because the list was checked to be non-empty.
        double minY = Double.MAX_VALUE;
        double maxY = -Double.MAX_VALUE;

        for (Vec3 point : points) {
            renderPoint(mc, poseStack, point, lineColor, FULL_OPACITY);
            minY = Math.min(minY, point.y);
            maxY = Math.max(maxY, point.y);
        }

        if (points.size() >= 2) {
            Polygon2D polygon = getPolygon(selection, isDragging);

            double boxMinY = minY - MARGIN_LOW;
            double boxMaxY = maxY + MARGIN_HIGH;

            GuiRenderUtil.drawPrism(camera, poseStack, polygon, boxMinY, boxMaxY, DEFAULT_STYLE.color(lineColor, FAINT_ALPHA).outline(lineColor, FULL_OPACITY, LINE_WIDTH).fade(FULL_OPACITY));
        }

        // While not dragging, and when the selection reports a snap target, a half-alpha line runs
        // from it to the eye. With two or more points a second line runs from the eye to the first
        // point, previewing how the outline closes.
        Vec3 proximitySnap = selection.getProximitySnap();
        if (proximitySnap != null && !isDragging) {
            Vec3 eyePos = CreativeTools.MarkerManager.getEyePosition(player);

            GuiRenderUtil.drawLine(camera, poseStack, proximitySnap, eyePos, LINE_WIDTH, lineColor, lineColor, HALF_ALPHA);

            Vec3 firstPoint = points.getFirst();
            if (points.size() >= 2) {
                GuiRenderUtil.drawLine(camera, poseStack, eyePos, firstPoint, LINE_WIDTH, lineColor, lineColor, HALF_ALPHA);
            }
        }
    }

    /**
     * Draws a wireframe cube 0.4 across centred on the point. Only the colour's red, green and
     * blue channels are used, scaled to the 0 to 1 range; opacity comes from the alpha argument.
     * Lines go into the client's shared buffer source under the lines render type.
     */
    private static void renderPoint(@NotNull Minecraft mc,
                                    @NotNull PoseStack poseStack,
                                    @NotNull Vec3 point,
                                    int color,
                                    float alpha) {
        double size = 0.2;
        AABB pointBox = new AABB(
                point.x - size, point.y - size, point.z - size,
                point.x + size, point.y + size, point.z + size
        );

        float r = FastColor.ARGB32.red(color) / 255F;
        float g = FastColor.ARGB32.green(color) / 255F;
        float b = FastColor.ARGB32.blue(color) / 255F;

        MultiBufferSource.BufferSource bufferSource = mc.renderBuffers().bufferSource();
        VertexConsumer vc = bufferSource.getBuffer(RenderType.lines());

        LevelRenderer.renderLineBox(poseStack, vc, pointBox, r, g, b, alpha);
    }

    /**
     * Fills the side of the box that faces the given direction: WEST and EAST sit at min and max
     * X, DOWN and UP at min and max Y, NORTH and SOUTH at min and max Z. Each quad's four corners
     * run in order around that face.
     */
    private static void renderFace(@NotNull PoseStack poseStack,
                                   @NotNull AABB aabb,
                                   @NotNull Direction face,
                                   int color,
                                   float alpha) {
        double minX = aabb.minX;
        double minY = aabb.minY;
        double minZ = aabb.minZ;
        double maxX = aabb.maxX;
        double maxY = aabb.maxY;
        double maxZ = aabb.maxZ;

        switch (face) {
            case WEST -> GuiRenderUtil.drawQuad(poseStack,
                    minX, minY, minZ, minX, maxY, minZ,
                    minX, maxY, maxZ, minX, minY, maxZ,
                    color, alpha);
            case EAST -> GuiRenderUtil.drawQuad(poseStack,
                    maxX, minY, minZ, maxX, maxY, minZ,
                    maxX, maxY, maxZ, maxX, minY, maxZ,
                    color, alpha);
            case DOWN -> GuiRenderUtil.drawQuad(poseStack,
                    minX, minY, minZ, maxX, minY, minZ,
                    maxX, minY, maxZ, minX, minY, maxZ,
                    color, alpha);
            case UP -> GuiRenderUtil.drawQuad(poseStack,
                    minX, maxY, minZ, maxX, maxY, minZ,
                    maxX, maxY, maxZ, minX, maxY, maxZ,
                    color, alpha);
            case NORTH -> GuiRenderUtil.drawQuad(poseStack,
                    minX, minY, minZ, maxX, minY, minZ,
                    maxX, maxY, minZ, minX, maxY, minZ,
                    color, alpha);
            case SOUTH -> GuiRenderUtil.drawQuad(poseStack,
                    minX, minY, maxZ, maxX, minY, maxZ,
                    maxX, maxY, maxZ, minX, maxY, maxZ,
                    color, alpha);
        }
    }

    /**
     * Rebuilds the polygon when forced, when nothing is cached, when a different selection object
     * is passed, or when the revision changed. Otherwise the last one is reused. Points are
     * projected onto the XZ plane, dropping Y and casting to float. While dragging, the preview is
     * a new object every frame, so it is rebuilt each time. The first frame after dragging
     * rebuilds again, because the real selection differs from the cached preview.
     */
    private static @NotNull Polygon2D getPolygon(@NotNull RegionSelection selection, boolean forceRecreate) {
        if (forceRecreate || CreativeMarkerRenderer.cachedPolygon == null ||
                CreativeMarkerRenderer.cachedSelection != selection ||
                CreativeMarkerRenderer.cachedVersion != selection.getRevision()) {

            Polygon2D renderPoly = new Polygon2D();
            for (Vec3 p : selection.getPoints()) {
                renderPoly.addVertex(new Vec2((float) p.x, (float) p.z));
            }
            CreativeMarkerRenderer.cachedPolygon = renderPoly;
            CreativeMarkerRenderer.cachedSelection = selection;
            CreativeMarkerRenderer.cachedVersion = selection.getRevision();
        }

        return CreativeMarkerRenderer.cachedPolygon;
    }

    /**
     * Builds the label and draws it centred horizontally, 12 GUI pixels below the vertical middle,
     * in the mode's colour. A boundary with four points while a point is dragged reads "Mode:
     * <name> (4 points) - moving point".
     */
    @SubscribeEvent
    public static void onRenderGui(@NotNull RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;

        if (player == null || !player.isCreative()) {
            return;
        }

        if (!isHoldingTool(player)) {
            return;
        }

        RegionSelection selection = CreativeTools.MarkerManager.getSelection(player);
        if (selection == null) {
            return;
        }

        RegionSelection.ShapeMode mode = selection.getMode();
        StringBuilder modeText = new StringBuilder("Mode: ").append(mode.displayName());

        if (mode == RegionSelection.ShapeMode.BOUNDARY) {
            modeText.append(" (").append(selection.getPoints().size()).append(" points)");
        }

        CreativeTools.MarkerManager.MarkerHandle hovered = CreativeTools.MarkerManager.getHoveredHandle();
        if (hovered != null) {
            // A FACE handle reads as moving a face; any other handle type reads as moving a point.
            modeText.append(hovered.getType() == CreativeTools.MarkerManager.MarkerHandle.HandleType.FACE ? " - moving face" : " - moving point");
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();

        int centerX = screenWidth / 2;
        int y = (screenHeight / 2) + 12;

        guiGraphics.drawCenteredString(mc.font, Component.literal(modeText.toString()), centerX, y, mode.displayColor());
    }
}
