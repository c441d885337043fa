/*
 * Shows a player's recent matches in one of two ways: a filterable feed of MatchEntry rows, or a
 * line chart of per-match stats. A side column of icon buttons holds refresh plus the current
 * tab's filter or stat choices. The match list comes from the player's cloud data. While it is
 * absent, tick sends a PLAYER_MATCHES request once and the panel shows a loading text; when the
 * list arrives, tick rebuilds the panel a single time. Every change of tab, filter or stat goes
 * through rebuildContent, which clears both panels and recreates them from the current state. A
 * refresh clears the stored summaries, requests them again and locks the refresh button for 100
 * ticks.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.mm.report.MatchResult;
import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;
import java.util.function.ToDoubleFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Profile matches page.
 */
public final class ProfileMatchesScreen extends ProfileTabScreen {
    private static final Component MATCHES_TAB_LABEL = Component.translatable("bf.message.matches.tab.matches");
    private static final Component PERFORMANCE_TAB_LABEL = Component.translatable("bf.message.matches.tab.performance");
    private static final Component REFRESH_LABEL = Component.translatable("bf.message.matches.refresh");
    private static final Component FETCHING_TEXT = Component.translatable("bf.message.matches.fetching").withStyle(TextStyles.BOLD_FONT);
    private static final Component NO_DATA_TEXT = Component.translatable("bf.message.matches.nodata").withStyle(ChatFormatting.RED).withStyle(TextStyles.BOLD_FONT);
    private static final Component NO_FILTER_TEXT = Component.translatable("bf.message.matches.nofilter").withStyle(ChatFormatting.RED).withStyle(TextStyles.BOLD_FONT);
    private static final ResourceLocation REFRESH_ICON = ResourceLocations.bfLocation("textures/gui/menu/icons/refresh.png");
    private static final ColorValue TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue BUTTON_TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue BUTTON_TEXT_HOVER_COLOR = BUTTON_TEXT_COLOR.withAlpha(0.5F);
    private static final ColorValue CHART_COLOR = ColorValue.of(ThemeColors.getBackgroundColor());
    private static final int ICON_SIZE = 16;
    private static final int FILTER_COLUMNS = 3;
    private static final int BUTTON_SPACING = 19;
    private static final int REFRESH_COOLDOWN_TICKS = 100;
    private static final float PANEL_PADDING = 4F;
    private static final float CONTENT_WIDTH = 252F;
    private static final float TAB_WIDTH = 124F;
    private static final float TEXT_SCALE = 1F;
    private static final float FILTER_PANEL_X = 120F;
    private static final float FILTER_PANEL_HEIGHT = 57F;
    /**
     * Slots 0 and 1 hold the refresh button and the gap below it. With a spacing of 19, the first
     * option therefore sits at y 38.
     */
    private static final int FILTER_START_SLOT = 2; // Index of the first filter option.
    private static final float SPINNER_SIZE = 48F;
    private static final float TAB_HEIGHT = 12F;
    private static final float FETCHING_TEXT_Y = 22F;

    private enum Tab {
        MATCHES,
        PERFORMANCE
    }

    private enum ResultFilter {
        ALL("all", null),
        WINS("wins", MatchResult.WIN),
        LOSSES("losses", MatchResult.LOSS),
        DRAWS("draws", MatchResult.DRAW);

        @NotNull
        private final ResourceLocation icon;

        @NotNull
        private final Component tooltip;

        @Nullable
        // null = all
        private final MatchResult result;

        ResultFilter(@NotNull String key, @Nullable MatchResult result) {
            this.icon = ResourceLocations.bfLocation("textures/gui/menu/icons/" + key + ".png");
            this.tooltip = Component.translatable("bf.message.matches.filter." + key);
            this.result = result;
        }

        /**
         * A null result accepts every match. Otherwise, only matches whose result is exactly this
         * one pass.
         */
        private boolean accepts(@NotNull MatchSummary match) {
            return this.result == null || match.result() == this.result;
        }
    }

    public enum StatType {
        /**
         * ALL has no extractor, so it adds no chart series of its own. Instead, it lets every
         * other stat through.
         */
        ALL("all", 0xFFFFFFFF, null), // null = show all
        KILLS("kills", 0xFF5FB7F5, MatchSummary::kills),
        DEATHS("deaths", 0xFFE57373, MatchSummary::deaths),
        KD("kd", 0xFFF5C84F, MatchSummary::killDeathRatio),
        SCORE("score", 0xFF7FCA7F, MatchSummary::score);

        @NotNull
        private final ResourceLocation icon;

        @NotNull
        private final Component label;

        private final int color;

        @Nullable
        // null = all
        private final ToDoubleFunction<MatchSummary> extractor;

        StatType(@NotNull String key, int color, @Nullable ToDoubleFunction<MatchSummary> extractor) {
            this.icon = ResourceLocations.bfLocation("textures/gui/menu/icons/" + key + ".png");
            this.label = Component.translatable("bf.message.matches.stat." + key);
            this.color = color;
            this.extractor = extractor;
        }

        /**
         * MatchComponents also reads this to colour the stat values in match tooltips.
         */
        public int getColor() {
            return this.color;
        }
    }

    @NotNull
    private Tab tab = Tab.MATCHES;
    @NotNull
    private ResultFilter filter = ResultFilter.ALL;
    @NotNull
    private StatType statType = StatType.ALL;
    /**
     * fetchPending stops tick from sending a new request on every tick while a reply is awaited.
     * dataLoaded records whether the panel was last built with summaries present, so that tick
     * rebuilds once when they arrive.
     */
    private boolean fetchPending = false;
    private boolean dataLoaded = false;
    /**
     * Makes sure only the first buildWidgets call on this screen starts a refresh.
     */
    private boolean refreshRequested = false;
    private int refreshCooldown = 0;
    private LabelButton matchesTabButton;
    private LabelButton performanceTabButton;
    private SpacerWidget contentPanel;
    private SpacerWidget filterPanel;

    public ProfileMatchesScreen(@NotNull Screen parent, @NotNull PlayerProfile player) {
        super(parent, player, Component.translatable("bf.screen.profile.matches", player.getUsername()));
    }

    @Override
    protected void buildWidgets(@NotNull SpacerWidget context) {
        this.matchesTabButton = this.createTabButton(MATCHES_TAB_LABEL, Tab.MATCHES).setX(Insets.fromCenter(-136F)).addTo(context);
        this.performanceTabButton = this.createTabButton(PERFORMANCE_TAB_LABEL, Tab.PERFORMANCE).setX(Insets.fromCenter(-8F)).addTo(context);

        this.contentPanel = new SpacerWidget()
                .setX(Insets.fromCenter(-136F))
                .setY(76F)
                .setWidth(CONTENT_WIDTH)
                .setHeight(Insets.fraction(1F).minus(119F))
                .addTo(context);

        this.filterPanel = new SpacerWidget()
                .setX(Insets.fromCenter(FILTER_PANEL_X))
                .setY(FILTER_PANEL_HEIGHT)
                .setWidth(ICON_SIZE)
                .setHeight(Insets.fraction(1F).minus(FILTER_PANEL_HEIGHT))
                .addTo(context);

        if (!this.refreshRequested) {
            this.refreshRequested = true;
            this.requestRefresh();
        }
        this.rebuildContent();
    }

    private void rebuildContent() {
        this.contentPanel.clearChildren();
        this.filterPanel.clearChildren();
        // The active tab's button is disabled, so only the other tab can be picked.
        this.matchesTabButton.setEnabled(this.tab != Tab.MATCHES);
        this.performanceTabButton.setEnabled(this.tab != Tab.PERFORMANCE);
        this.rebuildFilterButtons();

        ObjectList<MatchSummary> matches = this.playerCloudData.getMatchSummaries();
        // Must be set before the early returns, so that tick can tell the loading state from the
        // loaded one.
        this.dataLoaded = matches != null;
        if (matches == null) {
            new SolidColorElement(TEXT_COLOR)
                    .setWidth(SPINNER_SIZE)
                    .setX(Insets.fromCenter(-24F))
                    .setY(Insets.fromCenter(-36F))
                    .ignoreInput()
                    .addTo(this.contentPanel);
            TextElement fetchingText = new TextElement(FETCHING_TEXT)
                    .setScale(TEXT_SCALE)
                    .setColor(TEXT_COLOR)
                    .setX(Insets.center())
                    .setY(Insets.fromCenter(FETCHING_TEXT_Y))
                    .ignoreInput()
                    .addTo(this.contentPanel);
            // The text is rebuilt on each render, so the trailing dots follow the tick count.
            fetchingText.onRender(s -> fetchingText.setText(Component.empty().append(FETCHING_TEXT).append(LoadingDots.getDots(s.getTicks())).withStyle(TextStyles.BOLD_FONT)));
            return;
        }
        // A loaded but empty list shows the no-data message on both tabs, before any filter
        // applies.
        if (matches.isEmpty()) {
            this.showMessage(NO_DATA_TEXT);
            return;
        }
        if (this.tab == Tab.MATCHES) {
            FeedList list = new FeedList().fillParent().addTo(this.contentPanel);
            for (MatchSummary match : matches) {
                if (this.filter.accepts(match)) {
                    new MatchEntry(match).addTo(list.getContent());
                }
            }
            // When the filter rejects every match, the empty feed stays and the no-filter message
            // is drawn over it.
            if (list.isEmpty()) {
                this.showMessage(NO_FILTER_TEXT);
            }
            return;
        }
        new FillWidget(CHART_COLOR)
                .fillParent()
                .addEffect(new BackgroundFill())
                .ignoreInput()
                .addTo(this.contentPanel);
        // The chart receives the matches in reverse order, so point 0 is the last summary in the
        // list.
        new LineChart(this.buildChartSeries(matches))
                .setAverageFormatter((first, second) -> Component.translatable("bf.message.matches.chart.average", TextFormat.formatFloat(first), TextFormat.formatFloat(second)))
                .setPointTooltip(index -> MatchComponents.buildDetailLines(matches.get(matches.size() - 1 - index)))
                .fillParent()
                .addTo(this.contentPanel);
    }

    private void rebuildFilterButtons() {
        ButtonWidget refreshButton = this.createIconButton(REFRESH_ICON, REFRESH_LABEL, this::onRefreshClicked).setY(0F).addTo(this.filterPanel);
        // The tick callback re-enables the button, without a full rebuild, once the cooldown
        // counted down in tick reaches 0.
        refreshButton.setEnabled(this.refreshCooldown == 0);
        refreshButton.onTick(() -> refreshButton.setEnabled(this.refreshCooldown == 0));

        int slot = FILTER_START_SLOT;
        if (this.tab == Tab.MATCHES) {
            for (ResultFilter filterOption : ResultFilter.values()) {
                // slot++ gives each option its own row. On the matches tab the four filters sit at
                // y 38, 57, 76 and 95; the five stat buttons run from 38 to 114.
                this.createIconButton(filterOption.icon, filterOption.tooltip, () -> this.setFilter(filterOption))
                        .setEnabled(this.filter != filterOption)
                        .setY(BUTTON_SPACING * slot++)
                        .addTo(this.filterPanel);
            }
        } else {
            for (StatType statTypeOption : StatType.values()) {
                this.createIconButton(statTypeOption.icon, statTypeOption.label, () -> this.setStatType(statTypeOption))
                        .setEnabled(this.statType != statTypeOption)
                        .setY(BUTTON_SPACING * slot++)
                        .addTo(this.filterPanel);
            }
        }
    }

    private void showMessage(@NotNull Component message) {
        new TextElement(message)
                .setScale(TEXT_SCALE)
                .setColor(TEXT_COLOR)
                .setX(Insets.center())
                .setY(Insets.fromCenter(0F))
                .ignoreInput()
                .addTo(this.contentPanel);
    }

    private @NotNull LabelButton createTabButton(@NotNull Component label, @NotNull Tab target) {
        return new LabelButton(label, TAB_WIDTH, TAB_HEIGHT, LabelButton.ShadowStyle.SHADOW, () -> this.setTab(target))
                .setOffset(0F, 1F)
                .setY(60F);
    }

    private @NotNull ButtonWidget createIconButton(@NotNull ResourceLocation icon, @NotNull Component tooltip, @NotNull Runnable action) {
        return new ButtonWidget(icon, ICON_SIZE, ICON_SIZE, action)
                .setBackgroundColors(ColorValue.TRANSPARENT, ColorValue.TRANSPARENT)
                .setIconColors(BUTTON_TEXT_COLOR, BUTTON_TEXT_HOVER_COLOR)
                .setPressSound(0.8F, 1F)
                .setTooltip(new Component[]{tooltip})
                .setNarration(tooltip);
    }

    private @NotNull List<LineChart.Series> buildChartSeries(@NotNull ObjectList<MatchSummary> matches) {
        List<LineChart.Series> series = new ObjectArrayList<>();
        for (StatType stat : StatType.values()) {
            // Skips ALL itself, and unless ALL is selected, every stat except the chosen one. With
            // ALL selected this yields four series: kills, deaths, KD and score.
            if (stat.extractor == null || (this.statType != StatType.ALL && this.statType != stat)) {
                continue;
            }
            int count = matches.size();
            float[] values = new float[count];
            for (int index = 0; index < count; index++) {
                // Uses the same reversal as the point tooltip: values[0] comes from the last
                // summary in the list.
                values[index] = (float) stat.extractor.applyAsDouble(matches.get(count - 1 - index));
            }
            series.add(new LineChart.Series(stat.label, stat.color, values));
        }
        return series;
    }

    @Override
    public void tick() {
        super.tick();
        // Counts the cooldown down once per tick, so 100 ticks must pass between accepted
        // refreshes.
        if (this.refreshCooldown > 0) {
            this.refreshCooldown--;
        }
        // While no summaries are present, nothing else happens this tick. A request goes out only
        // if none is already pending.
        if (this.playerCloudData.getMatchSummaries() == null) {
            if (!this.fetchPending) {
                this.sendMatchRequest();
            }
            return;
        }
        // Summaries are present but the panel still shows the loading state, so it is rebuilt
        // once.
        if (!this.dataLoaded) {
            this.rebuildContent();
        }
    }

    private void setTab(@NotNull Tab selected) {
        // Selecting the current tab again does nothing, which avoids a needless rebuild. The
        // filter and stat setters follow the same rule.
        if (this.tab == selected) return;
        this.tab = selected;
        this.rebuildContent();
    }

    private void setFilter(@NotNull ResultFilter selected) {
        if (this.filter == selected) return;
        this.filter = selected;
        this.rebuildContent();
    }

    private void setStatType(@NotNull StatType selected) {
        if (this.statType == selected) return;
        this.statType = selected;
        this.rebuildContent();
    }

    private void onRefreshClicked() {
        // A refused refresh during the cooldown leaves the panel as it is. An accepted one
        // rebuilds the panel after the summaries have been cleared.
        if (this.requestRefresh()) {
            this.rebuildContent();
        }
    }

    private boolean requestRefresh() {
        // Refuses while the cooldown is running, so repeated clicks cannot send another request
        // early.
        if (this.refreshCooldown > 0) return false;

        // The cooldown and flags are reset before the request goes out. fetchPending is cleared
        // only so that sendMatchRequest sets it again.
        this.refreshCooldown = REFRESH_COOLDOWN_TICKS;
        this.dataLoaded = false;
        this.playerCloudData.clearMatchSummaries();
        this.fetchPending = false;
        this.sendMatchRequest();
        return true;
    }

    private void sendMatchRequest() {
        // Marked pending before sending, so tick does not send a duplicate while the reply is
        // awaited.
        this.fetchPending = true;
        ClientCloudServices.getInstance().getRequestSender().sendRequest(RequestType.PLAYER_MATCHES, this.playerCloudData.getUUID());
    }
}
