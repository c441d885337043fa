/*
 * Shows a timed, full-screen countdown for one match: each tick advances a counter toward a
 * duration supplied by the subclass, and each frame draws a header bar with interpolated progress,
 * the match mode, the heading, the chat and, while the player-list key is held, the scoreboard.
 * Subclasses supply the duration, sound and texts; the duration is read once in the constructor.
 * Ticking keeps the screen tied to the match whose ID it was built with and closes it once the
 * client's match state is gone or belongs to another match. Escape and the chat key open pause and
 * chat screens that get this screen as their parent instead of closing it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Set;
import java.util.UUID;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import net.minecraft.client.MouseHandler;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCountdownScreen extends BaseScreen {
    private static final ResourceLocation STOPWATCH_TEXTURE = TextureHelper.getTexture("textures/gui/stopwatch.png");
    private static final int TEXTURE_SIZE = 256;
    private static final int HEADER_HEIGHT = 30;

    /**
     * Read once from getDuration() in the constructor, so a subclass must return a value that does
     * not depend on its own instance fields.
     */
    private final int duration;
    /**
     * Compared on every tick with the client's current match state to decide whether this screen
     * is still valid.
     */
    private final @NotNull UUID matchId;

    /**
     * Goes up by one per tick and is never reset, so it keeps growing after the countdown is
     * complete.
     */
    private int elapsedTicks;
    /**
     * Holds elapsedTicks from before the last increment, so rendering can blend between two
     * consecutive tick values.
     */
    private int previousElapsedTicks;
    private boolean hideProgressBar;
    /**
     * Guards the sound in tick() so it plays on the first tick only.
     */
    private boolean soundPlayed;

    /**
     * Creates a new AbstractCountdownScreen with the specified match ID.
     *
     * @param matchId The UUID of the match
     */
    public AbstractCountdownScreen(@NotNull UUID matchId) {

        super(Component.empty());
        this.duration = getDuration();
        this.hideProgressBar = false;
        this.soundPlayed = false;
        this.matchId = matchId;
    }

    /**
     * Sets whether to hide the progress bar.
     *
     * @param hideProgressBar Whether to hide the progress bar
     * @return This screen for method chaining
     */
    public @NotNull AbstractCountdownScreen setHideProgressBar(boolean hideProgressBar) {
        this.hideProgressBar = hideProgressBar;
        return this;
    }

    // ========================================================================
    // ABSTRACT METHODS
    // ========================================================================

    /**
     * Gets the duration of the countdown in ticks.
     *
     * @return The duration in ticks
     */
    protected abstract int getDuration();

    /**
     * Gets the sound played once when the screen starts ticking.
     *
     * @return The sound event
     */
    protected abstract @NotNull SoundEvent getCompletionSound();

    /**
     * Gets the heading component to display.
     *
     * @return The heading component
     */
    protected abstract @NotNull Component getHeading();

    /**
     * Gets the subtitle component to display.
     *
     * @return The subtitle component
     */
    protected abstract @NotNull Component getSubtitle();

    /**
     * Gets the tip component to display.
     *
     * @return The tip component
     */
    protected abstract @NotNull Component getTip();

    /**
     * Checks if the countdown is complete.
     *
     * @return true if the countdown is complete, false otherwise
     */
    public boolean isComplete() {

        // True from the tick where the counter reaches duration onward; for example, with 200
        // ticks it turns true after the 200th tick.
        return this.elapsedTicks >= this.duration;
    }

    // ========================================================================
    // RENDERING METHODS
    // ========================================================================

    private void renderProgressBar(@NotNull GuiGraphics guiGraphics, @NotNull PoseStack ps, float partialTicks) {

        int barHeight = 2;
        int y = HEADER_HEIGHT - barHeight;
        // Blends the two tick counts by partialTicks, divides by the duration and scales to the
        // screen width; for example, a blended 100 of 200 ticks on a 400-wide screen gives a
        // 200-pixel bar.
        float progress = (Interpolation.lerp(this.elapsedTicks, this.previousElapsedTicks, partialTicks) / this.duration) * this.width;
        // The 2-pixel bar sits on the bottom edge of the 30-pixel header drawn in
        // renderBackground.
        GuiDrawUtil.drawRect(ps, guiGraphics, 0, y, progress, barHeight, ColorReferences.COLOR_WHITE_SOLID);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void render(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {

        super.render(guiGraphics, mouseX, mouseY, partialTick);

        int centerX = this.width / 2;
        int centerY = this.height / 2;

        // Get pose stack and font
        PoseStack poseStack = guiGraphics.pose();
        Font font = this.minecraft.font;

        if (!this.hideProgressBar) this.renderProgressBar(guiGraphics, poseStack, partialTick);

        // Mode text and the scoreboard both need match info, so both are skipped while it is null.
        final MatchInfo matchInfo = clientManager.getMatchInfo();
        if (matchInfo != null) {

            int textureStartX = 10;
            int textureStartY = 7;
            int textureSize = 16;

            MatchMode mode = matchInfo.getMode();
            GuiDrawUtil.drawTexture(poseStack, guiGraphics, STOPWATCH_TEXTURE, textureStartX, textureStartY, textureSize, textureSize);
            // Text starts 4 pixels right of the 16-pixel icon; the y argument reuses textureStartX
            // (10).
            GuiDrawUtil.drawScaledText(poseStack, font, guiGraphics, mode.getName(), textureStartX + textureSize + 4, textureStartX, 0xFFFFFF, 1.5f);
        }

        // Render heading
        GuiDrawUtil.drawScaledCenteredText(poseStack, font, guiGraphics, this.getHeading(), centerX, 5, 2.0F);

        Window window = this.minecraft.getWindow();
        MouseHandler mouse = this.minecraft.mouseHandler;
        // Converts the raw window mouse position into GUI-scaled coordinates for the chat; for
        // example, x 960 in a 1920-pixel window scaled to 480 gives 240.
        int mouseX1 = Mth.floor(mouse.xpos() * (double) window.getGuiScaledWidth() / window.getScreenWidth());
        int mouseY1 = Mth.floor(mouse.ypos() * (double) window.getGuiScaledHeight() / window.getScreenHeight());
        this.minecraft.gui.getChat().render(guiGraphics, this.minecraft.gui.getGuiTicks(), mouseX1, mouseY1, false);

        // Render player details
        boolean tabDown = InputConstants.isKeyDown(this.minecraft.getWindow().getWindow(), this.minecraft.options.keyPlayerList.getKey().getValue());
        // The scoreboard is drawn only while the player-list key is physically held, with match
        // info and a local player both present.
        if (matchInfo != null && this.minecraft.player != null && tabDown) {

            // render players.
            final Set players = matchInfo.getSettings().getMode().getPlayers();

            poseStack.pushPose();
            // Pushes the scoreboard far forward in depth so it draws over the rest of the screen;
            // pop restores the pose for later drawing.
            poseStack.translate(0.0F, 0.0F, 1200.0F);
            PlayerData playerData = clientManager.getPlayerManager().getPlayerData(this.minecraft);
            matchInfo.renderScoreboard(poseStack, guiGraphics, font, this.minecraft, clientManager, this.minecraft.player, playerData, players, this.width, this.height, partialTick);
            poseStack.popPose();
        }
    }

    @Override
    public void renderBackground(@NotNull GuiGraphics gui, int mouseX, int mouseY, float partialTicks) {

        // Blurs the world behind the screen, then darkens only the header strip that the progress
        // bar and mode text sit on.
        GuiDrawUtil.applyBlur(this.minecraft, partialTicks, 2);
        GuiDrawUtil.fillRectWithAlpha(gui, 0, 0, this.width, HEADER_HEIGHT, GuiDrawUtil.getBackgroundColor(), 0.35f);
    }

    @OverridingMethodsMustInvokeSuper
    @Override
    public void tick() {
        super.tick();

        final MatchState matchState = clientManager.getMatchState();
        // Closing returns before the sound and counter updates, so a stale screen never advances.
        if (matchState == null || !matchState.getMatchId().equals(this.matchId)) {
            this.minecraft.setScreen(null);
            return;
        }

        // Ticks the chat here because it is also drawn by render() while this screen is open.
        this.minecraft.gui.getChat().tick();

        // Play the sound once, on the first tick
        if (!this.soundPlayed) {
            this.soundPlayed = true;
            // Pitch is random in 0.8 to 1.2 and volume is 1.5, played as a UI sound.
            this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(this.getCompletionSound(), (float)(0.8F + 0.4F * Math.random()), 1.5f));
        }

        // Update ticks
        this.previousElapsedTicks = this.elapsedTicks;
        this.elapsedTicks++;
    }

    // ========================================================================
    // SCREEN CLOSING LOGIC
    // ========================================================================

    @Override
    public boolean shouldCloseOnEsc() {
        // Escape is instead handled in keyPressed, which opens the pause screen.
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {

        if (keyCode == this.minecraft.options.keyChat.getKey().getValue()) {
            this.minecraft.setScreen(new GameChatScreen(this));
            // Returns false after switching to the chat screen, unlike the escape branch, which
            // reports the key as handled.
            return false;
        }
        else if (keyCode == InputConstants.KEY_ESCAPE) {
            this.minecraft.setScreen(new GamePauseScreen(this));
            return true;
        }

        return super.keyPressed(keyCode, scanCode, modifiers);
    }
}
