/*
 * Shows a fixed icon with a red count of infected, the sum of the queued and mob counts of the
 * game. The text is rebuilt only when that sum changes.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class InfectedWidget extends HudElement<InfectedGame, InfectedPlayerManager> {
    private static final int iconX = 3;
    private static final int iconY = 16;
    private static final int textWidth = 18;
    @NotNull
    private static final ResourceLocation infectedTexture = ResourceLocations.bfLocation("textures/text/infected.png");
    @NotNull
    private final TextElement countText;
    /**
     * The MIN_VALUE start makes the first update always set the text.
     */
    private int lastCount = Integer.MIN_VALUE;

    public InfectedWidget() {
        super(1);
        new TextureWidget(infectedTexture).setX(iconX).setY(2.0F).setSize(11.0F, 11.0F).addTo(this);
        this.countText = HudStyles.shadowedText(Component.empty())
                .setX(iconY).setY(4.0F)
                .addTo(this);
        // Computed once in the constructor from the still-empty text plus 18, and not redone when
        // the count changes.
        this.setWidth(Insets.of(this.countText, LayoutAxis.WIDTH).plus(textWidth));
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull InfectedGame game, @NotNull InfectedPlayerManager state,
            @NotNull ClientGamemode<InfectedGame, InfectedPlayerManager> gamemode, @NotNull LocalPlayer localPlayer) {
        // Queued and live infected are summed, so the shown number covers both.
        int count = game.queuedInfectedCount + game.infectedMobCount;
        if (count == this.lastCount) {
            return;
        }

        this.lastCount = count;
        this.countText.setText(Component.literal(TextFormat.formatNumber(count)).withStyle(ChatFormatting.RED));
    }
}
