/*
 * Builds a 45-by-45 shop tile around one LabelButton that runs the given click action. The
 * constructor fills the button with the entry's title and an icon chosen by entry type: an
 * enchanted item icon for item entries or a texture for game-mode entries. It also adds a bold
 * name with square brackets removed and a green cost label that is shown only when the price is
 * above zero. bindEnabled ties the button's enabled state to a supplier that is checked again on
 * every update. When the button is disabled, the cost is hidden and an "event active" line shows
 * in its place.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.function.BooleanSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

final class ShopItemWidget extends Widget<ShopItemWidget> {
   @NotNull
   private static final Component activeEventText = Component.translatable("bf.message.gamemode.store.event.active").withStyle(ChatFormatting.GRAY);
   private static final ColorValue whiteColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
   static final float SIZE = 45.0F;
   private static final float ICON_SIZE = 24.0F;
   private static final float ICON_SCALE = 1.5F;
   private static final float SMALL_SCALE = 0.5F;
   private static final float NAME_SCALE = 0.4F;
   private static final float TITLE_OFFSET = 14.0F;
   private static final float COST_SCALE = 0.8F;
   private static final float COST_OFFSET = 8.0F;
   private static final float ACTIVE_SCALE = 0.5F;
   private static final float ACTIVE_OFFSET = 7.0F;
   @NotNull
   private final LabelButton button;
   @NotNull
   private final TextLabel costText;
   @NotNull
   private final TextLabel activeText;
   /**
    * The price is kept so that updateState can decide again whether the cost label may be shown.
    */
   private final int cost;

   ShopItemWidget(@NotNull Reward reward, @NotNull Runnable runnable) {
      this.setSize(45.0F, 45.0F);
      this.cost = reward.getPrice();
      MutableComponent component = Component.literal(String.valueOf(this.cost)).withStyle(ChatFormatting.GREEN);
      this.button = new LabelButton(Component.empty(), 45.0F, 45.0F, LabelButton.ShadowStyle.PLAIN, runnable)
         .setAlignment(LabelButton.Alignment.CENTER_BOTTOM)
         .setScale(0.5F)
         .setTooltip(Component.literal("Cost: ").append(component))
         .setText(reward.getTitle())
         .addToParent(this);

      // The icon is chosen by the entry's runtime type; any Reward that is neither an item nor a
      // game-mode entry throws here.
      switch (reward) {
         case ItemReward itemReward ->
                 new ItemIconElement2(itemReward.getItem()).setEnchanted().setScale(1.5F).centered().build().addToParent(this.button);
         case GameModeReward gameModeReward ->
                 new TextureWidget(gameModeReward.getIcon()).setSize(24.0F, 24.0F).centered().build().addToParent(this.button);
         default -> throw new MatchException(null, null);
      }

      // "[Rifle]" becomes "Rifle"; the title on the button itself keeps its brackets.
      String label = reward.getTitle().getString().replace("[", "").replace("]", "");
      new TextLabel(Component.literal(label).withStyle(ChatFormatting.BOLD))
              .setTextScale(0.4F).setColor(whiteColor).setX(Insets.center()).setTop(45.0F - 14.0F).build().addToParent(this.button);
      this.costText = new TextLabel(component)
              .setTextScale(0.8F).setColor(whiteColor).setX(Insets.center()).setTop(45.0F - 8.0F).setVisible(this.cost > 0).build().addToParent(this.button);
      this.activeText = new TextLabel(activeEventText)
              .setTextScale(0.5F).setColor(whiteColor).setX(Insets.center()).setTop(45.0F - 7.0F).setVisible(false).build().addToParent(this.button);
   }

   @NotNull
   ShopItemWidget bindEnabled(@NotNull BooleanSupplier supplier) {
      // The runnable runs once now so the tile is correct before its first update, then it is
      // registered to run on each update.
      Runnable runnable = () -> this.updateState(supplier.getAsBoolean());
      runnable.run();
      this.addUpdateCallback(runnable);
      return this;
   }

   private void updateState(boolean enabled) {
      this.button.setEnabled(enabled);
      // Cost is hidden when the tile is disabled or the entry is free.
      this.costText.setVisible(enabled && this.cost > 0);
      this.activeText.setVisible(!enabled);
   }
}
