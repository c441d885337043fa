/*
 * Collects optional settings for a LabelButton through chained setters (tooltip, background and
 * hover colors, text tint and a final customizer callback), then build creates the button at the
 * given size and applies only the settings that were set. Each setter returns the same builder, so
 * the calls can come in any order. Each build call makes a new button from the current settings.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ButtonBuilder {
   private static final ColorValue whiteColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
   @NotNull
   private final Component text;
   @NotNull
   private final Runnable onClick;
   @Nullable
   private Component tooltip = null;
   /**
    * -1 means unset. build checks only backgroundColor, so hoverColor is applied only together
    * with it, and setColors always sets both.
    */
   private int backgroundColor = -1;
   private int hoverColor = -1;
   /**
    * -1 means no tint, so build leaves the button's text colors as they are.
    */
   private int tint = -1;
   @Nullable
   private Consumer<LabelButton> customizer = null;

   public ButtonBuilder(@NotNull Component text, @NotNull Runnable onClick) {
      this.text = text;
      this.onClick = onClick;
   }

   public ButtonBuilder setCustomizer(@NotNull Consumer<LabelButton> customizer) {
      this.customizer = customizer;
      return this;
   }

   @NotNull
   public ButtonBuilder setTint(int tint) {
      this.tint = tint;
      return this;
   }

   @NotNull
   public ButtonBuilder setTooltip(@Nullable Component tooltip) {
      this.tooltip = tooltip;
      return this;
   }

   @NotNull
   public ButtonBuilder setColors(int backgroundColor, int hoverColor) {
      this.backgroundColor = backgroundColor;
      this.hoverColor = hoverColor;
      return this;
   }

   /**
    * The button starts active with shadowed text. The customizer runs last, so it sees every other
    * applied setting and can override any of them.
    */
   @NotNull
   public LabelButton build(float width, float height) {
      LabelButton button = new LabelButton(this.text, width, height, LabelButton.ShadowStyle.SHADOW, this.onClick).setActive(true);
      if (this.tooltip != null) {
         button.setTooltip(this.tooltip);
      }

      if (this.backgroundColor != -1) {
         button.setBackgroundColors(ColorValue.of(this.backgroundColor), ColorValue.of(this.hoverColor));
      }

      if (this.tint != -1) {
         // Normal text stays white. The tint becomes the second text color, with its top byte ORed
         // to all ones before wrapping.
         button.setTextColors(whiteColor, ColorValue.of(-16777216 | this.tint));
      }

      if (this.customizer != null) {
         this.customizer.accept(button);
      }

      return button;
   }
}
