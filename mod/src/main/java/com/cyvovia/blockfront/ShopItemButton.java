/*
 * Shows one purchasable shop entry as an 86 by 22 button and sends a purchase request to the
 * server when clicked. The constructor lays out an optional item icon, the entry's name and price,
 * a small selection marker and a one-pixel bottom line, then wires the hover, render and click
 * handlers. refresh recomputes price, affordability and ownership from the game's economy on each
 * state change. It repaints only when one of those differs from the last values it saw.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

final class ShopItemButton extends Widget<ShopItemButton> {

    static final float BUTTON_WIDTH = 86.0f;
    static final float BUTTON_HEIGHT = 22.0f;

    @NotNull
    private static final Component ownedMessage = Component.translatable("bf.message.gamemode.def.buy.owned").withStyle(ChatFormatting.GRAY);
    private static final ColorValue themeYellow = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);
    private static final ColorValue blackColor = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID + ThemeColors.colorSuffix);
    private static final ColorValue whiteColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float PADDING = 3.0f;
    /**
     * Used as a horizontal offset: when an icon is shown, text starts 22 across so it clears the
     * icon.
     */
    private static final float HEADER_HEIGHT = BUTTON_HEIGHT;
    private static final float NAME_OFFSET = 4.0f;
    private static final float PRICE_OFFSET = 4.0f;
    private static final float ICON_OFFSET = 4.0f;
    private static final float HOVER_SCALE = 0.5f;
    private static final float PRICE_TOP = 10.0f;
    private static final float BORDER_SIZE = 2.0f;
    private static final float FRAME_SIZE = 3.0f;
    private static final float FADE_DURATION = 0.1f;

    @NotNull
    private final DefusalGameState gameManager;
    @NotNull
    private final UUID playerId;
    @NotNull
    private final BuyCategory category;
    private final int slotIndex;
    @NotNull
    private final ShopEntry shopItem;

    @NotNull
    private final FloatAnimator animation = new FloatAnimator(0.0f);

    @NotNull
    private final TextElement nameText;
    @NotNull
    private final TextElement priceText;
    @NotNull
    private final FillWidget highlight;
    @NotNull
    private final FillWidget frame;

    /**
     * MIN_VALUE makes the first refresh repaint; the two flags start out false.
     */
    private int lastPrice = Integer.MIN_VALUE;
    private boolean lastAffordable;
    private boolean lastOwned;

    ShopItemButton(@NotNull DefusalGameState gameManager, @NotNull UUID playerId, @NotNull BuyCategory category, int slotIndex, @NotNull ShopEntry shopItem) {
        this.gameManager = gameManager;
        this.playerId = playerId;
        this.category = category;
        this.slotIndex = slotIndex;
        this.shopItem = shopItem;

        this.setSize(BUTTON_WIDTH, BUTTON_HEIGHT);

        boolean hasStack = !shopItem.getStack().isEmpty();
        // This is the text start column: 22 with an icon, 4 without. At rest, the name and price
        // sit 4 further right, at 26 or 8.
        float offset = hasStack ? HEADER_HEIGHT : ICON_OFFSET;

        if (hasStack) new ItemIconElement2(shopItem.getStack())
                .setEnchanted()
                .setX(PADDING)
                .setY(PADDING)
                .build()
                .addTo(this);

        this.nameText = new TextElement(shopItem.getName())
                .setScale(HOVER_SCALE)
                .setColor(whiteColor)
                .setX(offset + NAME_OFFSET)
                .setY(NAME_OFFSET)
                .build()
                .addTo(this);

        this.priceText = new TextElement(Component.empty())
                .setScale(1.0f)
                .setColor(whiteColor)
                .setX(offset + PRICE_OFFSET)
                .setY(PRICE_TOP)
                .build()
                .addTo(this);

        // A small square marker, shown only while the economy reports this category and slot as
        // selected.
        this.frame = new FillWidget(themeYellow)
                .setX(Insets.offset(PADDING))
                .setY(PADDING)
                .setSize(BORDER_SIZE, BORDER_SIZE)
                .setVisible(false)
                .build()
                .addTo(this);

        // A one-pixel line at y = 22 - 2 + 1 = 21, the last row of the button. Its alpha follows
        // the hover animation.
        this.highlight = new FillWidget(themeYellow)
                .setY(BUTTON_HEIGHT - BORDER_SIZE + 1.0f)
                .setWidth(Insets.fraction(1.0F))
                .setHeight(1.0f)
                .setAlpha(0.0f)
                .build()
                .addTo(this);

        this.onHover(() -> this.animation.animateTo(1.0f, Easing.OUT_QUAD, FADE_DURATION));
        this.onHoverEnd(() -> this.animation.animateTo(0.0f, Easing.OUT_QUAD, FADE_DURATION));

        this.onRender(s -> {
            float progress = this.animation.update(s.getDeltaTime());

            // At rest (progress 0) the text sits at offset + 4, matching the constructor; when
            // fully hovered it slides to offset.
            float nameX = offset + (ICON_OFFSET * (1.0f - progress));

            this.nameText.setX(nameX);
            this.priceText.setX(nameX);
            this.highlight.setAlpha(progress);
        });

        this.onClick((Consumer<MouseEvent>) s -> {
            UiSounds.playSound(Sounds.BUTTON_CLICK.get(), 1f);
            // The third argument is true for any button other than left. The category and slot
            // identify the entry.
            PacketSender.sendToServer(new PurchasePacket(this.category, this.slotIndex, !s.isLeftButton()));
        });
        this.onStateChange(this::refresh);
        this.refresh();
    }

    private void refresh() {
        EconomyManager component = this.gameManager.getEconomy();
        int price = component.getPrice(this.playerId, shopItem);
        boolean affordable = component.getMoney(this.playerId) >= price;

        // Only vests and vest-with-helmet can be owned, so guns and grenades always show a price.
        // The switch has no default, so it must name every constant of the category enum.
        boolean owned = switch (this.shopItem.getCategory()) {
            case GUN, GRENADE -> false;
            case VEST -> component.hasVest(this.playerId);
            case VEST_HELMET -> component.hasVestHelmet(this.playerId);
        };

        // Updated before the cache check because selection is not part of the cached state.
        this.frame.setVisible(component.isSelected(this.playerId, this.category, this.slotIndex));

        // Skips recolouring when price, affordability and ownership are all unchanged.
        if (price == lastPrice && affordable == lastAffordable && owned == lastOwned) return;
        lastPrice = price;
        lastAffordable = affordable;
        lastOwned = owned;

        // Owned entries are white. Otherwise the entry is yellow when money covers the price (800
        // money against an 800 price counts as affordable) and dark when it does not.
        ColorValue baseColor = affordable ? themeYellow : blackColor;
        this.highlight.setColor(owned ? whiteColor : baseColor);
        this.priceText
                .setColor(owned ? whiteColor : baseColor)
                .setText(owned ? ownedMessage : Component.literal("$" + TextFormat.formatNumber(price)));
    }
}
