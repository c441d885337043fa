/*
 * Shows the local player's skill rank as an icon and a label on a theme-colored background. It
 * polls the player data each tick and updates the icon and label on the first poll and whenever
 * the rank changes after that. Tooltip lines come from a static builder that is also exposed as
 * createTooltip. They show either an unranked explanation or the next rank by enum order.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SkillRankWidget extends Widget<SkillRankWidget> {

    public static final float WIDTH = 110.0f;
    public static final float HEIGHT = 16.0f;

    private static final float ICON_HEIGHT = 16.0f;
    private static final float ICON_WIDTH = 32.0f;
    private static final float LABEL_X = 36.0f;

    private static final float PADDING = 4.0f;
    private static final float MAX_TEXT_WIDTH = 72.0f;

    private static final Component UNRANKED_TEXT = Component.translatable("bf.container.profile.skill.unranked").withStyle(
        ChatFormatting.GRAY
    );
    private static final Component TOOLTIP_TEXT = Component.translatable("bf.container.profile.skill.tooltip");
    private static final Component UNRANKED_TOOLTIP_TITLE = Component.translatable(
        "bf.container.profile.skill.unranked.tooltip.title"
    );
    private static final Component UNRANKED_TOOLTIP = Component.translatable(
        "bf.container.profile.skill.unranked.tooltip", 10
    ).withStyle(ChatFormatting.GRAY);

    private static final ColorValue THEME_COLOR = ColorValue.of(ThemeColors.getThemeColor());
    private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    @NotNull
    private final TextureWidget rankIcon;
    @NotNull
    private final TextElement rankLabel;

    @Nullable
    private SkillRank skillRank;
    /**
     * Null means unranked in skillRank, so this flag marks that the first poll has been applied
     * even when that poll also returned null.
     */
    private boolean rankLoaded;

    public SkillRankWidget() {
        // size
        this.setSize(WIDTH, HEIGHT);

        // background
        new FillWidget(THEME_COLOR)
            .fillParent()
            .addEffect(new BackgroundFill())
            .addTo(this);

        // icon
        this.rankIcon = new TextureWidget(Textures.getSkillRankTexture(null))
            .setSize(ICON_WIDTH, ICON_HEIGHT)
            .addTo(this);

        // rank label
        this.rankLabel = new TextElement(UNRANKED_TEXT)
            .setScale(1f)
            .setShadow(true)
            .setColor(WHITE_COLOR)
            .setX(LABEL_X)
            .setY(PADDING)
            .addTo(this);

        // tick
        onTick(this::refreshRank);

        // The tooltip is rebuilt from the current skillRank each time it is requested, so it
        // follows rank changes without extra state.
        this.setTooltipSupplier(this::buildTooltip);
    }

    @NotNull
    private List<Component> buildTooltip() {
        return buildTooltipLines(this.skillRank);
    }

    @NotNull
    public static List<Component> buildTooltipLines(@Nullable SkillRank skillRank) {
        final List<Component> lines = new ObjectArrayList<>(6);

        lines.add(TOOLTIP_TEXT);
        lines.add(Component.empty());

        if (skillRank == null) {
            lines.add(UNRANKED_TOOLTIP_TITLE);
            lines.add(UNRANKED_TOOLTIP);
            return lines;
        }

        final SkillRank[] values = SkillRank.values();
        final int nextRank = skillRank.ordinal() + 1;
        // SkillRank.values() is in declaration order, so ordinal + 1 is the next higher rank only
        // as long as the enum is declared from low to high.
        if (nextRank < values.length) {
            lines.add(Component.translatable("bf.container.profile.popup.rank",
                Component.literal(values[nextRank].getTitle()).withStyle(ChatFormatting.GRAY)));
        } else {
            lines.removeLast();
        }
        return lines;
    }

    private void refreshRank() {
        final Minecraft minecraft = Minecraft.getInstance();
        final ClientModManager clientModManager = ClientModManager.getInstance();
        if (clientModManager == null) return;

        final ClientContext provider = clientModManager.getProvider();
        final SkillRank newRank = provider.getPlayerData(minecraft).getSkillRank();
        // Ranks are enum constants, so identity comparison is enough to detect a change.
        if (this.rankLoaded && newRank == this.skillRank) return;

        this.rankLoaded = true;
        this.skillRank = newRank;
        this.rankIcon.setTexture(Textures.getSkillRankTexture(newRank));
        // A ranked label uses the rank's own color; a null rank returns to the gray unranked text.
        this.rankLabel.setText(newRank != null
            ? Component.literal(getDisplayTitle(minecraft, newRank)).withColor(newRank.getColor())
            : UNRANKED_TEXT);
    }

    @NotNull
    private static String getDisplayTitle(@NotNull Minecraft minecraft, @NotNull SkillRank skillRank) {
        final String title = skillRank.getTitle();
        final String familyPrefix = skillRank.getFamily().getTitle();
        if (minecraft.font.width(title) <= MAX_TEXT_WIDTH || !title.startsWith(familyPrefix)) {
            return title;
        }

        final String shortPrefix = switch (skillRank.getFamily()) {
            case DIAMOND -> "Dmd.";
            case OBSIDIAN -> "Obs.";
            default -> familyPrefix;
        };
        return shortPrefix + title.substring(familyPrefix.length());
    }

    /** buildTooltipLines under the name the profile card uses. */
    @NotNull
    public static List<Component> createTooltip(@Nullable SkillRank skillRank) {
        return buildTooltipLines(skillRank);
    }
}
