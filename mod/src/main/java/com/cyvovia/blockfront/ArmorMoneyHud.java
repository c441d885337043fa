/*
 * Shows a money amount on the left and an armor label on the right of a fixed 102 by 15 background
 * panel placed near the bottom-left. setValues and update take the latest money, vest and helmet
 * values, and each label is rewritten only when its value differs from the one last shown.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * bottom-left money/armor HUD container.
 */
public final class ArmorMoneyHud extends Widget<ArmorMoneyHud> {

  private static final int PADDING = 4;

  private static final @NotNull Component VEST_TEXT = Component.translatable("bf.message.gamemode.def.hud.vest").withStyle(ChatFormatting.GRAY);

  private static final @NotNull Component VEST_HELMET_TEXT = Component.translatable("bf.message.gamemode.def.hud.vest.helmet").withStyle(ChatFormatting.GRAY);

  @NotNull
  private final TextElement moneyLabel;

  @NotNull
  private final TextElement armorLabel;

  /**
   * Integer.MIN_VALUE marks that nothing has been shown yet, so the first update writes the label
   * for any other amount.
   */
  private int money = Integer.MIN_VALUE;

  private int armorState = Integer.MIN_VALUE;

  public ArmorMoneyHud() {
    setSize(102.0F, 15.0F);
    this
      .setX(PADDING)
      .setY(Insets.offset(20.0F).fromEnd());
    HudStyles.createBackground()
      .fillParent()
      .addTo(this);
    this.moneyLabel = HudStyles.plainText(Component.empty()).setX(PADDING).setY(4.0F).addTo(this);
    this.armorLabel = HudStyles.plainText(Component.empty()).setX(Insets.offset(PADDING).fromEnd()).setY(4.0F).addTo(this);
  }

  public void setValues(int money, boolean vest, boolean helmet) {
    this.update(money, vest, helmet);
  }

  public void update(int money, boolean vest, boolean helmet) {
    if (money != this.money) {
      this.money = money;
      this.moneyLabel.setText(
        Component.literal("$")
          .append(TextFormat.formatNumber(money))
          .withStyle(ChatFormatting.GREEN)
      );
    }
    // Helmet outranks vest: helmet gives 2 and the vest-and-helmet text whether or not vest is
    // set, vest alone gives 1, and neither gives 0 with an empty label.
    int state = helmet ? 2 : (vest ? 1 : 0);
    if (state != this.armorState) {
      this.armorState = state;
      this.armorLabel.setText(state == 2 ? VEST_HELMET_TEXT : (state == 1 ? VEST_TEXT : Component.empty()));
    }
  }
}
