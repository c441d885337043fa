/*
 * Draws a gun's magazine status as a thin bar along the top and a label near the right edge. The
 * bar's fill comes from AmmoHud.ammo over the gun's magazine size. The label shows the
 * interpolated AmmoHud ammo, a slash, AmmoHud.reserve and a fixed suffix. The int parameter of
 * render only picks the label color, and cached shown values keep the label text and color from
 * being rebuilt unless something changed.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScoreDisplay extends EffectRenderer {

  private static final float TEXT_SCALE = 0.75F;

  private static final int SCORE_MARGIN = 5;

  private static final int LABEL_OFFSET = 3;

  @NotNull
  private static final Component SLASH_TEXT = Component.literal("/").withColor(0xFFFFFF);

  @NotNull
  private static final Component MAX_TEXT = Component.literal("ML").withColor(0xFFFFFF);

  @NotNull
  private final ProgressBarWidget ratioBar;

  @NotNull
  private final TextLabel scoreLabel;

  private float ratio;

  private int shownScore = Integer.MIN_VALUE;

  private int shownStreak = Integer.MIN_VALUE;

  private int shownTeam = Integer.MIN_VALUE;

  @Nullable
  private Style shownStyle;

  public ScoreDisplay() {
    // The bar reads ratio through a supplier, so it follows the value render last stored.
    this.ratioBar = new ProgressBarWidget(HudStyles.WHITE)
      .progress((DoubleSupplier) () -> this.ratio)
      .setX(1.0F)
      .setY(0.0F)
      .setWidth(Insets.relative(1.0F))
      .setHeight(1.0F)
      .addTo(this);
    this.scoreLabel = HudStyles.label(Component.empty())
      .setTextScale(TEXT_SCALE)
      .setY(SCORE_MARGIN)
      .addTo(this);
    this.refresh();
  }

  @Override
  protected void refresh() {
    this.scoreLabel.setX(this.contentWidth - LABEL_OFFSET);
  }

  @Override
  public void render(
    @NotNull GunItem weapon,
    @NotNull ItemStack stack,
    @NotNull Style style,
    int ammo,
    float partialTick
  ) {
    int max = weapon.getConfig(stack).getMagazineSize();
    // A magazine size of 0 or less gives 0 instead of dividing; 15 of 30 gives 0.5.
    this.ratio = max <= 0 ? 0.0F : (float) AmmoHud.ammo / max;

    if (ammo != this.shownTeam) {
      this.shownTeam = ammo;
      this.scoreLabel.setColor(HudStyles.color(ammo));
    }

    // The int cast truncates the interpolated ammo toward zero.
    int score = (int) MathUtil.lerp(AmmoHud.ammo, AmmoHud.prevAmmo, partialTick);
    int streak = AmmoHud.reserve;
    // The text is rebuilt only when score, reserve or style differ from the last ones shown.
    if (score == this.shownScore && streak == this.shownStreak && style.equals(this.shownStyle)) {
      return;
    }
    this.shownScore = score;
    this.shownStreak = streak;
    this.shownStyle = style;
    this.scoreLabel.setText(Component.literal(TextFormat.formatNumber(score))
      .withStyle(ChatFormatting.BOLD)
      .withStyle(style)
      .append(SLASH_TEXT)
      .append(Component.literal(TextFormat.formatNumber(streak))
        .withColor(0xFFFFFF)
        .withStyle(ChatFormatting.BOLD))
      .append(MAX_TEXT)
    );
  }
}
