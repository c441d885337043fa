/*
 * The Matches tab of a player profile, which shows either a result-filtered list of match
 * summaries or a performance table of chosen stats. The first init sends a match history request,
 * and tick keeps polling playerCloudData: it sends a request when the summaries are null and none
 * is pending, and rebuilds the widgets once a reply appears. populateEntries reads the tab, filter
 * and stat fields to build either the scrollable list or the table. Every toolbar or tab click
 * changes one of those fields and calls rebuildWidgets. Refresh clicks are rate-limited by a tick
 * countdown that tick decrements.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.mm.report.MatchResult;
import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The Matches tab. Shows the player's recent matches as a list filterable by result, and a
 * {@link PerformanceTable} view of the selected stats.
 *
 * <p>While the match history is not available a loading spinner is shown; the toolbar's
 * refresh button requests the history again.
 */
public final class ProfileMatchesScreen extends ProfileTabScreen {

    private static final @NotNull Component matchesTabTitle = Component.translatable("bf.message.matches.tab.matches");

    private static final @NotNull Component performanceTabTitle = Component.translatable("bf.message.matches.tab.performance");

    private static final @NotNull Component refreshTooltip = Component.translatable("bf.message.matches.refresh");

    private static final @NotNull Component fetchingMessage = Component.translatable("bf.message.matches.fetching").withStyle(ChatStyles.BOLD);

    private static final @NotNull Component noDataMessage = Component.translatable("bf.message.matches.nodata").withStyle(ChatFormatting.RED).withStyle(ChatStyles.BOLD);

    private static final @NotNull Component noFilterMessage = Component.translatable("bf.message.matches.nofilter").withStyle(ChatFormatting.RED).withStyle(ChatStyles.BOLD);


    private static final @NotNull ResourceLocation refreshIcon = ModResources.bfLocation("textures/gui/menu/icons/refresh.png");

    /**
     * With the 3 px gap below, toolbar icons are spaced 19 px apart.
     */
    private static final int iconSize = 16;

    private static final int iconGap = 3;

    /**
     * Ticks to wait between two match history requests.
     */
    private static final int refreshCooldown = 100;


    /**
     * Chooses what populateEntries builds (list or table) and which set of toolbar switches
     * addToolbarWidgets adds.
     */
    private enum Tab {

        MATCHES,
        PERFORMANCE
    }

    /**
     * The id names both the icon texture and the tooltip key; a null result means the filter
     * matches every summary.
     */
    private enum ResultFilter {

        ALL("all", null),
        WINS("wins", MatchResult.WIN),
        LOSSES("losses", MatchResult.LOSS),
        DRAWS("draws", MatchResult.DRAW);

        private final @NotNull ResourceLocation icon;
        private final @NotNull Component tooltip;

        private final @Nullable MatchResult result;

        ResultFilter(@NotNull String id, @Nullable MatchResult result) {
            this.icon = ModResources.bfLocation("textures/gui/menu/icons/" + id + ".png");
            this.tooltip = Component.translatable("bf.message.matches.filter." + id);
            this.result = result;
        }

        /**
         * Enum constants are compared by identity, so == is enough; for ALL the null result
         * short-circuits to true.
         */
        private boolean accepts(@NotNull MatchSummary match) {
            return this.result == null || match.result() == this.result;
        }
    }

    /**
     * A stat with a null extractor, only ALL here, adds no table column itself and acts as the
     * "every stat" choice.
     */
    public enum StatType {

        ALL("all", -1, null),
        KILLS("kills", -10504203, MatchSummary::kills),
        DEATHS("deaths", -1739917, MatchSummary::deaths),
        KD("kd", -669617, MatchSummary::killDeathRatio),
        SCORE("score", -8402305, MatchSummary::score);

        private final @NotNull ResourceLocation icon;
        private final @NotNull Component label;

        private final int color;

        private final @Nullable ToDoubleFunction<MatchSummary> extractor;

        StatType(@NotNull String id, int color, @Nullable ToDoubleFunction<MatchSummary> extractor) {
            this.icon = "all".equals(id) ? ModResources.bfLocation("textures/gui/menu/icons/all.png") : ModResources.bfLocation("textures/gui/menu/icons/" + id + ".png");
            this.label = Component.translatable("bf.message.matches.stat." + id);
            this.color = color;
            this.extractor = extractor;
        }
        public int getColor() {
            return this.color;
        }
    }

    /**
     * These starting bounds are placeholders; populateEntries sets the list's position and size to
     * the panel before showing it.
     */
    private final @NotNull ScrollableEntryList<ListEntry> matchList = new ScrollableEntryList<>(0, 84, 235, 148, this);

    private @NotNull Tab tab = Tab.MATCHES;
    private @NotNull ResultFilter resultFilter = ResultFilter.ALL;
    private @NotNull StatType statType = StatType.ALL;
    /**
     * Set while a request is out, so tick does not send a second one; only requestRefresh clears
     * it.
     */
    private boolean matchesRequested = false;
    /**
     * Whether the last populateEntries saw non-null summaries; tick compares this with the current
     * cache to detect a reply.
     */
    private boolean dataLoaded = false;
    private boolean hasMatches = false;
    /**
     * Kept as a field because rebuildWidgets re-runs init, and without it every rebuild would fire
     * a new request.
     */
    private boolean initialFetchDone = false;
    /**
     * Zero means refresh is allowed; requestRefresh sets it to the cooldown and tick counts it
     * down.
     */
    private int refreshTicksLeft = 0;
    /**
     * Non-null only while the Performance tab is active and matches exist.
     */
    private @Nullable PerformanceTable performanceTable = null;

    /**
     * Creates the matches tab for {@code profile}.
     *
     * @param previous the parent screen.
     * @param profile  the player being viewed.
     */
    public ProfileMatchesScreen(@NotNull Screen previous, @NotNull PlayerProfile profile) {
        super(previous, profile, Component.translatable("bf.screen.profile.matches", profile.getUsername()));
    }

    @Override
    public void init() {
        super.init();

        // The first fetch happens the first time this screen is initialised.
        if (!this.initialFetchDone) {
            this.initialFetchDone = true;
            this.requestRefresh();
        }
    }


    @Override
    public void initWidgets() {
        super.initWidgets();

        // With the 272 px panel this gives (272 - 4) / 2 = 134, so the two tab buttons plus the 4
        // px gap span the whole panel width.
        int halfWidth = (this.panelWidth() - 4) / 2;
        int x = this.panelX();

        // Each tab button is disabled while its own tab is active, so clicking it cannot re-select
        // the current tab.
        this.addRenderableWidget(new ActionButton(x, 58, halfWidth, 12, matchesTabTitle, button -> this.setTab(Tab.MATCHES)).withTextOffset(0.0F, 1.0F).withTextShadow(ActionButton.TextShadow.SHADOW).withEnabledWhen((Predicate<ActionButton>) e -> this.tab != Tab.MATCHES));
        this.addRenderableWidget(new ActionButton(x + halfWidth + 4, 58, halfWidth, 12, performanceTabTitle, button -> this.setTab(Tab.PERFORMANCE)).withTextOffset(0.0F, 1.0F).withTextShadow(ActionButton.TextShadow.SHADOW).withEnabledWhen((Predicate<ActionButton>) e -> this.tab != Tab.PERFORMANCE));

        this.addToolbarWidgets();
    }

    /**
     * Adds the vertical toolbar on the panel's right edge: the refresh button on top, followed
     * by the active tab's switches (result filters or stat selector).
     */
    private void addToolbarWidgets() {
        int toolbarX = this.panelX() + this.panelWidth() + 4;

        // The refresh icon sits above the panel's top edge, at y = 74 - 16 - 3 = 55, and stays
        // disabled until the cooldown reaches zero.
        this.addRenderableWidget(new ActionButton(toolbarX, this.panelY() - iconSize - iconGap, iconSize, iconSize, Component.empty(), button -> this.onRefreshClicked())
                .withTextShadow(ActionButton.TextShadow.NONE).withTooltip(refreshTooltip).withIcon(refreshIcon).withIconSize(iconSize)
                .withEnabledWhen((Predicate<ActionButton>) e -> this.refreshTicksLeft == 0));

        // The switches start one step below the panel top, at 74 + 19 = 93, and the i-th one is
        // placed at 93 + 19 * i; for example DRAWS (i = 3) lands at 150.
        int y = this.panelY() + iconSize + iconGap;
        if (this.tab == Tab.MATCHES) {
            int i = 0;
            for (ResultFilter filter : ResultFilter.values()) {
                // Each lambda captures its own loop constant; a switch is disabled while it is the
                // active filter.
                this.addRenderableWidget(new ActionButton(toolbarX, y + i++ * (iconSize + iconGap), iconSize, iconSize, Component.empty(), button -> this.setFilter(filter))
                        .withTextShadow(ActionButton.TextShadow.NONE).withTooltip(filter.tooltip).withIcon(filter.icon).withIconSize(iconSize)
                        .withEnabledWhen((Predicate<ActionButton>) e -> this.resultFilter != filter));
            }
        } else {
            int i = 0;
            for (StatType stat : StatType.values()) {
                this.addRenderableWidget(new ActionButton(toolbarX, y + i++ * (iconSize + iconGap), iconSize, iconSize, Component.empty(), button -> this.setStatType(stat))
                        .withTextShadow(ActionButton.TextShadow.NONE).withTooltip(stat.label).withIcon(stat.icon).withIconSize(iconSize)
                        .withEnabledWhen((Predicate<ActionButton>) e -> this.statType != stat));
            }
        }
    }

    @Override
    public void populateEntries() {
        super.populateEntries();

        ObjectList<MatchSummary> matches = this.playerCloudData.getMatchSummaries();
        this.dataLoaded = matches != null;
        // Null and empty are told apart: null means no reply yet (spinner), empty means a reply
        // with no matches.
        this.hasMatches = matches != null && !matches.isEmpty();

        // Dropped first so a table from an earlier build is not updated or drawn after a tab
        // change or a refresh.
        this.performanceTable = null;

        if (!this.hasMatches) {
            return;
        }

        if (this.tab == Tab.MATCHES) {
            // Cleared before refilling so entries from an earlier populate are not listed twice.
            this.matchList.clearEntries();
            this.matchList.setX(this.panelX());
            this.matchList.setY(this.panelY());
            this.matchList.setWidth(this.panelWidth());
            this.matchList.setHeight(this.panelHeight());
            this.matchList.setVisible(true);
            this.addEntryList(this.matchList);

            // The filter can reject every match, leaving the list empty; render then shows the
            // no-filter message.
            for (MatchSummary match : matches) {
                if (this.resultFilter.accepts(match)) {
                    this.matchList.addEntry(new MatchSummaryEntry(match));
                }
            }
        } else {
            // The table gets the full match list; the result filter applies only to the Matches
            // tab.
            this.performanceTable = new PerformanceTable(matches, this.buildStatColumns(), this.panelX(), this.panelY(), this.panelWidth(), this.panelHeight());
        }
    }

    /**
     * Columns for the performance table, following the currently selected stat type.
     * <b>ALL</b> shows every stat that has an extractor.
     */
    private @NotNull ObjectList<PerformanceTable.StatColumn> buildStatColumns() {
        ObjectList<PerformanceTable.StatColumn> columns = new ObjectArrayList<>();
        // ALL yields four columns in enum order: kills, deaths, K/D and score.
        if (this.statType == StatType.ALL) {
            for (StatType stat : StatType.values()) {
                if (stat.extractor != null) {
                    columns.add(new PerformanceTable.StatColumn(stat.label, stat.color, stat.extractor));
                }
            }
        } else if (this.statType.extractor != null) {
            columns.add(new PerformanceTable.StatColumn(this.statType.label, this.statType.color, this.statType.extractor));
        }
        return columns;
    }

    @Override
    public void tick() {
        super.tick();

        // After a sent refresh, 100 ticks pass before the button is enabled again, five seconds at
        // Minecraft's 20 ticks per second.
        if (this.refreshTicksLeft > 0) {
            this.refreshTicksLeft--;
        }

        if (this.performanceTable != null) {
            this.performanceTable.update(this.partialTick);
        }

        ObjectList<MatchSummary> matches = this.playerCloudData.getMatchSummaries();
        // Once a request is out, matchesRequested stops any resend here until requestRefresh
        // resets the flag.
        if (matches == null) {
            if (!this.matchesRequested) {
                this.sendMatchesRequest();
            }
        } else if (!this.dataLoaded) {
            // The reply landed - rebuild widgets so the tab picks up the fresh data.
            this.rebuildWidgets();
        }
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        super.renderBackground(graphics, mouseX, mouseY, delta);

        RenderUtil2.drawPanelBackground(graphics, this.panelX(), this.panelY(), this.panelWidth(), this.panelHeight(), RenderUtil2.panelBackgroundColor());
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        super.render(graphics, mouseX, mouseY, delta);
        float frameTime = RenderUtil2.getFrameTime();

        int centerX = this.width / 2;
        // For a 240 px tall screen the panel height is 111, so centerY = 74 + 55 = 129.
        int centerY = this.panelY() + this.panelHeight() / 2;

        ObjectList<MatchSummary> matches = this.playerCloudData.getMatchSummaries();
        // Order of checks: no reply shows the spinner, an empty reply the no-data text, the
        // Performance tab the table, and an empty filtered list the no-filter text.
        if (matches == null) {
            // This local 48 px size shadows the 16 px toolbar constant; the spinner is drawn 12 px
            // above centre and the text 22 px below.
            int iconSize = 48;
            RenderUtil2.drawLoadingSpinner(graphics, centerX - iconSize / 2, centerY - iconSize / 2 - 12, iconSize, ColorReferences.COLOR_WHITE_SOLID, frameTime);
            MutableComponent message = Component.empty().append(fetchingMessage).append(LoadingDotsText.getDots(frameTime)).withStyle(ChatStyles.BOLD);
            RenderUtil2.drawCenteredText(this.font, graphics, message, centerX, centerY + 22);
        } else if (matches.isEmpty()) {
            RenderUtil2.drawCenteredText(this.font, graphics, noDataMessage, centerX, centerY);
        } else if (this.tab == Tab.PERFORMANCE) {
            if (this.performanceTable != null) {
                this.performanceTable.render(graphics, this.partialTick, this.font, mouseX, mouseY, delta);
            }
        } else if (this.matchList.getEntries().isEmpty()) {
            RenderUtil2.drawCenteredText(this.font, graphics, noFilterMessage, centerX, centerY);
        }
    }


    private void setTab(@NotNull Tab tab) {
        // Returning early avoids a rebuild when nothing changed; a real change rebuilds so the
        // toolbar shows the other tab's switches.
        if (this.tab == tab) {
            return;
        }
        this.tab = tab;
        this.rebuildWidgets();
    }

    private void setFilter(@NotNull ResultFilter filter) {
        if (this.resultFilter == filter) {
            return;
        }
        this.resultFilter = filter;
        this.rebuildWidgets();
    }

    private void setStatType(@NotNull StatType stat) {
        if (this.statType == stat) {
            return;
        }
        this.statType = stat;
        this.rebuildWidgets();
    }

    /**
     * Re-requests the match history and rebuilds the widgets if the request was sent.
     */
    private void onRefreshClicked() {
        // While the cooldown is running nothing happens, so no rebuild is triggered.
        if (this.requestRefresh()) {
            this.rebuildWidgets();
        }
    }

    /**
     * Clears the cached history and sends a fresh request, rate-limited by
     * {@link #refreshCooldown}.
     *
     * @return whether the request was actually sent.
     */
    private boolean requestRefresh() {
        if (this.refreshTicksLeft > 0) {
            return false;
        }
        // The cooldown is set before anything is sent, so a second click in the same tick is
        // refused.
        this.refreshTicksLeft = refreshCooldown;
        this.matchList.clearEntries();
        this.dataLoaded = false;
        this.hasMatches = false;
        // Clearing the cache makes getMatchSummaries return null, so render shows the spinner and
        // tick's arrival check works again.
        this.playerCloudData.clearMatchSummaries();
        this.matchesRequested = false;
        this.sendMatchesRequest();
        return true;
    }

    private void sendMatchesRequest() {
        // Set before sending so that tick, seeing null summaries, does not send another request.
        this.matchesRequested = true;
        // The cast throws ClassCastException if the connection is of any other type.
        PlayerCloudConnection connection = (PlayerCloudConnection) this.cloud.getConnection();
        connection.getRequestHandler().sendRequest(RequestType.PLAYER_MATCHES, this.playerCloudData.getUUID());
    }

    // Panel geometry.
    private int panelX() {
        // The panel spans from width / 2 - 143 to width / 2 + 129, and the toolbar starts 4 px
        // past that at width / 2 + 133.
        return this.width / 2 - 143;
    }

    private int panelY() {
        return 74;
    }

    private int panelWidth() {
        return 272;
    }

    private int panelHeight() {
        // Leaves 55 px below the panel; on a screen height of 129 or less the result is zero or
        // negative.
        return this.height - this.panelY() - 55;
    }
}
