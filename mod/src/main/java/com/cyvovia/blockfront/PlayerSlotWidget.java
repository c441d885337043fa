/*
 * Builds one roster card from a backdrop shadow, two fade textures that appear on hover, a badge,
 * a player preview and a card element. Each render frame advances the hover animator. updateLayout
 * then combines that value with the player entity's walk animation to set the fade alphas and move
 * the badge, preview and card vertically. Only profiles whose data type is not DISPLAY get the
 * tooltip, the hover easing and a click that opens the profile screen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerDataType;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * One slot in the {@link PartyRosterWidget}: a stylized player preview card.
 *
 * <p>Odd slots are drawn with a smaller shadow and a lower preview.
 */
public final class PlayerSlotWidget extends Widget<PlayerSlotWidget> {

    public static final float HEIGHT = 136.0f;
    private static final float ANIM_BASE_Y = 68.0f;
    private static final float NAME_WIDTH = 100.0f;
    private static final float HEAD_WIDTH = 120.0f;
    private static final float HEAD_HEIGHT = 150.0f;
    private static final float BADGE_WIDTH = 80.0f;
    private static final float BADGE_HEIGHT = 100.0f;

    private static final float BAR_WIDTH = 75.0f;
    private static final float BAR_OFFSET = 20.0f;

    private static final float HOVER_SCALE = 0.55f;
    private static final float HOVER_STEP = 0.05f;
    private static final float MIN_SCALE = 0.5f;
    private static final float PANEL_HEIGHT = 128.0f;
    private static final float SWAY_SPEED = 0.2f;

    private static final float SELF_OFFSET_X = 27.5f;
    private static final float SELF_SCALE = 0.5f;
    private static final float SELF_OFFSET_Y = 62.5f;

    @NotNull
    private final PlayerProfile profile;
    /**
     * True for slot indices 1, 3, 5 and so on; these slots get a smaller badge and preview and sit
     * lower.
     */
    private final boolean oddSlot;
    @NotNull
    private final FloatAnimator hoverAnim = new FloatAnimator(0f);

    @NotNull
    private final TextureWidget nameplate;
    @NotNull
    private final TextureWidget nameplateShadow;
    @NotNull
    private final TextureWidget badge;
    @NotNull
    private final PlayerPreview head;
    @NotNull
    private final PlayerCardElement actionButton;

    /**
     * @param profile the player's profile snapshot
     * @param slotIndex the slot index in the roster (0-based)
     * @param isSelf whether this slot represents the local player
     */
    public PlayerSlotWidget(@NotNull PlayerProfile profile, int slotIndex, boolean isSelf) {
        final Minecraft minecraft = Minecraft.getInstance();

        this.profile = profile;
        this.oddSlot = (slotIndex % 2 == 1);
        // A DISPLAY-type profile leaves the card element inactive and skips every interaction
        // handler below.
        final boolean loaded = profile.getDataType() == PlayerDataType.DISPLAY;

        this.setHeight(HEIGHT);

        new TextureWidget(Textures.BACKSHADOW)
                .setX(Insets.center())
                .setY(18.0f)
                .setSize(NAME_WIDTH, NAME_WIDTH)
                .setAlpha(0.5f)
                .ignoreMouse()
                .addTo(this);

        // Starts fully transparent; updateLayout sets its alpha to the hover value each frame.
        this.nameplate = new TextureWidget(Textures.FADE)
                .setX(Insets.center())
                .setY(-7.0f)
                .setSize(HEAD_WIDTH, HEAD_HEIGHT)
                .setAlpha(0.0f)
                .ignoreMouse()
                .addTo(this);

        this.nameplateShadow = new TextureWidget(Textures.FADE)
                .setX(Insets.center())
                .setY(18.0f)
                .setSize(BADGE_WIDTH, BADGE_HEIGHT)
                .setAlpha(0.0f)
                .ignoreMouse()
                .addTo(this);

        // Odd slots shrink the badge to 75%, from 75 x 20 to 56.25 x 15.
        final float headScale = this.oddSlot ? 0.75f : 1.0f;
        this.badge = new TextureWidget(Textures.BACKSHADOW)
                .setX(Insets.center())
                .setSize(BAR_WIDTH * headScale, BAR_OFFSET * headScale)
                .ignoreMouse()
                .addTo(this);

        this.head = new PlayerPreview(profile.getUuid())
                .setWidth(Insets.relative(1.0f))
                .setHeight(0.0f)
                .ignoreMouse()
                .addTo(this);
        // Only even slots get the extra Z offset of 30 on their preview.
        if (!this.oddSlot) {
            this.head.addEffect(new ZOffset(30.0f));
        }

        // the local player's preview gets its own cursor scale
        if (isSelf) {
            this.head.setCursorScale(SELF_OFFSET_X, SELF_SCALE, SELF_OFFSET_Y);
        }

        this.actionButton = new PlayerCardElement(profile)
                .setX(Insets.center())
                .addEffect(new ZOffset(PANEL_HEIGHT))
                .setActive(!loaded)
                .addTo(this);

        // update advances the animator by the frame's delta time and returns its current value,
        // which becomes the hover argument.
        this.onRender(state -> this.updateLayout(state.getPartialTick(), this.hoverAnim.update(state.getDeltaTime())));

        // display-only profiles get no tooltip, hover or click handling
        if (!loaded) {
            ((PlayerSlotWidget) this.hoverable()).setTooltip(Component.translatable("bf.dropdown.text.profile.tip",
                            Component.literal(profile.getUsername())
                    )
            );

            this.onHover(() -> {
                this.hoverAnim.animateTo(1.0f, Easing.OUT_QUAD, 0.2f);
                this.actionButton.setHighlighted(true);
            });
            this.onHoverEnd(() -> {
                this.hoverAnim.animateTo(0.0f, Easing.OUT_QUAD, 0.2f);
                this.actionButton.setHighlighted(false);
            });

            this.onClick((MouseEvent event) -> {
                // Only left clicks play the sound and open the screen; other buttons do nothing.
                if (!event.isLeftButton()) return;

                UiSounds.playDefaultClick();
                // Opens the profile screen for this profile, handing it the screen that is open
                // now.
                minecraft.setScreen(new ProfileMainScreen(minecraft.screen, profile));
            });
        }
    }

    /**
     * bounce is sin(walk position * 1.5), in the range -1 to 1. For an even slot at hover 0:
     * headOffset = 60, offset = 20, badge Y = 68 + 20 + 40 - 10 = 118, preview Y = 126 + bounce,
     * card Y = 111 + bounce. At hover 1 both offsets grow by 10. An odd slot uses 45 and 5 in
     * their place. The badge alpha moves between 0.5 and 0.6 with the bounce.
     */
    private void updateLayout(float partialTick, float hover) {
        // The walk position comes from the player entity looked up by UUID, sampled at the partial
        // tick so motion is smooth between ticks.
        final float bounce = Mth.sin(ThemeColors.playerEntities.getEntity(Minecraft.getInstance(), this.profile.getUuid())
                .walkAnimation.position(partialTick) * 1.5f);

        final float headScale = this.oddSlot ? 45.0f : 60.0f;
        final float outerMargin = 10.0f;
        final float outerHeight = this.oddSlot ? outerMargin / 2.0f : outerMargin * 2.0f;

        final float headOffset = outerMargin * hover + headScale;
        final float offset = outerMargin * hover + outerHeight;

        this.nameplate.setAlpha(hover);
        this.nameplateShadow.setAlpha(hover);

        // outer frame
        this.badge
                .setAlpha(HOVER_SCALE + (HOVER_STEP * bounce))
                .setY(ANIM_BASE_Y + offset + 40.0f - this.badge.getHeight() / 2.0f);

        // player head
        this.head
                .setSizeOverride(headOffset)
                .setY(ANIM_BASE_Y + offset + 38.0f + bounce);

        // player card
        this.actionButton.setY(91.0f + bounce + offset);
    }
}
