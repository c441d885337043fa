package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/**
 * <p>Star rating widget used to rate the current game.</p>
 */
public class SoundSlider extends StarRatingWidget {

    /**
     * Last rating seen by onValueUpdate. A sound plays only when it changes.
     */
    private float lastValue = 0.0f;
    /**
     * Until primed, the first observed change makes no sound.
     */
    private boolean primed = false;

    /**
     * Constructor for the {@link SoundSlider}.
     *
     * @param x      the x-coordinates of the widget.
     * @param y      the y-coordinates of the widget.
     * @param width  the width of the widget.
     * @param height the height of the widget.
     */
    public SoundSlider(int x, int y, int width, int height) {
        super(x, y, width, height, 0);
        // Prefills the stored rating so a game that is already rated opens showing it.
        this.checkPlayerState();
    }

    private void checkPlayerState() {
        // check for a client mod manager.
        ClientContext2 modContext = ClientContext2.getInstance();
        if (modContext == null) return;

        // check for a player state.
        PlayerState state = modContext.getPlayerState();
        if (state == null) return;

        // prefill.
        if (state.hasRated()) {
            this.setRating(state.getRating());
        }
    }

    @Override
    protected boolean canPreviewHover() {
        // check for a client mod manager.
        ClientContext2 modContext = ClientContext2.getInstance();
        if (modContext == null) return true;

        // check for a player state.
        PlayerState state = modContext.getPlayerState();
        if (state == null) return true;

        // Hover preview is allowed when context or state is missing, and otherwise only until the
        // game is rated.
        return !state.hasRated();
    }

    @Override
    public void onClick(double mX, double mY, int mouseButton) {
        // check for a client mod manager.
        ClientContext2 modContext = ClientContext2.getInstance();
        // Unlike canPreviewHover, a missing context drops the click entirely.
        if (modContext == null) return;

        // ignore clicks once the game has been rated.
        PlayerState state = modContext.getPlayerState();
        if (state != null && state.hasRated()) return;

        super.onClick(mX, mY, mouseButton);
    }

    /**
     * Plays a sound when the displayed rating changes.
     *
     * @param minecraft The game's {@link Minecraft} instance.
     */
    public void onValueUpdate(@Nonnull Minecraft minecraft) {
        float value = this.getDisplayRating();

        if (lastValue != value) {
            lastValue = value;
            // The first change, such as the prefilled rating, is swallowed so opening the widget
            // stays silent.
            if (!primed) {
                primed = true;
                return;
            }

            playSlideSound(value, minecraft);
        }
    }

    protected void playSlideSound(float value, @Nonnull Minecraft minecraft) {
        // Pitch rises with the rating: 0 gives 1.0 and 2.5 gives 1.5.
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiButtonHover.get(), 1f + (value / 5f), 1f));
    }

    @Override
    protected void onRatingChanged(float rating) {
        // check for a client mod manager.
        ClientContext2 modContext = ClientContext2.getInstance();
        // Assertions run only with -ea. Without it, a null context fails at isRestricted() below.
        assert modContext != null : "Client mod manager is null!";
        if (modContext.isRestricted()) return;

        // check for a player state.
        PlayerState state = modContext.getPlayerState();
        if (state == null) return;

        // check if the state has already been rated.
        if (state.hasRated()) return;

        // obtain the game.
        Game game = modContext.getGame();
        if (game == null) return;

        // obtain our minecraft instance.
        Minecraft minecraft = Minecraft.getInstance();

        // obtain game names and ID.
        String gameId = game.getGameType().getName();
        String gameName = game.getName();
        // Sent as an empty string when there is no local player or no role.
        String roleName = "";

        // obtain our local player.
        LocalPlayer localPlayer = minecraft.player;
        if (localPlayer != null) {
            PlayerRole role = game.getPlayerManager().getRole(localPlayer.getUUID());
            if (role != null) {
                roleName = role.getName();
            }
        }

        // dispatch our survey packet.
        PacketDispatcher.send(new GameRatingPacket(gameId, gameName, roleName, rating));

        // mark the player as rated and set their rating.
        state.setRated(true);
        state.setRating(rating);
    }
}
