/*
 * Shows up to two HUD badges in a row, each a tinted icon with a count: one for spectators in a
 * fixed color and one for a team count in the team's color. update hides any badge whose count is
 * zero or less and returns whether either badge is still visible. Each badge remembers the last
 * count and color it applied, so repeated updates with unchanged values touch no text or color.
 */
package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SpectatorIconPanel extends RowLayout {
   private static final int PADDING = 2;
   private static final int SPACING = 4;
   private static final @NotNull ResourceLocation SPECTATOR_ICON = ResourceLocations.bfLocation("textures/gui/menu/icons/spectator.png");
   private final @NotNull SpectatorIconPanel.IconRow spectatorRow;
   private final @NotNull SpectatorIconPanel.IconRow teamRow;

   SpectatorIconPanel() {
      this.setSpacing(SPACING);
      this.setX(4.0F).setY(Insets.offset(23.0F).fromEnd());
      this.spectatorRow = new SpectatorIconPanel.IconRow().addTo(this);
      this.teamRow = new SpectatorIconPanel.IconRow().addTo(this);
   }

   boolean update(int spectatorCount, int teamCount, @Nullable Team team) {
      this.spectatorRow.setVisible(spectatorCount > 0);
      if (spectatorCount > 0) {
         this.spectatorRow.setValue(spectatorCount, 16777215);
      }

      this.teamRow.setVisible(teamCount > 0);
      if (teamCount > 0) {
         // Falls back to the same fixed color as the spectator badge when no team is given.
         this.teamRow.setValue(teamCount, team != null ? team.getColor() : 16777215);
      }

      return spectatorCount > 0 || teamCount > 0;
   }

   private static final class IconRow extends Widget<SpectatorIconPanel.IconRow> {
      private final @NotNull TextureWidget icon;
      private final @NotNull TextElement countLabel;
      /**
       * Starts at Integer.MIN_VALUE so the first setValue always sets both text and color.
       */
      private int lastCount = Integer.MIN_VALUE;
      private int lastColor = Integer.MIN_VALUE;

      IconRow() {
         this.setHeight(15.0F);
         HudStyles.createBackground().fillParent().addTo(this);
         this.icon = new TextureWidget(SpectatorIconPanel.SPECTATOR_ICON).setX(0.0F).setY(0.0F).setSize(15.0F, 15.0F).addTo(this);
         this.countLabel = HudStyles.shadowedText(Component.empty()).setX(17.0F).setY(4.0F).addTo(this);
         // Width follows the count label plus 21, so the background grows with the number of
         // digits.
         this.setWidth(Insets.of(this.countLabel, LayoutAxis.WIDTH).plus(21.0F));
      }

      void setValue(int count, int color) {
         if (count != this.lastCount) {
            this.lastCount = count;
            this.countLabel.setText(Component.literal(String.valueOf(count)));
         }

         if (color != this.lastColor) {
            this.lastColor = color;
            ColorValue colorValue = HudStyles.solidColor(color);
            this.icon.setColor(colorValue);
            this.countLabel.setColor(colorValue);
         }
      }
   }
}
