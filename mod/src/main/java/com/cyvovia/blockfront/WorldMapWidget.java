/*
 * Draws a scrolling world map panel with markers on it and eases the view toward a chosen marker.
 * init fills the marker list, and tick must run after it. Each tick moves the view position part
 * of the way toward the target marker and keeps the old position. render blends the old and new
 * positions by partialTick and shifts the pose so that point sits at the panel's centre. It then
 * draws the map, the marker links and the markers in that order.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec2;

public class WorldMapWidget extends ScreenPanel {

    /**
     * Filled by init. tick reads index 0, so a tick before init would fail on the empty list.
     */
    private final List<MapMarker> markers = new ObjectArrayList<>();

    private MapMarker target = null;
    private Vec2 position = new Vec2(0f, 0f);
    /**
     * Snapshot of position from the start of the latest tick; render interpolates between it and
     * position.
     */
    private Vec2 previousPosition = new Vec2(0f, 0f);

    public WorldMapWidget(int posX, int posY, int width, int height, Screen screen) {
        super(posX, posY, width, height, screen);
    }

    @Override
    public void init(@Nonnull Minecraft minecraft) {
        super.init(minecraft);

        MapMarker head;
        // The assignment inside add keeps a reference to the first marker so the second can link
        // to it. Both markers sit at (50, 50).
        this.markers.add(head = new MapMarker(new Vec2(50, 50), "Test Position", "point_green"));
        this.markers.add(new MapMarker(new Vec2(50, 50), "Test Position 2", "point_yellow").linkTo(head));
    }

    @Override
    public void tick(Minecraft minecraft) {
        super.tick(minecraft);

        // Taken before the move so that the two positions span exactly one tick of motion.
        this.previousPosition = new Vec2(this.position.x, this.position.y);

        if (this.target != null) {
            Vec2 targetPos = this.target.getPosition();
            // Each tick closes 60% of the remaining gap. For example, from 0 toward 50 the
            // position goes 30, 42, 46.8, so it approaches the target without overshooting.
            float posX = Mth.lerp(0.60f, this.position.x, targetPos.x);
            float posY = Mth.lerp(0.60f, this.position.y, targetPos.y);
            this.position = new Vec2(posX, posY);
        }

        // With roughly a 10% chance per tick, the first marker becomes the target. Nothing here
        // sets the target back to null.
        if (Math.random() < 0.1f) {
            this.target = this.markers.get(0);
        }
    }

    @Override
    public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(minecraft, graphics, mouseX, mouseY, partialTick);

        PoseStack pose = graphics.pose();
        int width = 1024;
        int height = 512;
        float x = VectorUtil.lerpFloat(this.position.x, this.previousPosition.x, partialTick);
        float y = VectorUtil.lerpFloat(this.position.y, this.previousPosition.y, partialTick);

        pose.pushPose();
        {
            // A map point at (posX + x, posY + y) ends up at the panel's centre, so the view
            // follows position.
            pose.translate(-x + (float) this.width / 2, -y + (float) this.height / 2, 0);
            RenderUtil.drawRect(graphics, this.posX, this.posY, this.width, this.height);
            GuiRenderUtil.drawTexture(graphics.pose(), graphics, ResourceLocations.bfLocation("textures/gui/worldmap/map.png"), this.posX, this.posY, 1024.0F, 512.0F);

            // render marker links
            for (MapMarker marker : this.markers) marker.renderLink(minecraft, pose, this.posX, this.posY, partialTick);

            // render markers
            for (MapMarker marker : this.markers) marker.renderMarker(graphics, this.posX, this.posY);
        }
        // Queued draws are submitted while the translated pose is still pushed. The matching
        // popPose then restores the caller's pose.
        graphics.flush();
        pose.popPose();
    }

    /**
     * Marker positions are offsets from the panel origin. Markers form a singly linked chain
     * through next.
     */
    public static class MapMarker {
        private final Vec2 position;
        private final ResourceLocation texture;
        private final String name;
        private MapMarker next = null;

        public MapMarker(Vec2 position, String name, String texture) {
            this.position = position;
            this.name = name;
            // A short texture name such as "point_green" resolves to
            // textures/gui/worldmap/point_green.png.
            this.texture = ResourceLocations.bfLocation("textures/gui/worldmap/" + texture + ".png");
        }

        /**
         * Returns this, so a marker can be built, linked and added in one expression.
         */
        public MapMarker linkTo(MapMarker marker) {
            this.next = marker;
            return this;
        }

        public void renderLink(Minecraft minecraft, PoseStack pose, int posX, int posY, float partialTick) {
            if (this.next != null) {
                Vec2 nextPos = new Vec2(posX + this.next.position.x, posY + this.next.position.y);
                Vec2 currentPos = new Vec2(posX + this.position.x, posY + this.position.y);
            }
        }

        public void renderMarker(GuiGraphics graphics, int posX, int posY) {
            // Draws a 4×4 icon at the panel origin plus the marker offset.
            RenderUtil.drawTextureAt(graphics, this.texture, posX + this.position.x, posY + this.position.y, 4.0F, 4.0F);
        }

        public Vec2 getPosition() {
            return this.position;
        }

        public ResourceLocation getTexture() {
            return this.texture;
        }

        public String getName() {
            return this.name;
        }
    }
}
