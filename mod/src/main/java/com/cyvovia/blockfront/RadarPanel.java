/*
 * Draws a tinted marker with a distance label at each contact from a RadarContacts source. On each
 * tick it follows the source's visibility and copies the alpha the source reports. When the
 * contact list differs by equality from the last one, it replaces every marker, and then each
 * marker refreshes its distance text. When drawn, a marker fades near the screen centre and
 * shrinks to half size while off screen.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class RadarPanel extends LayoutNode<RadarPanel> {

    @NotNull
    private static final ResourceLocation RADAR_MARKER_TEXTURE = ResourceHelper.bfLocation("textures/gui/game/troubletown/radar_marker.png");
    private static final int MARKER_SIZE = 16;
    private static final int MARKER_BORDER = 8;
    private static final float MARKER_ANCHOR = 0.5F;
    private static final float MARKER_PIVOT = 0.5F;
    private static final float LABEL_OFFSET = 6.0F;
    private static final float MAX_ALPHA = 0.9019608F;
    private static final float MIN_ALPHA = 0.15686275F;
    private static final float FADE_RADIUS_RATIO = 0.16666667F;

    @NotNull
    private final RadarContacts source;
    @NotNull
    private final List<RadarContacts.RadarContact> lastMarkers = new ObjectArrayList<>();
    @NotNull
    private final List<RadarMarker> markers = new ObjectArrayList<>();
    /**
     * Alpha from the source, taken each tick and used as the base opacity of every marker.
     */
    private float playerYaw;

    public RadarPanel(@NotNull RadarContacts source) {
        this.source = source;
        fill().setVisible(false);
        onTick(this::tick);
    }

    private void tick() {
        boolean active = this.source.isVisible();
        setVisible(active);
        if (!active) {
            return;
        }

        this.playerYaw = this.source.getAlpha();
        List<RadarContacts.RadarContact> markers = this.source.getContacts();
        // Markers are rebuilt only when the list changed, so an unchanged list keeps the widgets
        // and their cached distances.
        if (!this.lastMarkers.equals(markers)) {
            this.lastMarkers.clear();
            this.lastMarkers.addAll(markers);
            this.markers.clear();
            clearChildren();
            for (RadarContacts.RadarContact marker : markers) {
                RadarMarker element = new RadarMarker(marker);
                element.attachTo(this);
                this.markers.add(element);
            }
        }

        for (RadarMarker marker : this.markers) {
            marker.tick();
        }
    }

    private final class RadarMarker extends AnchoredWidget {

        @NotNull
        private final RadarContacts.RadarContact contact;
        @NotNull
        private final TextElement distanceLabel;
        private int lastDistance = -1;

        RadarMarker(@NotNull RadarContacts.RadarContact contact) {
            super(contact::getPosition);
            this.contact = contact;
            setSize(MARKER_SIZE, MARKER_SIZE).setRange(MARKER_BORDER);

            ColorStyle markerColor = HudStyles.solidColor(contact.getColor());
            // Off-screen markers draw at half size around their centre.
            new BackgroundElement(RADAR_MARKER_TEXTURE)
                    .fill()
                    .setColor(markerColor)
                    .addEffect(new ScaleEffect(() -> this.isOnScreen() ? 1.0 : 0.5).setPivot(MARKER_PIVOT, MARKER_PIVOT))
                    .attachTo(this);

            this.distanceLabel = new TextElement(Component.empty())
                    .setTextScale(MARKER_ANCHOR)
                    .setShadow(true)
                    .setColor(markerColor)
                    .setAnchorX(Anchor.start(0.0F))
                    .setOffsetY(LABEL_OFFSET)
                    .attachTo(this);

            onRender(this::drawMarker);
        }

        void tick() {
            int distance = this.contact.getDistance();
            // The label is rebuilt only when the whole-metre distance changes, and the -1 starting
            // value forces the first build.
            if (distance == this.lastDistance) {
                return;
            }

            this.lastDistance = distance;
            this.distanceLabel.setText(Component.literal(distance + "m"));
        }

        private void drawMarker(@NotNull UiCanvas canvas) {
            GuiGraphics graphics = canvas.getGuiGraphics();
            int screenWidth = graphics.guiWidth();
            int screenHeight = graphics.guiHeight();
            float offsetX = this.getScreenX() - screenWidth / 2.0F;
            float offsetY = this.getScreenY() - screenHeight / 2.0F;
            float distance = Mth.sqrt(offsetX * offsetX + offsetY * offsetY);
            // The fade radius is a sixth of the screen height, so a screen 240 high gives 40.
            float fadeStart = screenHeight * FADE_RADIUS_RATIO;
            float alpha = RadarPanel.this.playerYaw;
            // Markers close to the screen centre fade out so they do not cover the crosshair
            if (distance < fadeStart) {
                // Inside that radius alpha scales with distance and is clamped: at 20 pixels a
                // base of 1 gives 0.5, and at the centre it stays at MIN_ALPHA rather than
                // vanishing.
                alpha = Mth.clamp(alpha * (distance / fadeStart), MIN_ALPHA, MAX_ALPHA);
            }

            setAlpha(alpha);
            // The distance text shows only while the marker is on screen.
            this.distanceLabel.setAlpha(this.isOnScreen() ? 1.0F : 0.0F);
        }
    }
}
