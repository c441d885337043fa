/*
 * Kill-feed entry that shows a player name received as a Component. read compares the name with a
 * string from the Minecraft client; on a match it restyles the name white, and render then sets
 * the feed's highlighted flag, which KillFeed.getBackgroundColor checks.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;

public class LocalPlayerEntry extends KillFeedEntry {

    private Component name;
    private boolean isLocal = false;

    public LocalPlayerEntry(Component name) {
        this.name = name;
    }

    public LocalPlayerEntry() {
        this.name = Component.m_237113_("Unknown");
    }

    @Override
    public void tick(@Nonnull Minecraft mc, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed) {

    }

    @Override
    public void render(@Nonnull Minecraft mc, GuiGraphics graphics, @Nonnull Game<?, ?, ?, ?> context, @Nonnull KillFeedContainer feed, float partialTicks) {
        if (this.isLocal) {
            // The flag is set while drawing rather than in read, so it lands on whichever
            // container renders this entry.
            feed.highlighted = true;
        }

        float size = this.getWidth() / 2f;

        RenderUtil.drawText(mc, graphics, this.name, size, 2f);
    }

    @Override
    public float getWidth() {
        // render places the text at half this width: a 40-pixel name gives a width of 42 and x 21.
        return Minecraft.m_91087_().f_91062_.m_92852_(this.name) + 2;
    }

    @Override
    public int getColor() {
        return 0xFF00FFFF;
    }

    @Override
    public void read(@Nonnull FriendlyByteBuf buf) {
        this.name = buf.m_130238_();
        // Compares plain strings, so formatting on the received name does not affect the match.
        this.isLocal = this.name.getString().equals(Minecraft.m_91087_().m_91094_().m_92546_());

        if (this.isLocal) {
            this.name = this.name.m_6881_().m_130940_(ChatFormatting.WHITE);
        }
    }

    @Override
    public void write(@Nonnull FriendlyByteBuf buf) {
        buf.m_130083_(this.name);
    }
}
