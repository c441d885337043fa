/*
 * Overlay showing the player's cloud connection: a status line near the bottom, plus a reconnect
 * panel with a countdown and a shrinking bar. updateStatus runs once in the constructor and then
 * every tick. It reads the PlayerCloudConnection from ClientModManager to set which parts are
 * visible, the status text and the pair of reconnect tick samples. The reconnect panel's render
 * callback interpolates between those two samples with the partial tick, so the bar moves smoothly
 * between ticks. Both paths do nothing while ClientModManager.getInstance() returns null.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.cloud.connection.ModConnection;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public final class NetworkStatusPanel extends Widget<NetworkStatusPanel> {
    private static final Component ONLINE_TEXT = Component.translatable("bf.message.online").withStyle(ChatFormatting.RED);
    private static final Component OFFLINE_TEXT = Component.translatable("bf.message.offline").withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
    private static final Component VERIFIED_TEXT = Component.translatable("bf.menu.text.network.verified");
    private static final Component UNVERIFIED_TEXT = Component.translatable("bf.menu.text.network.unverified");
    private static final Component UNKNOWN_TEXT = Component.literal("???").withStyle(ChatFormatting.GRAY);

    private static final float FADE_SPEED = 0.5f;
    private static final float PANEL_SPACING = 7f;
    private static final float LABEL_HEIGHT = 16f;
    private static final float BAR_HEIGHT = 11f;

    private static final ColorValue LABEL_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue SHADOW_COLOR = ColorValue.of(-12303292);
    private static final ColorValue TEXT_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue HIGHLIGHT_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);

    @NotNull
    private final TextElement statusLabel;

    @NotNull
    private final SpacerWidget reconnectPanel;

    @NotNull
    private final TextElement reconnectLabel;

    @NotNull
    private final FillWidget progressBar;

    /**
     * Latest and previous per-tick samples of the reconnect tick count. The render callback
     * interpolates between them.
     */
    private int reconnectTicks;
    private int previousReconnectTicks;

    public NetworkStatusPanel() {
        this.fillParent().ignoreInput().build();

        this.statusLabel = new TextElement(Component.empty())
                .setScale(FADE_SPEED)
                .setColor(LABEL_COLOR)
                .setX(Insets.center())
                .setY(Insets.fraction(1f).plus(-PANEL_SPACING))
                .addTo(this);

        // Starts hidden. updateStatus shows it only while the server is online but this client is
        // not connected.
        this.reconnectPanel = new SpacerWidget()
                .fillParent()
                .ignoreInput()
                .setVisible(false)
                .addTo(this);

        this.reconnectLabel = new TextElement(Component.empty())
                .setScale(FADE_SPEED)
                .setColor(LABEL_COLOR)
                .setHeight(LABEL_HEIGHT)
                .setY(Insets.fraction(1f).plus(-LABEL_HEIGHT + 5f))
                .addTo(this.reconnectPanel);

        final Insets size = Insets.offset(0);

        new FillWidget(SHADOW_COLOR)
                .setY(size)
                .setSize(Insets.fraction(1), Insets.offset(1))
                .addTo(this.reconnectPanel);

        final FillWidget flashBar = new FillWidget(TEXT_COLOR)
                .setY(size)
                .setSize(Insets.fraction(1), Insets.offset(1))
                .addTo(this.reconnectPanel);

        // (1 + sin(t / 20)) / 4 swings between 0 and 0.5; at t = 0 it gives 0.25. The max with 0
        // keeps the alpha from going negative.
        flashBar.onRender(s -> flashBar.setAlpha(Math.max((1f + Mth.sin(s.getAnimationTime() / 20f)) / 4f, 0f)));

        this.progressBar = new FillWidget(HIGHLIGHT_COLOR)
                .setY(size)
                .setWidth(Insets.fraction(1f))
                .addTo(this.reconnectPanel);

        new SolidColorElement(HIGHLIGHT_COLOR)
                .setY(Insets.fraction(1f).plus(-BAR_HEIGHT - 6f))
                .setWidth(LABEL_HEIGHT)
                .addTo(this.reconnectPanel);

        this.reconnectPanel.onRender(s -> {
            final ClientModManager modManager = ClientModManager.getInstance();
            if (modManager == null) return;

            final ModConnection connection = modManager.getCloudConnection().getConnection();
            final float time = s.getTime();

            // Ticks are divided by 20, Minecraft's tick rate, using integer division, so 59 ticks
            // shows as 2 seconds.
            final MutableComponent secondsText = Component.literal(String.valueOf(connection.getReconnectTickCount() / 20));
            this.reconnectLabel.setText(Component.translatable("bf.menu.text.network.reconnect", secondsText).append(LoadingDots.getDots(time))
                    .withStyle(ChatFormatting.YELLOW)
                    .withStyle(ChatFormatting.BOLD));

            // The interpolated tick count divided by the reconnect target gives the elapsed
            // fraction, and the bar keeps the remaining share of the panel width. For example, 50
            // of 200 ticks gives f = 0.25 and a bar at 75% of the width.
            final float f = PositionHelper.lerpFloat(this.reconnectTicks, this.previousReconnectTicks, s.getPartialTick()) / connection.getReconnectTickTarget();
            this.progressBar.setWidth(this.getWidth() * (1f - f));
        });

        this.updateStatus();
        this.onTick(this::updateStatus);
    }

    private void updateStatus() {
        final ClientModManager modManager = ClientModManager.getInstance();
        if (modManager == null) return;

        final PlayerCloudConnection cloudConnection = modManager.getCloudConnection();
        final ServerStatus connectionState = cloudConnection.getState();

        final boolean connected = cloudConnection.getStatus().isConnected();
        // The status line is hidden only in the OFFLINE state. Every other state shows it.
        this.statusLabel.setVisible(connectionState != ServerStatus.OFFLINE);
        // The reconnect panel needs both conditions: the server reports ONLINE and the client is
        // not connected.
        this.reconnectPanel.setVisible(!connected && connectionState == ServerStatus.ONLINE);

        // The current sample must move into the previous one before the new count is read, or the
        // interpolation would span the wrong pair of ticks.
        this.previousReconnectTicks = this.reconnectTicks;
        this.reconnectTicks = cloudConnection.getConnection().getReconnectTickCount();

        // Only CONNECTED_VERIFIED counts as verified. It decides the colour of the online text and
        // whether the player count is shown.
        final boolean verified = cloudConnection.getStatus() == ConnectionStatus.CONNECTED_VERIFIED;
        final int verifiedColor = 8159560;
        final int grayColor = ChatFormatting.GRAY.getColor();

        final MutableComponent onlineText = ONLINE_TEXT.copy().append(", ").append(verified ? VERIFIED_TEXT : UNVERIFIED_TEXT).withColor(verified ? verifiedColor : grayColor);
        // The player count is shown only when verified. Otherwise the gray "???" placeholder takes
        // its place.
        final Component playerCountText = verified ? Component.literal(TextFormat.formatNumber(cloudConnection.playerCount))
                .withColor(verifiedColor) : UNKNOWN_TEXT;

        // When connected, the line shows the online text with its verification state; otherwise it
        // shows OFFLINE_TEXT. The player count part follows the verified flag independently.
        this.statusLabel.setText(Component.translatable("bf.menu.text.network", connected ? onlineText : OFFLINE_TEXT, playerCountText));
    }
}
