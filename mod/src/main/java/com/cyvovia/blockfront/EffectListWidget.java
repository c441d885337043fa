/*
 * Shows a column of effect rows, one per PopupMessage, placed three quarters across and a quarter
 * down the HUD. Rows live in a map keyed by message, so a message that stays in the list keeps its
 * widget across rebuilds. setEffects reorders or replaces the children, and animate updates each
 * kept row's color bar every frame.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.TextColor;

import org.jetbrains.annotations.NotNull;

final class EffectListWidget extends ColumnLayout {

    private static final int ROW_GAP = 3;
    private static final float X_FRACTION = 0.75F;
    private static final float Y_FRACTION = 0.25F;

    /**
     * Insertion-ordered map whose lookups rely on PopupMessage equality.
     */
    @NotNull
    private final Map<PopupMessage, EffectEntry> rows = new Object2ObjectLinkedOpenHashMap<>();

    EffectListWidget() {
        setSpacing(ROW_GAP);
        setX(Insets.fraction(X_FRACTION)).setY(Insets.fraction(Y_FRACTION));
    }

    void setEffects(@NotNull List<PopupMessage> newEffects) {
        // Skip the rebuild when the children already show these effects in this order
        boolean unchanged = newEffects.size() == getChildren().size();
        for (int i = 0; unchanged && i < newEffects.size(); i++) {
            // Compares widget identity at each index, so showing [A, B] and then receiving [B, A]
            // fails at index 0 and forces a rebuild.
            unchanged = this.rows.get(newEffects.get(i)) == getChildren().get(i);
        }

        if (unchanged) {
            return;
        }

        clearChildren();
        // Drops the rows whose message left the list before the survivors and the new rows are
        // re-added in the given order.
        this.rows.keySet().retainAll(newEffects);
        for (PopupMessage effect : newEffects) {
            this.rows.computeIfAbsent(effect, EffectEntry::new).addTo(this);
        }
    }

    void animate(float partialTick) {
        for (EffectEntry row : this.rows.values()) {
            row.animate(partialTick);
        }
    }

    private static final class EffectEntry extends Widget<EffectEntry> {

        private static final int ICON_SIZE = 3;
        private static final int TEXT_GAP = 2;

        @NotNull
        private final PopupMessage effect;
        @NotNull
        private final OutlineWidget colorBar;

        EffectEntry(@NotNull PopupMessage effect) {
            this.effect = effect;
            setHeight(13.0F);
            HudStyles.createBackground()
                    .fillParent()
                    .addTo(this);

            TextColor color = effect.getMessage().getStyle().getColor();
            // A message with no text color gets a white bar.
            this.colorBar = new OutlineWidget(HudStyles.solidColor(color != null ? color.getValue() : 0xFFFFFF))
                    .fillParent()
                    .addTo(this);

            TextElement text = HudStyles.plainText(effect.getMessage())
                    .setOffsetX(TEXT_GAP)
                    .setOffsetY(ICON_SIZE)
                    .addTo(this);
            // Row width is the text's width plus ICON_SIZE (3), so the row stays sized to its
            // text.
            setWidth(Insets.of(text, LayoutAxis.WIDTH).plus(ICON_SIZE));
        }

        void animate(float partialTick) {
            // The bar is hidden once the effect has no ticks left, and its alpha is read only
            // while the effect runs.
            boolean active = this.effect.getTicksLeft() > 0;
            this.colorBar.setVisible(active);
            if (active) {
                // The bar follows the effect's alpha: opaque when it is 1 and clear when it
                // is 0.
                this.colorBar.setAlpha(this.effect.getAlpha(partialTick));
            }
        }
    }
}
