/*
 * A top-left panel showing the client FPS that starts hidden. updateFps runs from the HUD tick,
 * hides the panel while the SHOW_FPS option is off, and otherwise refreshes the label at a
 * throttled rate.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

final class FpsWidget extends Widget<FpsWidget> {

  private static final int FRAMES_PER_UPDATE = 20;

  private static final int LABEL_PADDING = 6;

  @NotNull
  private final TextElement fpsLabel;

  private int frameCounter;

  FpsWidget() {
    this.setX(4.0F).setY(4.0F);
    this.setHeight(15.0F);
    HudStyles.createBackground().fillParent().addTo(this);
    this.fpsLabel = HudStyles.plainText(Component.empty()).setX(Insets.center()).setY(4.0F).addTo(this);
    this.setWidth(Insets.of(fpsLabel, LayoutAxis.WIDTH).plus(LABEL_PADDING));
    this.setVisible(false);
  }

  void updateFps(@NotNull Minecraft minecraft) {
    if (!ClientConfig.SHOW_FPS.isEnabled()) {
      this.setVisible(false);
      return;
    }
    // Post-decrement means calls skip while the counter runs from 20 down to 1, so the label
    // refreshes on the first call and then on every 21st.
    if (this.frameCounter-- > 0) {
      return;
    }
    this.frameCounter = FRAMES_PER_UPDATE;
    this.fpsLabel.setText(
      Component.literal("FPS: ")
        .withStyle(ChatFormatting.WHITE)
        .append(Component.literal(TextFormat.formatNumber(minecraft.getFps()))
          .withStyle(ChatFormatting.GRAY))
    );
    this.setVisible(true);
  }
}
