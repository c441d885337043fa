/*
 * Five-star rating widget. Each frame, the render handler picks the rating to show: the star under
 * the cursor while hovered and rating is still allowed, otherwise the saved rating but never below
 * one. It then fills the stars up to that rating. The tick handler reads that shown rating and
 * plays a pitched star sound when it changes. A left click stores the clicked rating and sends it
 * to the server once per session, after which the session counts as rated and the stars stop
 * following the cursor.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

final class RatingStarsWidget extends Widget<RatingStarsWidget> {

    @NotNull
    private static final ResourceLocation EMPTY_STAR_TEXTURE = ModResources.location("textures/gui/widget/rating/star_empty.png");
    @NotNull
    private static final ResourceLocation FULL_STAR_TEXTURE = ModResources.location("textures/gui/widget/rating/star_full.png");

    private static final int STAR_COUNT = 5;
    private static final float STAR_SIZE = 5.0F;

    @NotNull
    private final TextureWidget[] stars;
    /**
     * Zero until a rating is loaded from the session or clicked; the render handler still shows
     * one star for zero.
     */
    private float savedRating = 0.0F;
    /**
     * Written by the render handler and read by tick, which links the two handlers.
     */
    private float displayRating = 0.0F;
    private float lastSoundRating = 0.0F;
    /**
     * The first change after creation only records the value, so the widget does not play a star
     * sound when it first appears, going from 0 to at least 1.
     */
    private boolean soundPrimed = false;

    RatingStarsWidget(float width, float height) {
        this.stars = new TextureWidget[STAR_COUNT];

        this.setSize(width, height);
        // Width of one star; for a width of 50, stars sit at x 0, 10, 20, 30 and 40, each 10 wide.
        float s = width / (float) STAR_COUNT;

        // Create stars
        for (int i = 0; i < STAR_COUNT; ++i) {
            this.stars[i] = new TextureWidget(EMPTY_STAR_TEXTURE)
                    .setX((float) i * s)
                    .setSize(s, height)
                    .ignoreInput()
                    .addTo(this);
        }

        loadSavedRating();

        // Per-Frame Rendering
        this.onRender(frame -> {
            float rating;

            if (!this.isHovered() || !this.canRate()) {
                // Outside hover, or once rated, the stars show the saved rating, raised to at
                // least 1 so one star is always filled.
                rating = Math.max(1.0F, this.savedRating);
            } else {
                rating = ratingAt(frame.getMouseX());
            }

            displayRating = rating;

            // Update star texture based on rating
            for (int i = 0; i < STAR_COUNT; ++i) {
                // Star i is full when the rating reaches i + 1; a rating of 3 fills indices 0, 1
                // and 2.
                this.stars[i].setTexture(rating >= (float) (i + 1) ? FULL_STAR_TEXTURE : EMPTY_STAR_TEXTURE);
            }
        });

        // Tick, rating sound
        this.onTick(this::tick);

        // Handle Clicks
        onClick((evt) -> {
            if (!evt.isLeftButton()) {
                return;
            }

            // The click sound plays even when the session is already rated, because it comes
            // before the check.
            UiSounds.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0F);
            ClientGamemode<?, ?> gamemode = getGameSession();
            if (gamemode != null && gamemode.hasRated()) {
                return;
            }

            this.savedRating = ratingAt(evt.getMouseX());
            submitRating(this.savedRating);
        });
    }

    private static ClientGamemode<?, ?> getGameSession() {
        ClientModManager cmm = ClientModManager.getInstance();
        return cmm != null ? cmm.getSession() : null;
    }

    private void loadSavedRating() {
        ClientGamemode<?, ?> gamemode = getGameSession();
        if (gamemode != null && gamemode.hasRated()) {
            this.savedRating = gamemode.getRating();
            this.displayRating = this.savedRating;
        }
    }

    /**
     * Rating is only possible while no rating has been submitted yet.
     */
    private boolean canRate() {
        ClientGamemode<?, ?> gamemode = getGameSession();
        return gamemode == null || !gamemode.hasRated();
    }

    /**
     * Maps a screen x to a whole rating from 1 to 5. With width 50 at x 100 and a mouse x of 125,
     * localX is 25 and the loop passes the limits 10 and 20, then returns 3 at 30. An x exactly on
     * a boundary such as 110 gives the lower star, 1, because the test is <=.
     */
    private float ratingAt(double x) {
        float starWidth = this.getWidth() / (float) STAR_COUNT;
        float localX = (float) x - this.getX();

        if (localX < 0.0F) {
            return 1.0F;
        }

        if (localX >= this.getWidth()) {
            return STAR_COUNT;
        }

        float cursor = 0.0F;
        for (int i = 0; i < STAR_COUNT; i++) {
            if (localX <= cursor + starWidth) {
                return i + 1;
            }

            cursor += starWidth;
        }

        return STAR_COUNT;
    }

    private void tick() {
        float rating = this.displayRating;
        if (this.lastSoundRating == rating) {
            return;
        }

        this.lastSoundRating = rating;
        if (!this.soundPrimed) {
            this.soundPrimed = true;
            return;
        }

        // Pitch rises with the rating: 1 star plays at 1.2 and 5 stars at 2.0.
        UiSounds.playSound(Sounds.RATING_STAR.get(), 1.0F + (rating / STAR_COUNT));
    }

    private void submitRating(float rating) {
        ClientModManager manager = ClientModManager.getInstance();
        // This is checked only when assertions are on; otherwise a null manager fails at the next
        // call.
        assert manager != null : "Client mod manager is null!";

        // Offline, nothing is sent and the session stays unrated, so the clicked savedRating shows
        // locally but clicking still works.
        if (manager.isOffline()) {
            return;
        }

        ClientGamemode<?, ?> gamemode = manager.getSession();
        if (gamemode != null && !gamemode.hasRated()) {
            Game<?, ?, ?> game = manager.getGame();
            if (game == null) {
                return;
            }

            String mapId = game.getMap().getName();
            String gameId = game.getGameId();

            LocalPlayer player = Minecraft.getInstance().player;
            DefusalTeam team = player != null ? game.getPlayerTeams().getTeam(player.getUUID()) : null;
            // The team id is empty when there is no local player or the player has no team.
            String teamId = team != null ? team.getName() : "";

            PacketSender.sendToServer(new RatingPacket(mapId, gameId, teamId, rating));
            // Marking the session rated after sending makes canRate false, so later clicks return
            // early and the stars show the saved rating.
            gamemode.setRated(true);
            gamemode.setRating(rating);
        }
    }
}
