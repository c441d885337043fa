/*
 * Collects the mod's texture locations as static constants, each resolved through
 * ModResources.bfLocation, and builds skill-rank icon paths on demand from a rank's texture name.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.SkillRank;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Textures {
    // UI icons
    public static final ResourceLocation RETURN_ICON = ModResources.bfLocation("textures/gui/menu/icons/return.png");
    public static final ResourceLocation REMOVE_ICON = ModResources.bfLocation("textures/gui/menu/icons/remove.png");
    public static final ResourceLocation LOGO = ModResources.bfLocation("textures/gui/logo/blockfront.png");
    public static final ResourceLocation STUDIO_LOGO = ModResources.bfLocation("textures/gui/logo/studio.png");
    public static final ResourceLocation POPUP_BACKGROUND = ModResources.bfLocation("textures/gui/popup/background.png");
    public static final ResourceLocation BACKSHADOW = ModResources.bfLocation("textures/gui/backshadow.png");
    public static final ResourceLocation FADE = ModResources.bfLocation("textures/gui/effects/fade.png");
    public static final ResourceLocation FADE_YELLOW = ModResources.bfLocation("textures/gui/effects/fade_yellow.png");
    public static final ResourceLocation STARBURST = ModResources.bfLocation("textures/gui/effects/starburst.png");
    public static final ResourceLocation SHADOW_EFFECT_STRONG = ModResources.bfLocation("textures/gui/shadoweffect_strong.png");
    public static final ResourceLocation BG_US = ModResources.bfLocation("textures/misc/ranks/bg_us.png");
    public static final ResourceLocation TROPHY = ModResources.bfLocation("textures/gui/trophy.png");
    public static final ResourceLocation FLARE_WHITE = ModResources.bfLocation("textures/gui/menu/flare_white.png");
    public static final ResourceLocation BACKSHADOW_WHITE = ModResources.bfLocation("textures/gui/backshadow_white.png");
    public static final ResourceLocation CORNER_SHADOW = ModResources.bfLocation("textures/gui/cornershadow.png");
    // Use icons of the defusal items
    public static final ResourceLocation BOMB = ModResources.bfLocation("textures/gui/game/defusal/bomb.png");
    public static final ResourceLocation DEFUSE_KIT = ModResources.bfLocation("textures/gui/game/defusal/defuse_kit.png");

    /**
     * The constructor is private, so the class only serves its static members and is never
     * instantiated.
     */
    private Textures() {}

    /**
     * Gets the texture for a skill rank.
     * @param skillRank The skill rank, or null for no rank.
     * @return The texture location for the skill rank icon.
     */
    @NotNull
    public static ResourceLocation getSkillRankTexture(final @Nullable SkillRank skillRank) {
        // A null rank maps to textures/misc/skill_ranks/none.png. Otherwise the rank's getTexture
        // name fills the same folder with the .png suffix.
        return ModResources.bfLocation("textures/misc/skill_ranks/" + (skillRank != null ? skillRank.getTexture() : "none") + ".png");
    }

    /**
     * Shorter alias that delegates to getSkillRankTexture, so both return the same location for
     * the same rank, including the none icon for null.
     */
    @NotNull
    public static ResourceLocation skillRank(final @Nullable SkillRank skillRank) {
        return getSkillRankTexture(skillRank);
    }
}
