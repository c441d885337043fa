package com.cyvovia.blockfront;

import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.floats.FloatFloatPair;

import java.util.function.DoubleSupplier;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A widget that renders a 3D player model preview.
 *
 * <p>Displays a player, optionally holding a supplied item.
 * Supports cursor tracking where the player's view follows the mouse position.
 */
public class PlayerPreview extends Widget<PlayerPreview> {

    /**
     * With no size override, the preview size is the widget height times this factor. A 100-unit
     * tall widget gives a size of 46.
     */
    private static final float DEFAULT_SCALE = 0.46f;
    private static final float DEFAULT_ROTATION = -35f;
    /**
     * Below this canvas opacity scale the preview is skipped entirely, unless ignoreVisibility is
     * set.
     */
    private static final float MIN_ALPHA = 0.9f;
    /**
     * Used as pitchScale. With origin Y at the bottom of the screen and the default offset 0.5,
     * rotation is 28 * (1 - 0.5) = 14.
     */
    private static final float DEFAULT_SCALE_X = 28f;
    private static final float DEFAULT_OFFSET_Y = 0.5f;
    /**
     * Used as yawScale. With origin X at a quarter of the screen width, xOffset is 62 * 0.25 =
     * 15.5.
     */
    private static final float DEFAULT_SCALE_Y = 62f;

    @NotNull
    private GameProfile profile;
    private boolean cursorTracking;
    private float pitchScale = DEFAULT_SCALE_X;
    private float pitchOffset = DEFAULT_OFFSET_Y;
    private float yawScale = DEFAULT_SCALE_Y;
    /**
     * NaN means no override. It must be tested with Float.isNaN, since NaN never compares equal to
     * itself.
     */
    private float sizeOverride = Float.NaN;
    private float rotation = DEFAULT_ROTATION;

    @Nullable
    private Supplier<ItemStack> itemSupplier;
    @Nullable
    private DoubleSupplier mouseXSupplier;
    @Nullable
    private DoubleSupplier mouseYSupplier;
    private boolean ignoreVisibility;

    /**
     * Creates a new player preview with the given game profile.
     *
     * @param profile the game profile to render
     */
    public PlayerPreview(@NotNull GameProfile profile) {
        this.profile = profile;
    }

    /**
     * Sets the game profile to render.
     *
     * @param profile the game profile
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview setProfile(@NotNull GameProfile profile) {
        this.profile = profile;
        return this;
    }

    /**
     * Allows rendering even with low opacity.
     *
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview setIgnoreVisibility() {
        this.ignoreVisibility = true;
        return this;
    }

    /**
     * Enables the player to track the cursor direction.
     *
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview enableCursorTracking() {
        this.cursorTracking = true;
        return this;
    }

    /**
     * Sets custom cursor tracking sensitivity and enables cursor tracking.
     *
     * @param pitchRange   scale applied to the vertical cursor position
     * @param pitchOffset  offset subtracted from the relative vertical cursor position
     * @param yawRange     scale applied to the horizontal cursor position
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview setCursorScale(float pitchRange, float pitchOffset, float yawRange) {
        this.pitchScale = pitchRange;
        this.pitchOffset = pitchOffset;
        this.yawScale = yawRange;
        // Supplying a custom scale always turns cursor tracking on as well.
        return this.enableCursorTracking();
    }

    /**
     * Overrides the preview render size.
     * This replaces the default element-height-based sizing.
     *
     * @param size preview scale size
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview setSizeOverride(float size) {
        this.sizeOverride = size;
        return this;
    }

    /**
     * Overrides the preview's rotation.
     *
     * @param degrees rotation
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview setRotation(float degrees) {
        this.rotation = degrees;
        return this;
    }

    /**
     * Sets an item supplier for the preview's held item.
     *
     * @param supplier provides the item each frame
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview setItemSupplier(@NotNull Supplier<ItemStack> supplier) {
        this.itemSupplier = supplier;
        return this;
    }

    /**
     * Sets suppliers that override the preview's angles.
     *
     * @param xSupplier supplies the first angle
     * @param ySupplier supplies the rotation
     * @return this preview for chaining
     */
    @NotNull
    public PlayerPreview setMouseSuppliers(@NotNull DoubleSupplier xSupplier, @NotNull DoubleSupplier ySupplier) {
        this.mouseXSupplier = xSupplier;
        this.mouseYSupplier = ySupplier;
        return this;
    }

    /** The vendor screen's name for {@link #setMouseSuppliers}. */
    @NotNull
    public PlayerPreview setAngles(@NotNull DoubleSupplier xSupplier, @NotNull DoubleSupplier ySupplier) {
        return this.setMouseSuppliers(xSupplier, ySupplier);
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        // Get the client mod
        final ClientModManager mod = ClientModManager.getInstance();
        if (mod == null) {
            return;
        }

        // Hide preview while the canvas is mostly faded out
        if (!this.ignoreVisibility && canvas.getOpacityScale() < MIN_ALPHA) {
            return;
        }

        // Render!
        final Minecraft minecraft = Minecraft.getInstance();
        final float guiScale = canvas.getGuiScaleFactor();
        final BotPlayer player = BotManager.get(minecraft).getOrCreateBot(minecraft, this.profile.getId());
        float bodyRotation = this.rotation;
        float rotation;
        float xOffset;

        final float screenWidth = canvas.getGuiGraphics().guiWidth();
        final float screenHeight = canvas.getGuiGraphics().guiHeight();

        // Take the angles from the suppliers
        if (this.mouseXSupplier != null && this.mouseYSupplier != null) {
            rotation = (float) this.mouseXSupplier.getAsDouble();
            bodyRotation = (float) this.mouseYSupplier.getAsDouble();
            xOffset = 0.0f;
        }

        // Is cursor tracking enabled?
        else if (this.cursorTracking && canvas.getOriginX() >= 0 && screenWidth > 0f && screenHeight > 0f) {
            rotation = this.pitchScale * ((float) canvas.getOriginY() / screenHeight - this.pitchOffset);
            xOffset = this.yawScale * ((float) canvas.getOriginX() / screenWidth);
        }

        // Fall back to the player's own offsets
        else {
            final FloatFloatPair offset = player.getOffsets(guiScale);
            rotation = offset.firstFloat();
            xOffset = offset.secondFloat();
        }

        // Create our player preview
        final float centerX = this.getX() + this.getWidth() / 2f;
        final float bottomY = this.getBottom();
        // Size comes from the override when one is set. Otherwise it is height * DEFAULT_SCALE.
        final float size = Float.isNaN(this.sizeOverride) ? this.getHeight() * DEFAULT_SCALE : this.sizeOverride;

        // Prepare the provided item stack
        final ItemStack itemStack = this.itemSupplier != null ?
                this.itemSupplier.get() :
                ItemStack.EMPTY;

        // Apply item to player
        ItemStack originalItem = null;
        // An empty or absent stack leaves the player's own item untouched, and originalItem stays null
        // so the restore below is skipped.
        if (!itemStack.isEmpty()) {
            // The current main-hand item is kept so that the supplied item is held only for this
            // draw.
            originalItem = player.getMainHandItem();
            player.setItemInHand(InteractionHand.MAIN_HAND, itemStack);
        }

        ThemeColors.renderPreview(
                canvas.getPoseStack(), canvas.getGuiGraphics(),
                minecraft, player, centerX, bottomY, size,
                rotation, bodyRotation, xOffset, guiScale
        );

        // Undo preview item override
        if (originalItem != null) {
            player.setItemInHand(InteractionHand.MAIN_HAND, originalItem);
        }
    }
}
