package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.RenderNameTagEvent;

/**
 * A puppet bot shows its name tag only to players of its own team who can see it; the tag reads
 * "BOT" and the bot's name in its team's style.
 */
public class PuppetEntityRenderer extends NameTagRenderer<BotEntity> {

    @Override
    public boolean shouldRenderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, LocalPlayer localPlayer, @Nonnull BotEntity entity, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team team) {
        if (localPlayer != null && !localPlayer.hasLineOfSight(entity)) return false;
        return team.getName().equals(entity.getTeamName());
    }

    @Override
    public void renderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft minecraft, @Nonnull BotEntity entity, GuiGraphics graphics, float partialTicks, @Nonnull Game<?, ?, ?> match, @Nonnull HudPanel<?> hudPanel, @Nonnull Team team, int color) {
        event.setContent(Component.literal("BOT ").append(Component.literal(entity.getNameString()).withStyle(team.getStyle())));
    }
}
