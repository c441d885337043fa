package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.GunType;
import com.cyvovia.bflib.cloud.common.player.challenge.WeaponTypeKillChallenge;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * List entry for one faction showing one of its loadouts at a time. Left-click hands the widget to
 * the host, and any other button steps to the next loadout. It also flags in-progress weapon kill
 * challenges for that faction's guns.
 */
public final class ChallengeWidget extends ListEntry {

    @NotNull
    private static final ResourceLocation CHALLENGE_TEXTURE = ResourceLocations.bfLocation("textures/gui/game/loadout/challenge.png");

    private final int levelCap;
    private final int width;
    private final int height;

    @NotNull
    private final ObjectList<LoadOut> loadouts;
    @NotNull
    private final Faction faction;
    @NotNull
    private final String[] labels;
    @NotNull
    private final ChallengeHost<?, ?> host;

    /**
     * Index into loadouts. render and getSelectedChallenge read loadouts.get(selectedIndex),
     * so the list must hold at least one loadout.
     */
    private int selectedIndex = 0;

    private boolean hovering = false;
    private boolean weaponChallengeActive = false;
    private boolean selectedUnlockable = false;

    /**
     * 1.0 means at rest and 0.0 means fully hovered. tick2 moves it toward the target, and render
     * blends it with previousAnimation.
     */
    private float currentAnimation;
    private float previousAnimation;

    public ChallengeWidget(
            @NotNull ChallengeHost<?, ?> host, @NotNull Faction faction, @NotNull ObjectList<LoadOut> loadouts,
            @NotNull String[] labels, int width, int height, int levelCap
    ) {
        this.host = host;
        this.loadouts = loadouts;
        this.faction = faction;
        this.width = width;
        this.height = height;
        this.labels = labels;
        this.levelCap = levelCap;

        this.currentAnimation = 1.0f;
        this.previousAnimation = 1.0f;
    }

    @Override
    public void render(
            @NotNull PoseStack stack, @NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull GuiGraphics graphics, @NotNull ClientContext cache,
            @NotNull Font font, int mouseX, int mouseY, float partialTick, float alpha
    ) {
        super.render(stack, mc, manager, graphics, cache, font, mouseX, mouseY, partialTick, alpha);

        if (mc.player == null) return;

        final Game match = manager.getGame();
        if (match == null) return;

        // Fraction of the current tick, used to smooth the animation between ticks.
        final float tickFraction = mc.getTimer().getGameTimeDeltaPartialTick(true);

        this.hovering = this.isHovered();
        final float anim = MathUtil.lerpFloat(this.currentAnimation, this.previousAnimation, tickFraction);

        final PlayerProfile profile = cache.getLocalStats(mc);

        // Check if the selected loadout is unlocked.
        final int exp = profile.getExpForClass(this.faction.getIndex());
        final LoadOut selectedLoadout = this.loadouts.get(this.selectedIndex);
        // Unlocked when the class EXP is at least the loadout's requirement. For example, 500 EXP
        // against a requirement of 500 counts as unlocked.
        final boolean canUnlock = exp >= selectedLoadout.getExp();

        // base color
        final int baseColor = canUnlock ? ColorReferences.COLOR_THEME_YELLOW_SOLID : (ColorReferences.COLOR_BLACK_SOLID + RenderUtil.colorOffset);

        // draw hover bar.
        if (this.hovering) {
            // One-pixel bar along the bottom edge. Its alpha is 1 - anim, so it is invisible at
            // rest and fades in while hovered.
            RenderUtil.drawRect(graphics, this.posX, this.posY + this.height - 1, this.width, 1, baseColor, 1.0f - anim);
        }

        // Non-members of the match stop here after the hover bar. No label or icon is drawn, and
        // weaponChallengeActive and selectedUnlockable keep their values from the last full pass.
        if (match.getTeams().getMembers().get(mc.player.getUUID()) == null) return;

        // Check for weapon kill challenge progress.
        this.weaponChallengeActive = this.hasUnlockedWeaponKill(profile);
        this.selectedUnlockable = this.isSelectedWeaponKillReady(profile);

        // Build label text with level translation and color.
        final int textColor = canUnlock
                ? (this.selectedUnlockable ? 0xFFFF55 : ChatFormatting.GRAY.getColor())
                : (ColorReferences.COLOR_BLACK_SOLID + RenderUtil.colorOffset);

        // Shows the 1-based position using the vanilla enchantment level keys. For example, index
        // 0 reads as level 1.
        final MutableComponent level = Component.translatable("enchantment.level." + (this.selectedIndex + 1))
                .withColor(textColor);

        final MutableComponent text = Component.translatable(this.faction.getNameKey())
                .append(" ").append(level);

        // draw text
        final int color = this.selectedUnlockable ? ColorReferences.COLOR_THEME_YELLOW_SOLID : ColorReferences.COLOR_WHITE_SOLID;
        // At rest the text sits 15 px further right (anim 1.0). It slides left to posX + 5 as the
        // hover animation reaches 0.
        RenderUtil.drawText(stack, font, graphics, text, this.posX + 5 + 15.0f * anim, this.posY + 7, color);
        RenderUtil.drawIcon(stack, graphics, this.faction.getIcon(), this.posX + 2, this.posY + 2, 16, 16, 0.0f, anim, color);

        // Draw weapon challenge indicator if in progress.
        if (this.weaponChallengeActive) {
            final int texSize = 4;
            final int indicatorX = this.posX + 2;
            final int indicatorY = this.posY + 2;
            // 4x4 marker drawn over the top-left corner of the 16x16 faction icon.
            RenderUtil.drawTexture(stack, graphics, CHALLENGE_TEXTURE, indicatorX, indicatorY, texSize, texSize);
        }
    }

    /**
     * Gets the currently selected loadout/challenge.
     *
     * @return The selected {@link LoadOut}.
     */
    public LoadOut getSelectedChallenge() {
        return this.loadouts.get(this.selectedIndex);
    }

    /**
     * Gets the loadouts available in this widget.
     *
     * @return The list of {@link LoadOut} entries.
     */
    public List<LoadOut> getChallenges() {
        return this.loadouts;
    }

    public int getLevelCap() {
        return this.levelCap;
    }

    public String[] getLabels() {
        return this.labels;
    }

    /**
     * Gets the challenge type.
     *
     * @return The {@link Faction} for this widget.
     */
    public Faction getChallengeType() {
        return this.faction;
    }

    /**
     * Gets the currently selected challenge index.
     *
     * @return The index of the selected challenge.
     */
    public int getSelectedIndex() {
        return this.selectedIndex;
    }

    /**
     * Checks if the player has an active weapon kill challenge for the currently displayed loadouts.
     * This only returns true if the challenge is in-progress AND the player has unlocked the loadout.
     *
     * @return true if there's an active weapon kill challenge for unlocked loadouts.
     */
    public boolean isWeaponChallengeActive() {
        return this.weaponChallengeActive;
    }

    /**
     * Checks if the currently selected loadout is unlocked and has an in-progress weapon kill challenge
     * for one of its weapons.
     *
     * @return true if the selected loadout has an active weapon kill challenge.
     */
    public boolean isSelectedUnlockable() {
        return this.selectedUnlockable;
    }

    /**
     * Wraps back to the first loadout after the last.
     */
    public void selectNext() {
        this.selectedIndex++;
        if (this.selectedIndex >= this.loadouts.size()) {
            this.selectedIndex = 0;
        }
    }

    @Override
    public void tick2(@NotNull Minecraft mc) {
        // update the animation.
        this.previousAnimation = this.currentAnimation;
        // Each tick covers 80% of the remaining distance to the target. For example, while hovered
        // it goes 1.0, 0.2, 0.04.
        this.currentAnimation = Mth.lerp(0.8f, this.currentAnimation, this.hovering ? 0.0f : 1.0f);
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public int height() {
        return this.height;
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    /**
     * Checks if any unlocked loadout of this widget has a weapon with an in-progress weapon kill challenge.
     *
     * @param profile The player's profile.
     * @return true if an in-progress weapon kill challenge exists for a weapon of an unlocked loadout.
     */
    private boolean hasUnlockedWeaponKill(@NotNull PlayerProfile profile) {
        // Considers every unlocked loadout, not just the selected one. Missing items and items
        // that are not guns with a gun type add nothing to the set.
        final int exp = profile.getExpForClass(this.faction.getIndex());

        // Collect all gun types in the loadouts list.
        final Set<GunType> gunTypes = new HashSet<>();
        for (final LoadOut loadout : this.loadouts) {
            // Skip weapons that aren't unlocked yet.
            if (exp < loadout.getExp()) {
                continue;
            }
            final ItemStack primary = loadout.getPrimary();
            if (primary != null && primary.getItem() instanceof GunItem gun && gun.getGunType() != null) {
                gunTypes.add(gun.getGunType());
            }
            final ItemStack secondary = loadout.getSecondary();
            if (secondary != null && secondary.getItem() instanceof GunItem gun && gun.getGunType() != null) {
                gunTypes.add(gun.getGunType());
            }
        }

        // Check if any gun type has an in-progress kill challenge.
        for (final var entry : profile.getChallenges()) {
            // Completed challenges are ignored, and the first open challenge for a collected gun
            // type ends the search.
            if (entry instanceof WeaponTypeKillChallenge weaponKill) {
                // Check if challenge is for a weapon in this class's loadouts.
                if (!weaponKill.isCompleted() && gunTypes.contains(weaponKill.getGunType())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if the currently selected loadout is unlocked and has an in-progress weapon kill challenge.
     *
     * @param profile The player's profile.
     * @return true if the currently selected loadout has an active weapon challenge.
     */
    private boolean isSelectedWeaponKillReady(@NotNull PlayerProfile profile) {
        // Same test as hasUnlockedWeaponKill, but limited to the selected loadout. It returns
        // false straight away when that loadout is locked.
        final LoadOut selectedLoadout = this.loadouts.get(this.selectedIndex);
        final int exp = profile.getExpForClass(this.faction.getIndex());

        // Locked loadouts (player doesn't have enough EXP) never count.
        if (exp < selectedLoadout.getExp()) {
            return false;
        }

        // Collect the gun types of this loadout's weapons.
        final Set<GunType> gunTypes = new HashSet<>();

        final ItemStack primary = selectedLoadout.getPrimary();
        if (primary != null && primary.getItem() instanceof GunItem gun && gun.getGunType() != null) {
            gunTypes.add(gun.getGunType());
        }

        final ItemStack secondary = selectedLoadout.getSecondary();
        if (secondary != null && secondary.getItem() instanceof GunItem gun && gun.getGunType() != null) {
            gunTypes.add(gun.getGunType());
        }

        // Check for any active weapon kill challenge for this loadout's weapons.
        for (final Object obj : profile.getChallenges()) {
            if (obj instanceof WeaponTypeKillChallenge weaponKill) {
                if (!weaponKill.isCompleted() && gunTypes.contains(weaponKill.getGunType())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks if the given gun type has an active weapon kill challenge.
     * This is independent of EXP cost - only checks if the challenge exists and is in-progress.
     *
     * @param gunType The gun type to check against.
     * @param profile The player's profile.
     * @return true if there's an active weapon kill challenge for this gun type.
     */
    public static boolean matchesKillChallenge(@NotNull GunType gunType, @NotNull PlayerProfile profile) {
        // Ignores loadout EXP requirements, so it can be true for guns in locked loadouts.
        for (final Object obj : profile.getChallenges()) {
            if (obj instanceof WeaponTypeKillChallenge weaponKill) {
                // Check if the gun type matches and challenge is not yet complete
                if (!weaponKill.isCompleted() && gunType.equals(weaponKill.getGunType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the given item has an active weapon kill challenge for its gun type.
     * This is independent of EXP cost - only checks if the challenge exists and is in-progress.
     *
     * @param item    The item stack to check.
     * @param profile The player's profile from the cache.
     * @return true if there's an active weapon kill challenge for this item's gun type.
     */
    public static boolean hasKillChallengeFor(@NotNull ItemStack item, @NotNull PlayerProfile profile) {
        // Non-gun items and guns without a gun type always give false.
        if (item.getItem() instanceof GunItem gun && gun.getGunType() != null) {
            return matchesKillChallenge(gun.getGunType(), profile);
        }
        return false;
    }

    @Override
    public void handleClick(@NotNull Minecraft mc, @NotNull ClientModManager manager, @NotNull ClientContext cache, int mouseX, int mouseY, int mouseButton) {
        // The click sound plays for every mouse button, before the button is checked.
        mc.getSoundManager().play(SimpleSoundInstance.forUI(BlockfrontSounds.GUI_BUTTON_PRESS.get(), 1.0f));
        if (mouseButton == 0) {
            this.host.select(this);
        } else {
            this.selectNext();
        }
    }
}
