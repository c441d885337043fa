/*
 * Builds and runs the client-side buy menu for the defusal mode: a blurred, panelled full-screen
 * layout with a title, a tip line, a money label, a countdown label and one column per buy
 * category holding up to five purchase buttons. buildLayout creates every widget once. tick then
 * refreshes the two labels from the economy and the round phase, or closes the screen; the close
 * key also closes it. Each button keeps the category and list index it was built with, and those
 * are what it later sends back.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class BuyMenuScreen extends TransitionScreen {

    @NotNull
    private static final Component titleMessage = Component.translatable("bf.message.gamemode.def.buy.title");
    @NotNull
    private static final Component warmupMessage = Component.translatable("bf.message.gamemode.def.buy.warmup").withStyle(ChatFormatting.GRAY);
    @NotNull
    private static final Component clickLeftTip = Component.translatable("bf.message.select.class.tip.click.left").withStyle(ChatFormatting.GRAY);
    @NotNull
    private static final Component clickRightTip = Component.translatable("bf.message.select.class.tip.click.right").withStyle(ChatFormatting.GRAY);
    @NotNull
    private static final Component buyTip = Component.translatable("bf.message.gamemode.def.buy.tip", clickLeftTip, clickRightTip).withStyle(ChatFormatting.DARK_GRAY);

    /**
     * One panel colour is shared by the backdrop, both bars and every category column.
     */
    private static final ColorValue panelColor = ColorValue.of(ThemeColors.getPanelColor());
    private static final ColorValue textColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    private static final float TOP_OFFSET = 30.0f;
    private static final float ROW_SPACING = 20.0f;
    private static final float LABEL_OFFSET = 10.0f;
    private static final float LABEL_SCALE = 1.5f;
    private static final float MARGIN = 12.0f;
    private static final float CARD_OFFSET = 70.0f;
    private static final float CARD_PADDING = 4.0f;
    private static final float CARD_GAP = 5.0f;
    /**
     * This is where the button column starts inside each card: 4 + 22 - 8 = 18, just below the
     * category title drawn at y 5.
     */
    private static final float CARD_TOP = CARD_PADDING + ShopItemButton.BUTTON_HEIGHT - (CARD_PADDING * 2.0f);
    /**
     * Caps the buttons per column, so entries past the fifth in a category's list are not shown.
     */
    private static final int MAX_ITEMS_PER_CATEGORY = 5;
    private static final float CARD_HEIGHT = 130.0f;
    /**
     * Total width of all category columns side by side: each column is one button width plus one
     * padding gap, minus the trailing gap. For example, three categories give (86 + 4) * 3 - 4 =
     * 266. Half of it places the columns and both labels about the screen centre.
     */
    private static final float CATEGORY_SPAN = (ShopItemButton.BUTTON_WIDTH + CARD_PADDING) * BuyCategory.values().length - CARD_PADDING;

    @NotNull
    private final DefusalGameState game;
    @NotNull
    private final Team team;
    @NotNull
    private final Minecraft minecraft;

    private TextElement moneyText;
    private TextElement timeText;

    /**
     * Integer.MIN_VALUE means no text has been set yet, so the first updateLabels call always
     * writes both labels.
     */
    private int lastMoney = Integer.MIN_VALUE;
    private int lastTime = Integer.MIN_VALUE;

    public BuyMenuScreen(@NotNull DefusalGameState game, @NotNull Team team) {
        super(titleMessage);
        this.game = game;
        this.team = team;
        this.minecraft = Minecraft.getInstance();
        this.font = this.minecraft.font;
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget root) {
        LocalPlayer localPlayer = this.minecraft.player;
        // Without a local player nothing is built and moneyText stays null, which turns every
        // later updateLabels call into a no-op.
        if (localPlayer == null) return;

        new BlurWidget().addTo(root);

        // The full-screen tint sits over the blur. The two fills below repeat the colour with a
        // background-fill effect as top and bottom strips, each TOP_OFFSET high.
        new FillWidget(panelColor)
                .fillParent()
                .build()
                .addTo(root);

        new FillWidget(panelColor)
                .addEffect(new BackgroundFill())
                .setWidth(Insets.fraction(1.0F))
                .setHeight(TOP_OFFSET)
                .build()
                .addTo(root);

        new FillWidget(panelColor)
                .addEffect(new BackgroundFill())
                .setY(Insets.fraction(1F).minus(TOP_OFFSET))
                .setWidth(Insets.fraction(1.0F))
                .setHeight(TOP_OFFSET)
                .build()
                .addTo(root);

        // The tip sits ROW_SPACING above the bottom edge, inside the bottom strip.
        new TextElement(buyTip)
                .setScale(1.0f)
                .setColor(textColor)
                .setX(Insets.center())
                .setY(Insets.fraction(1F).minus(ROW_SPACING))
                .build()
                .addTo(root);

        new TextElement(titleMessage)
                .setScale(LABEL_SCALE)
                .setColor(textColor)
                .setX(Insets.center())
                .setY(LABEL_OFFSET)
                .build()
                .addTo(root);

        // Left-aligned with the first category column; its text is filled in by updateLabels.
        this.moneyText = new TextElement(Component.empty())
                .setScale(1.0f)
                .setColor(textColor)
                .setX(Insets.fromCenter(-CATEGORY_SPAN / 2.0f))
                .setY(MARGIN)
                .build()
                .addTo(root);

        // Placed CARD_OFFSET left of the last column's right edge, so the countdown stays within
        // the columns' span.
        this.timeText = new TextElement(Component.empty())
                .setScale(1.0f)
                .setColor(textColor)
                .setX(Insets.fromCenter((CATEGORY_SPAN / 2.0f) - CARD_OFFSET))
                .setY(MARGIN)
                .build()
                .addTo(root);

        UUID playerId = localPlayer.getUUID();
        BuyCategory[] categories = BuyCategory.values();

        for (int i = 0; i < categories.length; i++) {
            BuyCategory category = categories[i];

            // Column i starts at -CATEGORY_SPAN / 2 + i * 90 from the centre, and the last one
            // ends exactly at +CATEGORY_SPAN / 2, so the row is centred. Each card is 130 high and
            // centred vertically.
            SpacerWidget categoryColumn = new SpacerWidget()
                    .setX(Insets.fromCenter(-CATEGORY_SPAN / 2.0f + i * (ShopItemButton.BUTTON_WIDTH + CARD_PADDING)))
                    .setY(Insets.fromCenter(-CARD_HEIGHT / 2.0f))
                    .setSize(ShopItemButton.BUTTON_WIDTH, CARD_HEIGHT)
                    .addTo(root);

            new FillWidget(panelColor)
                    .addEffect(new BackgroundFill())
                    .fillParent()
                    .build()
                    .addTo(categoryColumn);

            new TextElement(category.getTitle())
                    .setScale(1.0f)
                    .setColor(textColor)
                    .setX(CARD_PADDING + 1)
                    .setY(CARD_PADDING + 1F)
                    .build()
                    .addTo(categoryColumn);

            ColumnLayout layout = new ColumnLayout()
                    .setY(CARD_TOP)
                    .setWidth(ShopItemButton.BUTTON_WIDTH)
                    .addTo(categoryColumn);

            // The list is fetched per category for this game and team. The slot given to each
            // button is its index in this list.
            List<ShopEntry> items = ShopItems.getItems(this.game, this.team, category);

            for (int slot = 0; slot < items.size() && slot < MAX_ITEMS_PER_CATEGORY; slot++) {
                new ShopItemButton(this.game, playerId, category, slot, items.get(slot))
                        .addTo(layout);
            }
        }

        // Fills both labels right away so they are not blank until the first tick.
        this.updateLabels();
    }

    @Override
    public void tick() {
        super.tick();
        LocalPlayer lp = this.minecraft.player;
        // The screen stays open only while the economy reports nothing for the local player
        if (lp != null && game.getEconomy().getEntry(lp) == null) {
            this.updateLabels();
            return;
        }
        // Every other case, including a missing local player, closes the screen.
        this.onClose();
    }

    private void updateLabels() {
        LocalPlayer lp = this.minecraft.player;
        if (lp == null || this.moneyText == null) return;

        EconomyManager eco = game.getEconomy();

        int money = eco.getMoney(lp.getUUID());
        // Text is rebuilt only when the amount changes, so ticks with unchanged money do no
        // formatting.
        if (money != lastMoney) {
            lastMoney = money;
            this.moneyText.setText(Component.literal("$" + TextFormat.formatNumber(money)).withStyle(ChatFormatting.GREEN));
        }

        // Rounds the remaining ticks up to whole seconds: 21 ticks give (21 + 19) / 20 = 2, 20
        // give 1 and 0 give 0. During warmup -1 marks that no timer is shown, a value non-negative
        // ticks cannot produce.
        int secs = game.getRoundPhase() == DefusalPhase.WARMUP ? -1 : (eco.getTicksLeft() + 19) / 20;
        if (secs != lastTime) {
            lastTime = secs;
            // A negative value shows the warmup message instead of a number.
            this.timeText.setText(secs < 0 ? warmupMessage :
                    Component.translatable("bf.message.buy.time", Component.literal(String.valueOf(secs)).withStyle(ChatFormatting.WHITE))
                            .withStyle(ChatFormatting.GRAY));
        }
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The close key is consumed here so the parent class never handles it.
        if (GamemodeRegistry.closeKey.matches(keyCode, scanCode)) {
            this.onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single-player while the menu is open.
        return false;
    }
}
