/*
 * Renders a small panel with the local player's rank icon and title, a prestige badge, a one-pixel
 * EXP progress strip and two flare textures that track the strip's end. The constructor builds the
 * child widgets once and registers refreshRank to run on every tick. That method re-reads the
 * local profile from the client mod manager and updates the text, icon, colours, strip width and
 * flare positions. Hovering shows lines from buildExpLines, which is public and static so other
 * screens can build the same EXP breakdown for any profile. A left click is passed to
 * PartyQueue.handleClick, and a click sound plays only when that call returns true.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Displays the local player's rank, prestige level and EXP progress, with an EXP tooltip.
 */
public final class ExpBar extends Widget<ExpBar> {

    /**
     * Panel size. POPUP_WIDTH is also the strip's width at full progress, so the strip is 110
     * times the progress fraction wide.
     */
    public static final float POPUP_WIDTH = 110f;
    public static final float POPUP_HEIGHT = 16f;

    private static final Component PRESTIGE_LABEL = Component.translatable("bf.container.profile.popup.prestige").withColor(ColorReferences.COLOR_THEME_PRESTIGE_SOLID);
    private static final Component SEPARATOR = Component.literal(" / ").withColor(16777215);
    private static final ColorValue BACKGROUND_COLOR = ColorValue.of(ThemeColors.getPrimary());
    private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue PRESTIGE_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_PRESTIGE_SOLID);

    private static final float MIN_CLAMP = 0f;
    private static final float SPACING = 2f;
    private static final float ICON_SIZE = 14f;
    private static final float LINE_HEIGHT = 17f;
    private static final float PADDING = 3f;
    /**
     * Size of each flare texture. refreshRank subtracts half of BAR_WIDTH so the flare's centre
     * lands on the strip's end.
     */
    private static final float BAR_WIDTH = 88f;
    private static final float BAR_HEIGHT = 43f;

    @NotNull
    private final FillWidget expBar;

    @NotNull
    private final SpacerWidget container;

    @NotNull
    private final TextureWidget rankBar;

    @NotNull
    private final TextureWidget pulseBar;

    @NotNull
    private final TextLabel rankTitle;

    @NotNull
    private final TextLabel prestigeLabel;

    @NotNull
    private final TextureWidget rankIcon;

    /**
     * Texture name last applied to rankIcon. It starts null, so the first refreshRank always sets
     * the icon, and later ticks skip building the location while the name is unchanged.
     */
    @Nullable
    private String rankTexture;

    public ExpBar() {
        this.setSize(POPUP_WIDTH, POPUP_HEIGHT);

        new FillWidget(BACKGROUND_COLOR)
                .fill()
                .background(new BackgroundFill()).addTo(this);

        // Progress strip, one pixel tall at the top edge. Its width starts at zero and is set each
        // tick by refreshRank.
        this.expBar = new FillWidget(WHITE_COLOR)
                .setY(0)
                .setSize(0, 1)
                .addTo(this);

        // Holds both flares so refreshRank can hide them together when the player has no EXP.
        this.container = new SpacerWidget()
                .fill()
                .grow()
                .shrink()
                .addTo(this);

        this.rankBar = new TextureWidget(Textures.FLARE_WHITE)
                .setSize(BAR_WIDTH, BAR_HEIGHT)
                .setY(-21)
                .addTo(this.container);

        // A second copy of the flare placed exactly over rankBar. Only this one has its alpha
        // animated, so the pair appears to pulse.
        this.pulseBar = new TextureWidget(Textures.FLARE_WHITE)
                .setSize(BAR_WIDTH, BAR_HEIGHT)
                .setY(-21)
                .addTo(this.container);

        this.pulseBar.onRender(frame -> {
            final float time = frame.getTime();
            // The product of three sines with different periods gives an irregular flicker, and y
            // stays between -1 and 1.
            final float y = Mth.sin(time / 10f)
                    * Mth.sin(time / 7f)
                    * Mth.sin(time / 5f);

            // 1.5 + y ranges from 0.5 to 2.5. After clamping, the alpha varies between 0.5 and
            // fully opaque, and it is fully opaque whenever y is at least -0.5.
            this.pulseBar.setAlpha(Mth.clamp(1.5f + y, MIN_CLAMP, 1f));
        });

        // This icon is never updated after construction. rankIcon below sits at the same position
        // and receives the current rank texture.
        new TextureWidget(Textures.BG_US)
                .setY(SPACING)
                .setSize(ICON_SIZE, ICON_SIZE)
                .addTo(this);

        this.rankIcon = new TextureWidget(Textures.BG_US)
                .setY(SPACING)
                .setSize(ICON_SIZE, ICON_SIZE)
                .addTo(this);

        this.rankTitle = (TextLabel) new TextLabel(Component.empty())
                .setTextScale(1f)
                .setShadow(true)
                .setColor(WHITE_COLOR)
                .setX(LINE_HEIGHT)
                .setY(5f)
                .addTo(this);

        this.prestigeLabel = (TextLabel) new TextLabel(Component.empty())
                .setTextScale(1f)
                .setShadow(true)
                .setColor(WHITE_COLOR)
                .setXAnchor(Anchor.fixed(PADDING).build())
                .setY(5f)
                .addTo(this);

        // Runs every tick. The tooltip is built separately through buildLines when shown.
        this.onTick(this::refreshRank);
        this.addTooltip(this::buildLines);

        this.setOnClick(event -> {
            final ClientModManager mm = ClientModManager.getInstance();
            // Only the left button acts, and nothing happens until the client mod manager exists.
            if (!event.isLeftButton() || mm == null) return;

            final Minecraft mc = Minecraft.getInstance();
            final ClientProvider provider = (ClientProvider) mm.getClientProvider();
            final PlayerProfile profile = provider.getLocalProfile(mc);
            if (PartyQueue.handleClick(mc, mm, profile)) {
                UiSounds.playDefaultClick();
            }
        });
    }

    /**
     * True when the mod options are enabled or the player's party is currently searching. A
     * profile with no party counts as not searching.
     */
    static boolean hasSearchAccess(@NotNull final ClientModManager mm, @NotNull final PlayerProfile localProfile) {
        return mm.getOptions().isEnabled()
                || localProfile.getParty().map(MatchParty::isSearching).orElse(false);
    }

    private void refreshRank() {
        final Minecraft mc = Minecraft.getInstance();
        final ClientModManager mm = ClientModManager.getInstance();
        if (mm == null) return;

        final ClientProvider clientProvider = (ClientProvider) mm.getClientProvider();
        final PlayerProfile localProfile = clientProvider.getLocalProfile(mc);

        final int exp = localProfile.getExp();
        // The rank is derived here from raw EXP, whereas buildExpLines uses profile.getRank().
        final PlayerRank rank = PlayerRank.getRankFromEXP(exp);
        final PlayerRank nextRank = PlayerRank.getNextRank(rank.getID());

        // When canPrestige is true, the title, strip and flares switch to the prestige colour.
        final boolean aboveMax = localProfile.canPrestige();
        final int prestige = localProfile.getPrestigeLevel();

        // Rank title
        MutableComponent rankTitle = Component.literal(rank.getTitle()).withColor(aboveMax
                ? ColorReferences.COLOR_THEME_PRESTIGE_SOLID
                : ColorReferences.COLOR_WHITE_SOLID);
        this.rankTitle.setText(rankTitle);

        // Prestige badge
        this.prestigeLabel.setText(Component.literal(prestige > 0 ? "P" + prestige : "").withColor(ColorReferences.COLOR_THEME_PRESTIGE_SOLID));

        // Update icon texture only when rank changes
        if (!rank.getTexture().equals(this.rankTexture)) {
            // equals is called on the rank's texture, so the initial null rankTexture compares
            // unequal and triggers the first icon update.
            this.rankTexture = rank.getTexture();
            this.rankIcon.setTexture(ResourceUtils.bfLocation("textures/misc/ranks/" + this.rankTexture + ".png"));
        }

        // --- EXP progress within the current rank ---
        final int requiredExp = PlayerRank.getTotalRequiredEXPForRank(rank);
        // Fraction of the next rank's requirement earned beyond this rank's total, clamped to
        // 0..1. Example: exp 1500, requiredExp 1000 and a next rank needing 2000 give 0.25, which
        // makes a strip 27 pixels wide (110 × 0.25 = 27.5, truncated by the int cast).
        final float progress = Mth.clamp((float) (exp - requiredExp) / (float) nextRank.getEXPRequired(), 0f, 1f);
        final ColorValue barColor = aboveMax ? PRESTIGE_COLOR : WHITE_COLOR;

        this.expBar.setColor(barColor).setWidth((int) (POPUP_WIDTH * progress));

        // --- Flares centred on the progress position ---
        this.container.setVisible(exp > 0);
        // Uses the unrounded strip width. For 0.25 the strip ends at 27.5, so the flares start at
        // 27.5 − 44 = −16.5 and are centred on that end. At zero progress they hang half off the
        // left edge.
        final float fillOffset = (POPUP_WIDTH * progress) - (BAR_WIDTH / 2f);
        this.rankBar.setColor(barColor).setX(fillOffset);
        this.pulseBar.setColor(barColor).setX(fillOffset);
    }

    @NotNull
    private List<Component> buildLines() {
        final Minecraft mc = Minecraft.getInstance();
        final ClientModManager mm = ClientModManager.getInstance();
        // The tooltip stays empty until the client mod manager exists.
        if (mm == null) return List.of();

        final ClientProvider clientProvider = (ClientProvider) mm.getClientProvider();
        final PlayerProfile localProfile = clientProvider.getLocalProfile(mc);

        return buildExpLines(localProfile);
    }

    @NotNull
    public static List<Component> buildExpLines(@NotNull final PlayerProfile profile) {
        final int exp = profile.getExp();
        final PlayerRank currentRank = profile.getRank();
        final PlayerRank nextRank = PlayerRank.getNextRank(currentRank.getID());
        final int nextTotalExp = PlayerRank.getTotalRequiredEXPForRank(nextRank);
        final int currentTotalExp = PlayerRank.getTotalRequiredEXPForRank(currentRank);
        final boolean canPrestige = profile.canPrestige();
        final int accentColor = canPrestige ? ColorReferences.COLOR_THEME_PRESTIGE_SOLID : ColorReferences.COLOR_THEME_YELLOW_SOLID;
        final Component nextRankLine = canPrestige
                ? PRESTIGE_LABEL
                : Component.translatable("bf.container.profile.popup.rank", Component.literal(nextRank.getTitle()).withStyle(ChatFormatting.GRAY));

        // Example: with a current rank total of 1000, a next rank total of 3000 and 1500 exp,
        // progress shows 500 against 2000 and the total line shows 1500 against 3000.
        final MutableComponent progressLine = Component.translatable("bf.container.profile.value.exp.progress")
                .append(Component.literal(TextFormat.formatNumber(exp - currentTotalExp)).withStyle(ChatFormatting.GRAY))
                .append(SEPARATOR)
                .append(Component.literal(TextFormat.formatNumber(nextTotalExp - currentTotalExp)).withStyle(ChatFormatting.GRAY));


        final MutableComponent totalLine = Component.translatable("bf.container.profile.value.exp.total")
                .append(Component.literal(TextFormat.formatNumber(exp)).withColor(accentColor))
                .append(SEPARATOR)
                .append(Component.literal(TextFormat.formatNumber(nextTotalExp)).withColor(accentColor));

        // The capacity matches the largest number of lines added below.
        final List<Component> lines = new ObjectArrayList<>(6);
        lines.add(progressLine);

        final int remaining = nextTotalExp - exp;
        // Skipped when getNextRank returns the same rank object, or when exp already reaches the
        // next rank's total. With the numbers above, 1500 remains.
        if (nextRank != currentRank && remaining > 0) {
            final MutableComponent remainingLine = Component.translatable("bf.container.profile.value.exp.remaining").append(Component.literal(TextFormat.formatNumber(remaining)).withStyle(ChatFormatting.GRAY));
            lines.add(remainingLine);
        }

        lines.add(Component.empty());
        lines.add(totalLine);

        lines.add(Component.empty());
        lines.add(nextRankLine);

        return lines;
    }
}
