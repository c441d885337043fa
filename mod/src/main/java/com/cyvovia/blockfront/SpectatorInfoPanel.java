/*
 * Builds a centered column of three text rows for the spectator HUD: the gamemode's target text,
 * who is being watched, and a hint naming the keys that cycle targets. updateHint refreshes the
 * hint and target rows and hides the target row when the gamemode supplies no text; updateState
 * refreshes the watching row. A row changes its label only when the new text differs, so calling
 * these on every update is cheap.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class SpectatorInfoPanel extends ColumnLayout {
   private static final int PADDING = 6;
   private static final @NotNull Component NOBODY_TEXT = Component.translatable("bf.spectate.nobody");
   private final @NotNull SpectatorInfoPanel.TextRow targetRow;
   private final @NotNull SpectatorInfoPanel.TextRow watchingRow;
   private final @NotNull SpectatorInfoPanel.TextRow hintRow;

   SpectatorInfoPanel() {
      this.setSpacing(4.0F).setAlign(FlexLayout.Alignment.CENTER);
      this.setX(Insets.center()).setY(Insets.offset(4.0F).fromEnd());
      this.targetRow = new SpectatorInfoPanel.TextRow().addTo(this);
      this.watchingRow = new SpectatorInfoPanel.TextRow().addTo(this);
      this.hintRow = new SpectatorInfoPanel.TextRow().addTo(this);
   }

   void updateHint(
      @NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull ClientGamemode gamemode, @NotNull LocalPlayer player, @NotNull ClientState state
   ) {
      // Rebuilt on every call, so the hint follows the current key bindings for previous and next.
      this.hintRow
         .setText(
            Component.translatable("bf.spectate.cycle.hint", new Object[]{GamemodeRegistry.SPECTATE_PREVIOUS_KEY.getTranslatedKeyMessage(), GamemodeRegistry.SPECTATE_NEXT_KEY.getTranslatedKeyMessage()})
         );
      Component targetText = gamemode.getSpectatorTargetText(minecraft, modManager, player, state);
      this.targetRow.setVisible(targetText != null);
      if (targetText != null) {
         this.targetRow.setText(targetText);
      }
   }

   void updateState(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull ClientState state) {
      this.updateWatching(minecraft, modManager, state);
   }

   void updateWatching(@NotNull Minecraft minecraft, @NotNull ClientModManager modManager, @NotNull ClientState state) {
      MutableComponent watchedName = null;
      UUID uuid = state.getSpectatedPlayerId();
      // A name is shown only if the UUID resolves to a player in the loaded client level; an
      // unknown or absent id falls through to the nobody text.
      if (uuid != null && minecraft.level != null && minecraft.level.getPlayerByUUID(uuid) != null) {
         watchedName = minecraft.level.getPlayerByUUID(uuid).getDisplayName().copy();
      }

      if (watchedName == null) {
         // The dots come from the shared animation time, so this fallback text changes over time
         // and the row updates with it.
         watchedName = Component.empty().append(NOBODY_TEXT).append(LoadingDots.getDots(ThemeColors.getAnimationTime()));
      }

      this.watchingRow.setText(Component.translatable("bf.spectate.watching", new Object[]{watchedName}));
   }

   private static final class TextRow extends Widget<SpectatorInfoPanel.TextRow> {
      private final @NotNull TextElement label;
      private @Nullable Component currentText;

      TextRow() {
         this.setHeight(15.0F);
         HudStyles.createBackground().fillParent().addTo(this);
         this.label = HudStyles.shadowedText(Component.empty()).setX(Insets.center()).setY(4.0F).addTo(this);
         // Width is the label's width plus the padding constant, so the background fits the
         // current text.
         this.setWidth(Insets.of(this.label, LayoutAxis.WIDTH).plus(PADDING));
      }

      void setText(@NotNull Component text) {
         // Compares by value, so an equal text rebuilt on each call does not reset the label.
         if (!text.equals(this.currentText)) {
            this.currentText = text;
            this.label.setText(text);
         }
      }
   }
}
