/*
 * Lobby screen where the player picks a game-mode filter from a row of buttons and sees one
 * GamemodeButton for each matching mode in a horizontally scrolling row. buildContent builds the
 * header bar, the filter row, the scroll area and the cancel button, then calls selectMode to fill
 * the list. selectMode clears and refills the shared modeList field, so it needs buildContent to
 * have run first. refresh checks for this before calling it. Until the local stats show bootcamp
 * as completed, only the bootcamp mode is listed, whatever filter is chosen.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public final class LobbyEditScreen extends BaseModScreen {
    private static final Component LOBBY_EDIT_TITLE = Component.translatable("bf.screen.menu.lobby.edit");
    private static final Component CANCEL_LABEL = Component.translatable("bf.menu.button.cancel");
    private static final ColorValue ACCENT_COLOR = ColorValue.of(ThemeColors.getPrimaryColor());

    private static final float ROW_HEIGHT = 20f;
    private static final float BUTTON_HEIGHT = 48f;
    private static final float HEADER_HEIGHT = 20f;
    private static final float ROW_SPACING = 2f;
    private static final float COLUMN_SPACING = 2f;
    private static final float TAB_HEIGHT = 25f;
    private static final float LIST_WIDTH = 185f;
    private static final float LIST_PADDING = 5f;
    private static final float ANIMATION_BUDGET = 4500f;
    private static final float MODE_BUTTON_HEIGHT = 48f;
    private static final float FOOTER_WIDTH = 75f;
    private static final float ICON_SIZE = 16f;
    private static final float ICON_PADDING = 10f;

    /**
     * Keeps the chosen filter so that refresh can rebuild the same list. It starts as ALL.
     */
    @NotNull
    private GameMode.GameModeFilter selectedMode;
    /**
     * Stays null until buildContent runs, which is why refresh tests it before use.
     */
    private RowLayout modeList;

    public LobbyEditScreen(@NotNull Screen parent) {
        super(parent, LOBBY_EDIT_TITLE, true);
        this.selectedMode = GameMode.GameModeFilter.ALL;
    }

    @Override
    protected void buildContent(@NotNull SpacerWidget root) {
        final SpacerWidget content = new SpacerWidget().setWidth(Insets.fraction(1)).setHeight(210).addTo(root);
        new FillWidget(ACCENT_COLOR).setWidth(Insets.fraction(1)).setHeight(HEADER_HEIGHT).addEffect(new BackgroundFill()).build().addTo(content);
        final RowLayout modeRow = new RowLayout().setWidth(Insets.fraction(1)).setSpacing(COLUMN_SPACING).setJustify(FlexLayout.Justification.CENTER).setUniformPadding(2).addTo(content);

        // Makes one button per filter value. Each lambda captures its own mode, so a click selects
        // exactly that filter.
        for (final GameMode.GameModeFilter mode : GameMode.GameModeFilter.values()) {
            new LabelButton(mode.getTitle().copy(), BUTTON_HEIGHT, ROW_HEIGHT, LabelButton.ShadowStyle.NONE, () -> this.selectMode(mode))
                    .setTooltip(mode.getTip()).addTo(modeRow);
        }

        final ScrollBar scrollBar = ScrollBar.horizontal().setUniformPadding(TAB_HEIGHT).setWidth(Insets.fraction(1)).setHeight(LIST_WIDTH).addTo(content);
        this.modeList = new RowLayout().setSpacing(LIST_PADDING).setUniformPadding(LIST_PADDING).setHeight(Insets.fraction(1)).addTo(scrollBar);
        // Each tick, the wheel speed is scaled to how far the content overflows the visible width.
        // For example, contentLength 600 and width 300 give 4500 / 600 * 300 / 252, about 8.93.
        // The guard skips the update when nothing overflows or the width is at most BUTTON_HEIGHT,
        // which avoids a zero or negative divisor. In that case the previous speed stays in place.
        scrollBar.onTick(() -> {
            final float contentHeight = scrollBar.contentLength();
            final float scrollHeight = scrollBar.getWidth();
            if (contentHeight > scrollHeight && scrollHeight > BUTTON_HEIGHT) {
                scrollBar.setWheelSpeed(ANIMATION_BUDGET / contentHeight * (contentHeight - scrollHeight) / (scrollHeight - BUTTON_HEIGHT));
            }
        });

        new LabelButton(CANCEL_LABEL, FOOTER_WIDTH, ICON_SIZE, LabelButton.ShadowStyle.SHADOW, this::closeSilently)
                .setX(Insets.fromCenter(-37.0F)).setY(Insets.fromCenter(ICON_PADDING)).addTo(root);

        // This must come after modeList is assigned above, because selectMode clears and fills
        // that list.
        this.selectMode(this.selectedMode);
    }

    /** Lists the modes again, for the filter shown (the cloud's feature flags changed). */
    void refresh() {
        // refresh can be called before the screen is built. In that case there is no list to fill
        // yet.
        if (this.modeList != null) {
            this.selectMode(this.selectedMode);
        }
    }

    private void selectMode(@NotNull GameMode.GameModeFilter filter) {
        this.selectedMode = filter;
        // The list is cleared first so that choosing a filter again does not append duplicate
        // buttons.
        this.modeList.clearChildren();
        // Players who have not finished bootcamp get only the bootcamp entry. The early return
        // skips the filtered modes entirely.
        if (!ClientModManager.getInstance().getHost().getLocalStats(this.minecraft).hasCompletedBootcamp()) {
            final MutableComponent modeName = GameMode.BOOTCAMP.getDisplayName().copy().withColor(8159560);
            new GamemodeButton(GameMode.BOOTCAMP, Component.translatable("bf.container.gamemode.click", modeName))
                    .addTo(this.modeList);
            return;
        }
        for (final GameMode gameMode : GameMode.forFilter(filter)) {
            // Hidden modes are left out.
            if (gameMode.isHidden()) continue;
            final MutableComponent modeName = gameMode.getDisplayName().copy().withColor(8159560);
            // Starts empty, so modes that are not experimental get nothing appended after their
            // name.
            final MutableComponent experimentalSuffix = Component.empty();
            if (gameMode.isExperimental()) {
                // The gray style is set on the suffix component, so it does not change the mode
                // name before it.
                experimentalSuffix.append(" (").append(Component.translatable("bf.container.gamemode.experimental")).append(")")
                        .withStyle(ChatFormatting.GRAY);
            }
            new GamemodeButton(gameMode, Component.translatable("bf.container.gamemode.click", modeName)
                    .append(experimentalSuffix)).addTo(this.modeList);
        }
    }
}
