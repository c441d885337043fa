/*
 * Builds a fixed tile from three children: a background fill covering the card, a white shadowed
 * value text centered at y 9, and a grayed copy of the caption centered at y 21. setText replaces
 * only the value text and returns the card for chaining.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Small 40 by 34 tile with a value text near the top and a half-scale gray caption below it.
 */
public final class LabeledTextCard extends Widget<LabeledTextCard> {
   public static final float WIDTH = 40.0F;
   public static final float HEIGHT = 34.0F;
   private static final ColorValue BACKGROUND_COLOR = ColorValue.of(ThemeColors.getPrimaryColor());
   private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
   private static final float ICON_GAP = 9.0F;
   private static final float TEXT_OFFSET = 21.0F;
   private static final float SHADOW_SCALE = 0.5F;
   @NotNull
   private final TextElement textLabel;

   public LabeledTextCard(@NotNull Component label) {
      super();
      // The background added next fills its parent, so it covers this 40 by 34 area.
      this.setSize(WIDTH, HEIGHT);
      (new FillWidget(BACKGROUND_COLOR)).fillParent().addEffect(new BackgroundFill()).addTo(this);
      // Stays empty until setText is called.
      this.textLabel = (new TextElement(Component.empty())).setScale(1.0F).setShadow(true).setColor(WHITE_COLOR).setX(Insets.center()).setY(9.0F).addTo(this);
      (new TextElement(label.copy().withStyle(ChatFormatting.GRAY))).setScale(0.5F).setShadow(true).setColor(WHITE_COLOR).setX(Insets.center()).setY(21.0F).addTo(this);
   }

   @NotNull
   public LabeledTextCard setText(@NotNull String text) {
      // The string is wrapped as a literal, so it is shown as given and never looked up as a
      // translation key.
      this.textLabel.setText(Component.literal(text));
      return this;
   }
}
