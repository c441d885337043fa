/*
 * Plays the mod's credits one at a time on a black screen, then switches to Minecraft's WinScreen,
 * whose callback opens the main menu. The constructor turns credit data into a queue of
 * CreditEntry objects. tick advances only the head of that queue, rebuilds the card when the head
 * changes, and drops the head once it reports it is finished. A render hook reads the shown
 * entry's interpolated scale each frame. It uses that scale to shift the card's content layer and
 * set the alpha of a full-screen black fill, so the entry's own easing drives the fade.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The mod credits screen. This will display all of the mod contributors over a black background.
 */
public final class CreditsScreen extends TransitionScreen {

    private static final Style CREDIT_STYLE = Style.EMPTY.withColor(TextColor.fromRgb(0x7C8148));
    public static final int CARD_HEIGHT = 30;
    private static final ColorValue BLACK_SOLID = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
    private static final ColorValue BLACK_TRANSPARENT = ColorValue.of(ColorReferences.COLOR_BLACK_TRANSPARENT);
    private static final ColorValue WHITE_SOLID = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float AVATAR_SIZE = 20f;
    private static final float AVATAR_TOP = 20f;
    private static final float GRADIENT_HEIGHT = 70f;
    private static final float LINE_GAP = 10f;
    private static final float NAME_OFFSET = 20f;
    private static final float TITLE_OFFSET = 33f;
    private static final float BAR_OFFSET = 30f;
    /**
     * Queue of pending credits in credit-data order. The first element is the one shown and
     * ticked.
     */
    public @NotNull List<CreditEntry> credits = new ObjectArrayList<>();
    private final @NotNull ClientModManager modManager;
    private final @NotNull Minecraft minecraft;
    private SpacerWidget fadeLayout;
    private FillWidget cardLayout;
    private @Nullable CreditEntry currentCredit;

    public CreditsScreen() {
        super(Component.translatable("bf.menu.button.credits"));

        final ClientModManager modManager = ClientModManager.getInstance();
        // Only checked when assertions are enabled. Otherwise a null manager fails at the
        // getModData call below.
        assert modManager != null : "Client mod manager is null!";

        this.modManager = modManager;
        this.minecraft = Minecraft.getInstance();
        this.font = minecraft.font;

        modManager.getModData().getCredits().forEach(mod -> {
            final String name = mod.getName();
            final String creditTitle = mod.getTitle();
            try {
                // UUID.fromString throws IllegalArgumentException on a malformed string. Such a
                // credit is logged and left out instead of aborting the screen. An entry is queued
                // only after loadProfile returns.
                final UUID modUUID = UUID.fromString(mod.getUuid());
                final CreditEntry creditEntry = new CreditEntry(modUUID, name, creditTitle);
                ThemeColors.loadProfile(minecraft, modManager, modUUID);
                this.credits.add(creditEntry);
            } catch (IllegalArgumentException e) {
                Log.logException("Failed to parse UUID for mod credit: " + name, e);
            }
        });
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget context) {

        // Three layers are added in order: a black backdrop, the content layer that showCredit
        // refills, and a black fill whose alpha follows the scale.
        new FillWidget(BLACK_SOLID)
            .fillParent()
            .build()
            .addTo(context);

        this.fadeLayout = new SpacerWidget()
            .fillParent()
            .build()
            .addTo(context);

        this.cardLayout = new FillWidget(BLACK_SOLID)
            .fillParent()
            .build()
            .addTo(context);

        // At scale 1 the content sits 20 pixels down and the fill is opaque. At scale 0.5 these
        // become 10 pixels and alpha 0.5. With no current credit, the scale stays at 1.
        context.onRender(data -> {
            final float interpolatedScale = this.currentCredit != null
                    ? this.currentCredit.getInterpolatedScale(data.getPartialTick())
                    : 1f;
            this.fadeLayout.setY(AVATAR_TOP * interpolatedScale);
            this.cardLayout.setAlpha(interpolatedScale);
        });

        // An empty queue passes null, which only clears the content layer. The next tick then
        // leaves for WinScreen.
        this.showCredit(this.credits.isEmpty() ? null : this.credits.getFirst());
    }

    /**
     * Rebuilds the card from scratch on each call, clearing the previous entry's widgets first. A
     * null entry leaves the layer empty.
     */
    private void showCredit(@Nullable CreditEntry entry) {
        this.currentCredit = entry;
        this.fadeLayout.clearChildren();
        if (entry == null) return;

        final GameProfile profile = new GameProfile(entry.getUUID(), entry.getName());
        final MutableComponent titleComponent = Component.translatable(entry.getTitleKey()).setStyle(CREDIT_STYLE);
        // Measured in font pixels. Each bar below is this wide, so together they span twice the
        // title's width around the centre.
        final float titleWidth = this.font.width(titleComponent);

        new PlayerHeadElement(profile)
            .setX(Insets.fromCenter(-CARD_HEIGHT / 2f))
            .setY(Insets.fromCenter(-NAME_OFFSET))
            .setWidth(CARD_HEIGHT)
            .build()
            .addTo(this.fadeLayout);
        new GradientWidget(BLACK_TRANSPARENT, BLACK_SOLID)
            .setY(Insets.fromCenter(-110f))
            .setWidth(Insets.fraction(CARD_HEIGHT / 30f))
            .setHeight(GRADIENT_HEIGHT)
            .build()
            .addTo(this.fadeLayout);

        new TextElement(Component.literal(entry.getName()).withColor(ColorReferences.COLOR_WHITE))
            .setScale(1f)
            .setColor(WHITE_SOLID)
            .setX(Insets.center())
            .setY(Insets.fromCenter(NAME_OFFSET))
            .build()
            .addTo(this.fadeLayout);
        new TextElement(titleComponent)
            .setScale(1f)
            .setColor(WHITE_SOLID)
            .setX(Insets.center())
            .setY(Insets.fromCenter(TITLE_OFFSET))
            .build()
            .addTo(this.fadeLayout);

        // Two bars meet at the centre. The left one fades in over [-titleWidth, 0] and the right one
        // fades out over [0, titleWidth].
        new GradientWidget(BLACK_TRANSPARENT, WHITE_SOLID)
            .horizontal()
            .setX(Insets.fromCenter(-titleWidth))
            .setY(Insets.fromCenter(BAR_OFFSET))
            .setSize(titleWidth, 1f)
            .build()
            .addTo(this.fadeLayout);
        new GradientWidget(WHITE_SOLID, BLACK_TRANSPARENT)
            .horizontal()
            .setX(Insets.fromCenter(0f))
            .setY(Insets.fromCenter(BAR_OFFSET))
            .setSize(titleWidth, 1f)
            .build()
            .addTo(this.fadeLayout);
    }

    @Override
    public void tick() {
        super.tick();
        // The card is rebuilt before the entry's first tick, which is the tick that narrates it.
        if (!this.credits.isEmpty()) {
            final CreditEntry entry = this.credits.getFirst();
            if (entry != this.currentCredit) {
                this.showCredit(entry);
            }
            final boolean shouldRemove = entry.tick(this.minecraft);
            if (shouldRemove) {
                // currentCredit still points at the removed entry until the next tick, which shows
                // the new head or switches screens.
                this.credits.removeFirst();
            }
        } else {
            // Reached as soon as the queue is empty, including when no credit parsed. The
            // WinScreen callback opens MainMenuScreen.
            this.minecraft.setScreen(
                    new WinScreen(
                            false,
                            () -> this.minecraft.setScreen(new MainMenuScreen())
                    )
            );
        }
    }

    @Override
    public void onClose() {
        // Closing skips the remaining credits and the WinScreen and goes straight to the main
        // menu.
        this.minecraft.setScreen(new MainMenuScreen());
    }
}
