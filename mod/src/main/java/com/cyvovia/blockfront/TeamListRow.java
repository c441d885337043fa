/*
 * Draws one message as a box with an outline background. The foreground stacks the message's text
 * lines in a column and adds a compass icon at the right when the message has an anchor.
 * rebuildLines sizes the row from the widest line, and updateFade runs per frame to slide the
 * foreground and to tint and fade the background.
 */
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TeamListRow extends Widget<TeamListRow> {

  private static final int PADDING = 6;

  private static final int SPACING = 3;

  private static final int BORDER = 1;

  private static final int ICON_SIZE = 16;

  private static final int DIM_COLOR = 0xCCCCCC;

  @NotNull
  final FadingMessage team;

  @NotNull
  private final OutlineWidget background;

  @NotNull
  private final ColumnLayout column;

  @Nullable
  private CompassWidget icon;

  @Nullable
  private List<Component> lastLines;

  private int maxLineWidth;

  private float fade;

  TeamListRow(@NotNull FadingMessage team, @NotNull Font font) {
    this.team = team;
    this.background = new OutlineWidget(HudStyles.DEFAULT_BACKGROUND).fillParent().addTo(this);
    // The translate moves the foreground down by height times fade: a fade of 0.5 on a row 20 high
    // shifts it by 10.
    SpacerWidget foreground = new SpacerWidget()
      .fillParent()
      .addEffect(new FlagEffect())
      .addEffect(new TranslateEffect(() -> 0.0, () -> this.getHeight() * this.fade))
      .addTo(this);
    this.column = new ColumnLayout()
      .setSpacing(BORDER)
      .setAlign(FlexLayout.Alignment.CENTER)
      .setX(SPACING)
      .setY(SPACING)
      .addTo(foreground);
    if (team.getAnchor() != null) {
      this.icon = new CompassWidget(team.getAnchor())
        .setColors(team.getTextColor(), team.getBackgroundColor())
        .setSize(ICON_SIZE, ICON_SIZE)
        .setX(Insets.offset(0.0F).fromEnd())
        .setY(Insets.center())
        .addTo(foreground);
    }
    this.rebuildLines(font);
  }

  void rebuildLines(@NotNull Font font) {
    List<Component> lines = this.team.getLines();
    // Compared by reference, so only a new list instance triggers a rebuild.
    if (lines == this.lastLines) return;
    this.lastLines = lines;
    this.column.clearChildren();
    this.maxLineWidth = 0;
    for (Component line : lines) {
      TextElement label = HudStyles.plainText(line).addTo(this.column);
      this.maxLineWidth = Math.max(this.maxLineWidth, font.width(line));
    }
    this.column.setWidth(this.maxLineWidth);
    // The width is the widest line plus 6, plus 16 with an icon, so an 80-wide line gives 102.
    this.setWidth(this.maxLineWidth + PADDING + (this.icon != null ? ICON_SIZE : 0));
    this.setHeight(this.team.getHeight());
  }

  void updateFade(float partialTick) {
    this.fade = this.team.getAlpha(partialTick);
    // Masked to RGB: fade 0 gives black, and fade 1 gives 0xCCCCCC.
    int lerpedColor = PositionHelper.lerpArgb(0, DIM_COLOR, this.fade) & 0xFFFFFF;
    int baseAlpha = ThemeColors.getBackgroundColor() >>> 24 & 0xFF;
    float alpha = baseAlpha / 255.0F;
    // Expired messages fade their background out: a base alpha of 128 at fade 0.25 becomes 96.
    if (this.team.isExpired()) alpha *= 1.0F - this.fade;
    int scaledAlpha = Math.round(alpha * 255.0F);
    this.background.setColor(ColorValue.of(scaledAlpha << 24 | lerpedColor));
  }
}
