package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.client.event.RenderNameTagEvent;

/**
 * Custom implementation of the {@link NameTagRenderer} for bots.
 */
public class BotNameTagRenderer extends NameTagRenderer<Bot> {

    /**
     * Renders the bot's name tag.
     *
     * @param event      A {@link RenderNameTagEvent} instance.
     * @param mc         The current {@link Minecraft} instance.
     * @param player     The {@link LocalPlayer} instance.
     * @param entity     A {@link Bot} instance.
     * @param game       The current {@link Game}.
     * @param map        The current {@link Bonus}.
     * @param playerTeam The current {@link Team}.
     * @return <code>false</code> if the parent renderer declines the name tag, otherwise <code>true</code>.
     */
    @Override
    public boolean renderNameTag(@Nonnull RenderNameTagEvent event, @Nonnull Minecraft mc, LocalPlayer player, @Nonnull Bot entity, @Nonnull Game<?, ?, ?, ?> game, @Nonnull Bonus<?> map, @Nonnull Team playerTeam) {
        // The bot tag is built only if the parent renderer accepts this entity.
        if (!super.renderNameTag(event, mc, player, entity, game, map, playerTeam)) return false;

        final MutableComponent component = Component.m_237113_(entity.m_6302_());

        // The name takes the team style only when the team resolves. A null team leaves the
        // default style.
        Team team = game.getTeamManager().getTeam(entity.getTeam());
        if (team != null) {
            component.m_130948_(team.getStyle());
        }

        // The parent's content is replaced with "BOT " followed by the styled name.
        event.setContent(Component.m_237113_("BOT ").m_7220_(component));
        return true;
    }

    @Override
    public String getName(@Nonnull Bot entity, @Nonnull Game<?, ?, ?, ?> game) {
        // Returns the bot's team string.
        return entity.getTeam();
    }

    @Override
    public String getDisplayName(@Nonnull Bot entity, @Nonnull Game<?, ?, ?, ?> game) {
        // Returns the bot class string.
        return entity.getBotClass();
    }
}
