/*
 * Displays one class kit as a hoverable row that cycles through the kit's loadouts and marks
 * weapon-kill challenges the player still has open. On every tick, refresh reads the player's
 * profile through the owning ChallengeHost and checks whether the selected loadout is unlocked by
 * class experience. It then recolours the title, icon and bottom line to match. Hovering slides
 * the title left, fades the icon out and the line in, and asks the owner to open this widget's
 * challenge. A left click passes the widget to owner.chooseChallenge, any other click advances to
 * the next loadout, and the two static helpers run the same challenge test for a single gun type
 * or item stack.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.Challenge;
import com.cyvovia.bflib.cloud.common.player.challenge.GunType;
import com.cyvovia.bflib.cloud.common.player.challenge.WeaponTypeKillChallenge;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public final class LoadoutChallengeWidget extends Widget<LoadoutChallengeWidget> {

    @NotNull
    private static final ResourceLocation challengeIcon = ResourceLocations.bfLocation("textures/gui/game/loadout/challenge.png");

    private static final ColorValue themeYellow = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);
    /**
     * Marks locked loadouts; the same colour expression is also used for locked level text in
     * refresh.
     */
    private static final ColorValue blackColor = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID + ThemeColors.colorSuffix);
    private static final ColorValue whiteColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float ICON_PADDING = 2.0f;
    private static final float ICON_SIZE = 16.0f;
    private static final float BADGE_SIZE = 4.0f;
    private static final float TITLE_OFFSET = 5.0f;
    private static final float TITLE_SLIDE = 15.0f;
    private static final float BASE_OFFSET = 7.0f;
    /**
     * Duration of the hover fade, run through FloatAnimator with OUT_QUAD easing; the animated
     * value moves between 0 at rest and 1 when hovered.
     */
    private static final float ANIMATION_DURATION = 0.1f;

    @NotNull
    private final ObjectList<LoadOut> entries;
    @NotNull
    private final ClassDefinition kit;
    private final int classIndex;
    @NotNull
    private final String[] tooltips;
    @NotNull
    private final ChallengeHost<?, ?> owner;

    @NotNull
    private final FloatAnimator animation = new FloatAnimator(0.0f);
    /**
     * Index into entries, kept within 0..entries.size() - 1 by nextEntry.
     */
    private int selectedIndex = 0;
    /**
     * Cached by refresh: true if any unlocked loadout matches an incomplete weapon challenge. It
     * controls the badge.
     */
    private boolean hasActiveChallenge = false;
    /**
     * Cached by refresh: true only if the selected loadout is unlocked and matches. It turns the
     * title yellow.
     */
    private boolean currentChallengeActive = false;

    @NotNull
    private final TextureWidget itemIcon;
    @NotNull
    private final TextureWidget challengeBadge;
    @NotNull
    private final TextElement titleText;
    @NotNull
    private final FillWidget background;

    public LoadoutChallengeWidget(@NotNull ChallengeHost<?, ?> owner,
                                  @NotNull ClassDefinition kit,
                                  @NotNull ObjectList<LoadOut> list,
                                  @NotNull String[] tooltips,
                                  int width, int height, int classIndex) {
        this.owner = owner;
        // The list is stored as given and must hold at least one entry, because refresh reads
        // entries.get(selectedIndex) before the constructor returns.
        this.entries = list;
        this.kit = kit;
        this.tooltips = tooltips;
        this.classIndex = classIndex;
        this.setSize(width, height);

        this.itemIcon = new TextureWidget(kit.getIcon())
                .setX(ICON_PADDING)
                .setY(ICON_PADDING)
                .setSize(ICON_SIZE, ICON_SIZE)
                .build()
                .addTo(this);

        // The badge overlaps the top-left corner of the kit icon at 4x4 and stays hidden until
        // refresh finds an open challenge.
        this.challengeBadge = new TextureWidget(challengeIcon)
                .setX(ICON_PADDING)
                .setY(ICON_PADDING)
                .setSize(BADGE_SIZE, BADGE_SIZE)
                .setVisible(false)
                .build()
                .addTo(this);

        // Starts at TITLE_OFFSET + TITLE_SLIDE = 20, the position the render hook gives for
        // animation value 0.
        this.titleText = new TextElement(Component.empty())
                .setScale(1.0f)
                .setX(TITLE_OFFSET + TITLE_SLIDE)
                .setY(BASE_OFFSET)
                .build()
                .addTo(this);

        // Despite its name, this is a one-pixel line along the bottom edge, invisible until
        // hovered.
        this.background = new FillWidget(themeYellow)
                .setY(height - 1.0f)
                .setWidth(Insets.fraction(1.0F))
                .setHeight(1.0f)
                .setAlpha(0.0f)
                .build()
                .addTo(this);

        this.onHover(() -> {
            this.animation.animateTo(1.0f, Easing.OUT_QUAD, ANIMATION_DURATION);
            // The owner is notified at every hover start, not only the first.
            owner.openChallenge(this);
        });

        this.onHoverEnd(() -> this.animation.animateTo(0.0f, Easing.OUT_QUAD, ANIMATION_DURATION));
        this.onRender(s -> {
            // Advances the animation by the frame time. At v = 0.5 the title sits at 5 + 15 * 0.5
            // = 12.5, and both the icon and the line are at half alpha.
            float v = this.animation.update(s.getDeltaTime());

            this.titleText.setX(TITLE_OFFSET + (TITLE_SLIDE * (1.0f - v)));
            this.itemIcon.setAlpha(1.0f - v);
            this.background.setAlpha(v);
        });
        this.onClick((Consumer<MouseEvent>) s -> {
            UiSounds.playSound(Sounds.BUTTON_CLICK.get(), 1f);

            // Any button other than left cycles the loadout instead of choosing it.
            if (s.isLeftButton()) {
                owner.chooseChallenge(this);
            } else {
                this.nextEntry();
            }
        });
        // Refreshing every tick lets the colours follow profile changes, such as new class
        // experience or completed challenges.
        this.onTick(this::refresh);
        this.refresh();
    }

    private void refresh() {
        ChallengeHost owner = this.owner;
        PlayerProfile profile = owner.profiles.getProfile(owner.playerId);
        int currentExp = profile.getExpForClass(this.kit.getIndex());
        LoadOut selectedLoadout = this.entries.get(this.selectedIndex);

        // A loadout unlocks once class experience reaches its threshold; for example, 500
        // experience unlocks a loadout needing 500 but not one needing 501.
        boolean unlocked = currentExp >= selectedLoadout.getExp();
        this.hasActiveChallenge = hasMatchingChallenge(profile);
        this.currentChallengeActive = hasSelectedChallenge(profile);

        int levelColor;
        if (unlocked) {
            // The level suffix uses the fixed literal colour when the selected loadout has an open
            // challenge, grey when it is only unlocked, and the dark theme colour when it is
            // locked.
            levelColor = this.currentChallengeActive ? 0xFFFF55 : ChatFormatting.GRAY.getColor();
        } else {
            levelColor = ColorReferences.COLOR_BLACK_SOLID + ThemeColors.colorSuffix;
        }

        // Uses the vanilla enchantment level keys, so index 0 shows as level 1 and index 1 as
        // level 2.
        MutableComponent levelText = Component.translatable("enchantment.level." + (this.selectedIndex + 1))
                .withColor(levelColor);
        MutableComponent name = Component.translatable(this.kit.getTranslationKey())
                .append(" ")
                .append(levelText);

        ColorValue titleColor = this.currentChallengeActive ? themeYellow : whiteColor;

        this.titleText.setText(name).setColor(titleColor);
        this.itemIcon.setColor(titleColor);
        // The bottom line is yellow when unlocked and dark when locked, regardless of challenges.
        this.background.setColor(unlocked ? themeYellow : blackColor);
        this.challengeBadge.setVisible(this.hasActiveChallenge);
    }

    public LoadOut getSelectedEntry() {
        return this.entries.get(this.selectedIndex);
    }

    public List<LoadOut> getEntries() {
        return this.entries;
    }

    public int getClassIndex() {
        return this.classIndex;
    }

    public String[] getTooltips() {
        return this.tooltips;
    }

    public ClassDefinition getKit() {
        return this.kit;
    }

    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    public boolean hasActiveChallenge() {
        return this.hasActiveChallenge;
    }

    public boolean isCurrentChallengeActive() {
        return this.currentChallengeActive;
    }

    public void nextEntry() {
        // Wraps to 0 past the end: with three entries, index 2 becomes 3 and is reset to 0. It
        // then refreshes so the colours match the new selection at once.
        this.selectedIndex++;
        if (this.selectedIndex >= this.entries.size()) {
            this.selectedIndex = 0;
        }
        this.refresh();
    }

    // Matches the weapons of every unlocked loadout against the player's incomplete weapon challenges
    private boolean hasMatchingChallenge(@NotNull PlayerProfile profile) {
        int currentExp = profile.getExpForClass(this.kit.getIndex());
        // Gun types go into a set so each challenge needs only one lookup. Locked loadouts,
        // non-gun items and guns without a type add nothing.
        ObjectOpenHashSet<GunType> components = new ObjectOpenHashSet<>();

        for (LoadOut entry : this.entries) {
            if (currentExp < entry.getExp()) continue;

            ItemStack primary = entry.getPrimary();
            if (primary != null && primary.getItem() instanceof GunItem gunItem) {
                var gunType = gunItem.getGunType();
                if (gunType != null) components.add(gunType);
            }

            ItemStack secondary = entry.getSecondary();
            if (secondary != null && secondary.getItem() instanceof GunItem gunItem) {
                var gunType = gunItem.getGunType();
                if (gunType != null) components.add(gunType);
            }
        }

        // Only incomplete WeaponTypeKillChallenge instances count, and other challenge kinds are
        // ignored. The method returns on the first match.
        for (Challenge challenge : profile.getChallenges()) {
            if (challenge instanceof WeaponTypeKillChallenge weaponChallenge) {
                if (weaponChallenge.isCompleted()) continue;
                if (components.contains(weaponChallenge.getGunType())) return true;
            }
        }

        return false;
    }

    private boolean hasSelectedChallenge(@NotNull PlayerProfile profile) {
        LoadOut entry = this.entries.get(this.selectedIndex);
        int currentExp = profile.getExpForClass(this.kit.getIndex());

        // A locked selection never counts as active, even if its guns match a challenge.
        if (currentExp < entry.getExp()) return false;

        // Runs the same test as hasMatchingChallenge, limited to the selected loadout's primary
        // and secondary.
        ObjectOpenHashSet<GunType> components = new ObjectOpenHashSet<>();

        ItemStack primary = entry.getPrimary();
        if (primary != null && primary.getItem() instanceof GunItem gunItem) {
            var gunType = gunItem.getGunType();
            if (gunType != null) components.add(gunType);
        }

        ItemStack secondary = entry.getSecondary();
        if (secondary != null && secondary.getItem() instanceof GunItem gunItem) {
            var gunType = gunItem.getGunType();
            if (gunType != null) components.add(gunType);
        }

        for (Challenge challenge : profile.getChallenges()) {
            if (challenge instanceof WeaponTypeKillChallenge weaponChallenge) {
                if (weaponChallenge.isCompleted()) continue;
                if (components.contains(weaponChallenge.getGunType())) return true;
            }
        }

        return false;
    }

    /**
     * Returns true on the first incomplete weapon-kill challenge whose gun type equals type;
     * completed ones are skipped.
     */
    public static boolean hasWeaponChallenge(@NotNull GunType type, @NotNull PlayerProfile profile) {
        for (Challenge challenge : profile.getChallenges()) {
            if (challenge instanceof WeaponTypeKillChallenge weaponChallenge) {
                if (weaponChallenge.isCompleted()) continue;
                if (type.equals(weaponChallenge.getGunType())) return true;
            }
        }
        return false;
    }

    public static boolean hasItemChallenge(@NotNull ItemStack stack, @NotNull PlayerProfile profile) {
        // False for non-gun items and for guns without a gun type; otherwise the result comes from
        // hasWeaponChallenge.
        return stack.getItem() instanceof GunItem gunItem && gunItem.getGunType() != null && hasWeaponChallenge(gunItem.getGunType(), profile);
    }
}
