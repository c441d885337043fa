/*
 * Shows one clan's profile as a menu screen opened over the current screen, returning to that
 * screen on the back button or on close. The body holds a back button and a ClanProfileWidget
 * whose supplier looks the clan up in modData by id on every call. Meanwhile tick asks the cloud
 * connection for that clan's data on a fixed cadence, so the widget sees whatever modData holds
 * for the id at its next refresh.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Screen showing the profile of the clan with the given id.
 */
public final class ClanInfoScreen extends BaseMenuScreen {
    private static final Component INFO_TITLE = Component.translatable("bf.message.clan.information");
    private static final Component BACK_LABEL = Component.translatable("bf.menu.button.back");
    private static final float BACK_BUTTON_X = 5.0f;

    /** Ticks between clan data requests. */
    private static final int REFRESH_INTERVAL = 30;

    @NotNull
    private final Screen parentScreen;
    @NotNull
    private final UUID clanId;
    /**
     * Starting at REFRESH_INTERVAL makes the very first tick send a request instead of waiting a
     * full interval.
     */
    private int tickCounter = REFRESH_INTERVAL;

    public ClanInfoScreen(@NotNull Screen parentScreen, @NotNull UUID clanId) {
        super(INFO_TITLE);

        this.parentScreen = parentScreen;
        this.clanId = clanId;
    }

    /** Opens the clan profile for {@code clanId} over the current screen. */
    public static void open(@NotNull UUID clanId) {
        final Minecraft minecraft = Minecraft.getInstance();
        // Does nothing when no screen is open, because the new screen needs a parent to return to.
        if (minecraft.screen != null) {
            minecraft.setScreen(new ClanInfoScreen(minecraft.screen, clanId));
        }
    }

    @Override
    protected void buildBody(@NotNull SpacerWidget panel) {
        createButton(Textures.RETURN_ICON, BACK_LABEL, () -> minecraft.setScreen(parentScreen))
            .setX(BACK_BUTTON_X).addTo(panel);

        new ClanProfileWidget(this, () -> this.modData.getClan(this.clanId)).build(panel);
    }

    @Override
    public void tick() {
        super.tick();

        // Periodically request fresh data for this clan.
        if (tickCounter++ >= REFRESH_INTERVAL) {
            tickCounter = 0;

            this.modManager.getCloudConnection().getPacketHandler().request(RequestType.CLAN_DATA, this.clanId);
        }
    }

    @Override
    public void onClose() {
        this.minecraft.setScreen(this.parentScreen);
    }
}
