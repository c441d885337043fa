/*
 * Draws a 99-by-15 panel for the held item and picks its content by item type each frame: guns get
 * a per-gun detail widget plus a sliding name or a reload bar, radios a cooldown bar and status
 * text when their team's cooldown is positive, melee and bomb items an optional progress bar plus
 * the name, anything else just the name. Static fields shared by every instance hold the current
 * item name, its fade, the ammo counts and the radio cooldown; tick and updateRadioCooldown keep
 * previous/current pairs so rendering can interpolate with partialTick. renderStatus hides every
 * element first, then the chosen branch shows only its own.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Weapon status panel for the held item: item name, gun details (ammo, reload),
 * radio cooldown and use/attack progress.
 * The gun group holds the gun detail widget and the item name, which slides and fades after a slot change.
 */
public final class WeaponStatusWidget extends Widget<WeaponStatusWidget> {

    public static final int BAR_WIDTH = 99;
    public static final int BAR_HEIGHT = 15;
    public static final int TEXT_PADDING = 4;

    /**
     * Ticks the name stays at full fade after a slot change before easing out.
     */
    private static final int SWITCH_FRAMES = 8;
    /**
     * After the hold, each tick moves the fade 40% toward 0: 1, 0.6, 0.36, 0.216.
     */
    private static final float LERP_SPEED = 0.4F;
    /**
     * Scaled-down names move down by (1 - scale) * 4.5, e.g. scale 0.8 adds 0.9.
     */
    private static final float OFFSET_SCALE = 4.5F;

    @NotNull private static final Component RELOADING_MESSAGE = Component.translatable("bf.message.reloading");
    @NotNull private static final Component RESUPPLYING_MESSAGE = Component.translatable("bf.item.radio.resupplying");
    @NotNull private static final Component PREPARING_MESSAGE = Component.translatable("bf.item.radio.preparing");

    @NotNull private static final Style WHITE_STYLE = Style.EMPTY.withColor(ChatFormatting.WHITE);
    @NotNull private static final Style THEME_STYLE = Style.EMPTY.withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
    @NotNull private static final Style RED_STYLE = Style.EMPTY.withColor(ChatFormatting.RED);

    // Static item name transition state
    @NotNull private static Component currentItemName = Component.empty();
    /**
     * Font width of currentItemName, measured once per slot change and used to scale long names.
     */
    private static int currentItemWidth;
    private static int nameTimer;
    /**
     * -1 matches no hotbar slot, so the first tick reads the selected item.
     */
    private static int lastSlot = -1;
    private static float itemNameFade, previousItemNameFade;

    private static float cooldownProgress, previousCooldownProgress;
    /**
     * Public and static so gun detail widgets such as AmmoCounterWidget can read the counts;
     * updateAmmo refreshes them.
     */
    public static int currentAmmo, previousAmmo;
    public static int reserveAmmo;

    // Scratch state
    private float gunSlide;
    /**
     * Fraction of the progress bar's width, read by the bar's supplier at draw time.
     */
    private float cooldownBar;
    /**
     * Compared by identity with the gun's factory to tell when gunDetail must be replaced.
     */
    @Nullable private EffectFactories.EffectFactory effectFactory;
    @Nullable private AmmoDetailWidget gunDetail;
    /**
     * The last component each label received; updateText compares it by identity with
     * currentItemName.
     */
    @Nullable private Component lastItemName, lastSlideText;
    /**
     * Dot-string lengths last shown, so status texts are rebuilt only when the dot count changes.
     */
    private int lastReloadLength = -1, lastRadioLength = -1;
    private boolean lastWaypoint;
    /**
     * MIN_VALUE lets the constructor's setColor(0xFFFFFF) pass the change check.
     */
    private int color = Integer.MIN_VALUE;
    private int effectSlot = 4;
    @Nullable private java.util.function.Supplier<Team> teamSupplier;

    @NotNull private final ProgressBarWidget progressBar;
    @NotNull private final TextElement itemNameText, statusText, slideText;
    @NotNull private final SpacerWidget gunGroup, detailGroup;

    public WeaponStatusWidget() {
        // Dimensions + background
        this.setSize(BAR_WIDTH, HudElement.ROW_HEIGHT);
        HudStyles.createBackground().fillParent().addTo(this);

        this.progressBar = new ProgressBarWidget(HudStyles.WHITE)
            .setFraction((DoubleSupplier) () -> this.cooldownBar)
            .setX(1).setY(0).setY(Insets.offset(1).fromEnd()).setHeight(1);
        this.progressBar.addTo(this);

        this.itemNameText = HudStyles.shadowedText(Component.empty())
            .setX(Insets.center()).setY(TEXT_PADDING).addTo(this);

        this.statusText = HudStyles.shadowedText(Component.empty())
            .setX(Insets.center()).setY(TEXT_PADDING).addTo(this);

        // Gun group:
        //   detailGroup - holds the gun detail widget, slides down with gunSlide
        //   slideText   - item name, slides in from above with gunSlide
        this.gunGroup = new SpacerWidget().fillParent()
            .addEffect(new FlagEffect());
        this.gunGroup.addTo(this);

        // At gunSlide 1 the details are pushed a full 15 down and the name sits in place; at 0 the
        // details are in place and the name sits 15 above.
        this.detailGroup = new SpacerWidget().fillParent()
            .addEffect(new TranslateEffect(() -> 0.0, () -> 15.0F * this.gunSlide));
        this.detailGroup.addTo(this.gunGroup);

        this.slideText = HudStyles.shadowedText(Component.empty())
            .setX(Insets.center()).setY(TEXT_PADDING)
            .addEffect(new TranslateEffect(() -> 0.0, () -> -15.0F * (1.0F - this.gunSlide)));
        this.slideText.addTo(this.gunGroup);

        this.setColor(0xFFFFFF);
    }

    @NotNull
    public WeaponStatusWidget setTeamSupplier(@Nullable java.util.function.Supplier<Team> supplier) {
        this.teamSupplier = supplier;
        return this;
    }

    @NotNull
    public WeaponStatusWidget setColor(int colorVal) {
        // Unchanged colors return early, skipping three label updates.
        if (colorVal == this.color) return this;
        this.color = colorVal;
        ColorValue solidColor = HudStyles.solidColor(colorVal);
        this.itemNameText.setColor(solidColor);
        this.statusText.setColor(solidColor);
        this.slideText.setColor(solidColor);
        return this;
    }

    @NotNull
    public WeaponStatusWidget setEffectSlot(int slot) {
        this.effectSlot = slot;
        // Before the first gun render gunDetail is null; the stored slot is applied when it is
        // created.
        if (this.gunDetail != null) this.gunDetail.setEffectSlot(slot);
        return this;
    }

    // Static state management

    public static void tick(@NotNull Minecraft minecraft, @NotNull LocalPlayer localPlayer) {
        // Saved before any change so rendering can blend between the previous and current fade.
        WeaponStatusWidget.previousItemNameFade = itemNameFade;

        Inventory inventory = localPlayer.getInventory();
        // Only a slot change refreshes the name; a different item arriving in the same slot keeps
        // the old name.
        if (inventory.selected != lastSlot) {
            lastSlot = inventory.selected;

            ItemStack selected = inventory.getSelected();
            Component name;
            if (selected.isEmpty()) {
                name = Component.empty();
            } else if (selected.getItem() instanceof GlowingItem) {
                name = GlowingItem.getItemName(selected);
            } else {
                name = selected.getItem().getName(selected);
            }

            currentItemName = name;
            currentItemWidth = minecraft.font.width(name);

            // Both fade values are set to 1 so interpolation doesn't blend from the old fading
            // value.
            nameTimer = SWITCH_FRAMES;
            WeaponStatusWidget.previousItemNameFade = 1;
            itemNameFade = 1;
        }

        if (nameTimer > 0) {
            --nameTimer;
        } else {
            itemNameFade = Mth.lerp(LERP_SPEED, itemNameFade, 0);
        }
    }

    public static void updateRadioCooldown(@Nullable Team team) {
        previousCooldownProgress = WeaponStatusWidget.cooldownProgress;
        // Saves the previous value for interpolation, then stores the team's radio cooldown
        // resource, or 0 without a team.
        WeaponStatusWidget.cooldownProgress = team == null
            ? 0.0F : team.getResourceOr(RadioItem.RADIO_TYPE.getCooldownStat(), 0);
    }

    // The HUD renderer's names: the widget is its ammo HUD.
    public static void updateAmmo(@NotNull Minecraft minecraft, @NotNull LocalPlayer localPlayer) {
        // Runs the name tick before refreshing the ammo counts.
        tick(minecraft, localPlayer);
        updateAmmo();
    }

    public static void setTeam(@Nullable Team team) { updateRadioCooldown(team); }

    @NotNull
    public WeaponStatusWidget setAccentColor(int color) { return this.setColor(color); }

    public void animate(float partialTick) { this.renderStatus(partialTick); }

    public static void updateAmmo() {
        previousAmmo = currentAmmo;
        currentAmmo = WeaponUtil.getAmmo();
        reserveAmmo = WeaponUtil.getReserveAmmo();
    }

    // Rendering

    public void renderStatus(float partialTick) {
        // Hiding everything first stops elements of the previous item type from lingering.
        this.progressBar.setVisible(false);
        this.itemNameText.setVisible(false);
        this.statusText.setVisible(false);
        this.gunGroup.setVisible(false);

        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        ItemStack heldItem = player.getInventory().getSelected();
        if (heldItem.isEmpty()) return;

        switch (heldItem.getItem()) {
            case GunItem gunItem -> this.renderGun(gunItem, heldItem, partialTick);
            case RadioItem radioItem -> this.renderRadio(partialTick);
            case MeleeItem meleeItem -> {
                float swingProgress = player.getAttackStrengthScale(partialTick);
                if (swingProgress < 1.0F) {
                    // The bar appears only mid-swing; swing 0.5 gives 99 * 0.5 - 2 = 47.5, which
                    // setCooldownBar turns into 47.5 / 97 ≈ 0.49.
                    this.setCooldownBar(BAR_WIDTH * swingProgress - 2.0F);
                }
                this.renderItemName();
            }
            case BombItem2 bomb -> {
                if (bomb.showsUseProgress() && ItemUseTracker.isActive()) {
                    this.setCooldownBar(BAR_WIDTH * ItemUseTracker.getProgressFraction() - 2);
                }
                this.renderItemName();
            }
            default -> this.renderItemName();
        }
    }

    private void renderGun(@NotNull GunItem gunItem, @NotNull ItemStack heldItem, float partialTick) {
        updateAmmo();
        int defaultMag = gunItem.getMagazineSize();
        Style ammoStyle = WHITE_STYLE;
        // With a 30-round magazine: 15 or more is white, 7 to 14 the theme color, below 7 red,
        // using integer 30 / 2 = 15 and 30 / 4 = 7.
        if (currentAmmo < defaultMag / 2) {
            ammoStyle = currentAmmo < defaultMag / 4 ? RED_STYLE : THEME_STYLE;
        }

        // While reloading, only the reload bar and text are shown, and the method returns before
        // the detail widget or name is touched.
        if (WeaponUtil.isReloading()) {
            // Duration is floored at 1 to avoid dividing by zero; timer 20 of 40 gives 20 * 99 /
            // 40 - 2 = 47.5.
            float maxTime = Math.max(1.0F, WeaponUtil.getReloadDuration());
            this.setCooldownBar(WeaponUtil.getReloadTimer(partialTick) * BAR_WIDTH / maxTime - 2.0F);
            String dots = LoadingDots.getDots(ThemeColors.getAnimationTime());
            if (dots.length() != this.lastReloadLength) {
                this.lastReloadLength = dots.length();
                this.statusText.setText(RELOADING_MESSAGE.copy().append(dots));
            }
            this.statusText.setVisible(true);
            return;
        }

        // Interpolated item name fade drives the slide
        this.gunSlide = PositionHelper.lerpFloat(itemNameFade, previousItemNameFade, partialTick);

        this.gunGroup.setVisible(true);

        // Swap detail widget when the gun's factory changes
        EffectFactories.EffectFactory desiredFactory = gunItem.getStatusFactory();
        // A different factory instance removes the old detail widget and creates a new one
        // carrying the current effect slot.
        if (desiredFactory != this.effectFactory) {
            if (this.gunDetail != null) {
                this.detailGroup.removeChild(this.gunDetail);
            }
            this.effectFactory = desiredFactory;
            this.gunDetail = desiredFactory.create()
                .setEffectSlot(this.effectSlot)
                .addTo(this.detailGroup);
        }
        assert this.gunDetail != null;
        // The detail widget reads the static ammo counts refreshed by updateAmmo at the top of
        // this method.
        this.gunDetail.update(gunItem, heldItem, ammoStyle, this.color, partialTick);

        // Item name
        this.lastSlideText = updateText(this.slideText, this.lastSlideText);
        // The name fades with gunSlide and is hidden only once gunSlide is 0 or less.
        this.slideText.setAlpha(this.gunSlide);
        this.slideText.setVisible(this.gunSlide > 0);
    }

    private void renderRadio(float partialTick) {
        Team team = this.teamSupplier != null ? this.teamSupplier.get() : null;
        // With no team supplier or no team, nothing is shown for the radio.
        if (team == null) return;

        RadioType radioType = RadioItem.RADIO_TYPE;

        int cooldownTime = team.getResourceOr(radioType.getCooldownStat(), 0);
        // A zero or missing cooldown resource shows the item name instead of the cooldown bar.
        if (cooldownTime <= 0) {
            this.renderItemName();
            return;
        }

        // Interpolates the static values stored by updateRadioCooldown, not the cooldownTime read
        // above.
        float interpolatedTicks = PositionHelper.lerpFloat(
            WeaponStatusWidget.cooldownProgress, WeaponStatusWidget.previousCooldownProgress, partialTick);

        this.progressBar.setVisible(true);
        // E.g. 30 of 60 ticks gives 0.5; a non-positive max cooldown gives 0 rather than dividing
        // by zero.
        this.cooldownBar = radioType.getMaxCooldown() <= 0 ? 0
            : interpolatedTicks / radioType.getMaxCooldown();

        boolean canWaypoint = radioType.isWaypoint();
        String dots = LoadingDots.getDots(ThemeColors.getAnimationTime());
        // The message is rebuilt when the dot count or the waypoint flag changes.
        if (dots.length() != this.lastRadioLength || canWaypoint != this.lastWaypoint) {
            this.lastRadioLength = dots.length();
            this.lastWaypoint = canWaypoint;
            Component message = canWaypoint ? PREPARING_MESSAGE : RESUPPLYING_MESSAGE;
            this.statusText.setText(message.copy().append(dots));
        }
        this.statusText.setVisible(true);
    }

    /**
     * Callers pass a pixel length with 2 already subtracted; dividing by 97 makes it a fraction,
     * which is negative near zero progress (0 gives -2 / 97).
     */
    private void setCooldownBar(float value) {
        this.progressBar.setVisible(true);
        this.cooldownBar = value / (BAR_WIDTH - 2.0F);
    }

    private void renderItemName() {
        this.lastItemName = updateText(this.itemNameText, this.lastItemName);
        this.itemNameText.setVisible(true);
    }

    @NotNull
    private static Component updateText(@NotNull TextElement label, @Nullable Component last) {
        // Each label remembers the component object it last got, so it is re-set only after tick
        // installs a new name object.
        if (currentItemName == last) return WeaponStatusWidget.currentItemName;

        // Names wider than 97 shrink to fit: width 194 gives scale 0.5 and y 4 + 0.5 * 4.5 = 6.25;
        // narrower or zero-width names keep scale 1.
        float scale = WeaponStatusWidget.currentItemWidth > 0
            ? Math.min(1.0F, (float) (BAR_WIDTH - 2) / WeaponStatusWidget.currentItemWidth) : 1.0F;

        label.setText(WeaponStatusWidget.currentItemName)
            .setScale(scale)
            .setY(TEXT_PADDING + (1.0F - scale) * OFFSET_SCALE);

        // The caller stores this as the label's new last value.
        return WeaponStatusWidget.currentItemName;
    }
}
