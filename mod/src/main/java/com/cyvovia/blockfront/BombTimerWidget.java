/*
 * Shows the round timer of the defusal mode until the bomb is planted, then swaps it for a bomb
 * icon. While the round is live, a second icon blinks on top of the bomb icon, faster or slower as
 * the blink interval for the remaining bomb time sets. Once the round leaves the live phase and
 * the result is a defusal, the bomb icon changes to the defused texture. update drives all of this
 * and calls updateBlink once per call.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BombTimerWidget extends HudElement<DefusalGameState, ServerDefusalMode> {
    private static final int textureWidth = 44;
    private static final int iconRowHeight = 16;
    private static final int iconWidth = 22;
    @NotNull
    private static final ResourceLocation stopwatchTexture = ResourceLocations.bfLocation("textures/gui/stopwatch.png");
    @NotNull
    private static final ResourceLocation bombPlantedTexture = ResourceLocations.bfLocation("textures/gui/game/defusal/bomb_planted.png");
    @NotNull
    private static final ResourceLocation bombPlantedBlinkTexture = ResourceLocations.bfLocation("textures/gui/game/defusal/bomb_planted_blink.png");
    @NotNull
    private static final ResourceLocation bombDefusedTexture = ResourceLocations.bfLocation("textures/gui/game/defusal/bomb_defused.png");
    @NotNull
    private final TextureWidget stopwatchIcon = new TextureWidget(stopwatchTexture)
            .setX(2.0F).setY(2.0F).setSize(11.0F, 11.0F)
            .addTo(this);
    @NotNull
    private final TextureWidget plantedIcon;
    @NotNull
    private final TextureWidget blinkIcon;
    @NotNull
    private final TextElement timerText = HudStyles.shadowedText(Component.empty())
            .setX(16.0F).setY(4.0F)
            .addTo(this);
    @Nullable
    private Component lastText;
    private boolean wasActive;
    private boolean blinkOn;
    private int blinkTicks;
    private int blinkCountdown;

    public BombTimerWidget() {
        super(textureWidth);
        this.plantedIcon = new TextureWidget(bombPlantedTexture)
                .setX(11.0F).setY(2.0F).setSize(iconWidth, 11.0F)
                .setVisible(false)
                .addTo(this);
        this.blinkIcon = new TextureWidget(bombPlantedBlinkTexture)
                .setX(11.0F).setY(2.0F).setSize(iconWidth, 11.0F)
                .setVisible(false)
                .addTo(this);
    }

    /**
     * Tracks blink state across update calls. The remaining bomb time is copied once when activity
     * starts and then counted down locally, not re-read each call.
     */
    private void updateBlink(boolean active, @NotNull DefusalGameState game) {
        // On the rising edge only: leaving the live phase and coming back restarts the countdown
        // from the bomb's current timer.
        if (active && !this.wasActive) {
            this.blinkTicks = game.getBombTimer();
            this.blinkCountdown = 20;
            this.blinkOn = false;
        }

        this.wasActive = active;
        if (!active) {
            return;
        }

        // Post-decrement compares the old value: after a reset to 20, the check first passes on
        // the 21st active call, which turns the blink on. Each later toggle waits for the interval
        // chosen from the ticks still left.
        if (this.blinkCountdown-- <= 0) {
            this.blinkCountdown = BombEntity.getBlinkInterval(this.blinkTicks);
            this.blinkOn = !this.blinkOn;
        }

        // Floored at 0, so getBlinkInterval never sees a negative count.
        this.blinkTicks = Math.max(0, this.blinkTicks - 1);
    }

    @Override
    public void update(
            @NotNull Minecraft minecraft,
            @NotNull DefusalGameState game,
            @NotNull ServerDefusalMode state,
            @NotNull ClientGamemode<DefusalGameState, ServerDefusalMode> gamemode,
            @NotNull LocalPlayer localPlayer
    ) {
        boolean planted = game.getBomb().isPlanted();
        // The blink icon needs both a planted bomb and the LIVE phase. A planted bomb in any other
        // phase shows only the static icon.
        boolean live = planted && game.getRoundPhase() == DefusalPhase.LIVE;
        this.stopwatchIcon.setVisible(!planted);
        this.timerText.setVisible(!planted);
        this.updateBlink(live, game);
        this.plantedIcon.setVisible(planted);
        this.blinkIcon.setVisible(live && this.blinkOn);
        if (planted) {
            // Checks for a defusal only after the round stops being live. Any other result keeps
            // the planted texture.
            boolean defused = !live && game.getResult() == RoundResult.BOMB_DEFUSED;
            this.plantedIcon.setTexture(defused ? bombDefusedTexture : bombPlantedTexture);
            // Returns before the timer text is read, so lastText still holds the pre-plant value
            // while the bomb is planted.
            return;
		}

		MutableComponent component = gamemode.getTimer().getText();
		// Skips setText when the timer text is unchanged since the last call.
		if (component.equals(this.lastText)) {
			return;
		}

		this.lastText = component;
		this.timerText.setText(component);
	}
}
