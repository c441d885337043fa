/*
 * Runs the map intro overlay as a chain of fades driven by tick. A full-screen cover alpha eases
 * from 1 to 0, holdTicks then counts down 80 ticks, and after that textAlpha steps down. Once
 * textAlpha is at most 0.25, iconAlpha starts stepping down, and once iconAlpha is at most 0.5,
 * the bars fade too. render reads the values with their previous-tick copies and partialTicks and
 * draws the bars, the title, the wrapped authors and the team icons under the cover.
 */
package com.cyvovia.blockfront;

import java.awt.Color;
import java.util.List;
import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MapInfoPhase extends GuiPhase {

    private float alpha = 1.0f;
    private float prevAlpha = 1.0f;
    private float textAlpha;
    private float prevTextAlpha = 1.0f;
    private int holdTicks = 80;
    private float iconAlpha = 1.0f;
    private float barAlpha;
    private float prevBarAlpha = 1.0f;

    public MapInfoPhase(Game<?, ?, ?> context) {
        super(context);

        this.textAlpha = 1.0f;
        this.barAlpha = 1.0f;
    }

    @Override
    public boolean tick(@Nonnull Minecraft mc) {
        this.prevAlpha = this.alpha;
        this.prevTextAlpha = this.textAlpha;
        this.prevBarAlpha = this.barAlpha;

        if (this.alpha > 0.0f) {
            this.alpha = Mth.lerp(0.1f, this.alpha, 0.0f);

            // Easing by 0.1 only shrinks alpha, so the snap is needed to reach 0 and start the
            // hold; multiplying by 0.9 each tick takes 1 to 0.01 or below after 44 ticks.
            if (this.alpha <= 0.01f) {
                this.alpha = 0.0f;
            }
        } else if (this.holdTicks > 0) {
            this.holdTicks--;
        } else if (this.textAlpha > 0.0f) {
            this.textAlpha = VectorUtil.moveTowards(this.textAlpha, 0.0f, 0.03f);
        }

        // These checks run on every tick whichever branch ran above, so each fade starts as soon
        // as the earlier value crosses its threshold.
        if (this.textAlpha <= 0.25f) {
            this.iconAlpha = VectorUtil.moveTowards(this.iconAlpha, 0.0f, 0.03f);
        }

        if (this.iconAlpha <= 0.5f) {
            this.barAlpha = VectorUtil.moveTowards(this.barAlpha, 0.0f, 0.02f);
        }

        return true;
    }

    @Override
    public void render(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, int scaledWidth, int scaledHeight, float partialTicks) {
        int centerX = scaledWidth / 2;
        int centerY = scaledHeight / 2;
        float alpha = VectorUtil.lerpFloat(this.alpha, this.prevAlpha, partialTicks);
        float textAlpha = VectorUtil.lerpFloat(this.textAlpha, this.prevTextAlpha, partialTicks);
        float barAlpha = VectorUtil.lerpFloat(this.barAlpha, this.prevBarAlpha, partialTicks);
        float barHeight = scaledHeight / 6.0f;

        if (barAlpha > 0.0f) {
            RenderUtil.fillRect(graphics, 0, 0, scaledWidth, scaledHeight, barAlpha * 0.2f);
            // The top bar slides up off screen as barAlpha falls: at 0.5 its y is -barHeight/2. The
            // bottom bar slides down the same way.
            RenderUtil.fillRect(graphics, 0.0f, -(barHeight * (1.0f - barAlpha)), scaledWidth, barHeight, 0, 1.0f);
            RenderUtil.fillRect(graphics, 0.0f, scaledHeight - barHeight * barAlpha, scaledWidth, barHeight, 0, 1.0f);
        }

        if (textAlpha > 0.0f) {
            DataWriter map = this.context.getDataWriter();
            // Opacity is capped by both the cover and the fade: at cover alpha 0.5 it is at most
            // 0.5, and with the cover gone a textAlpha of 0.2 still gives 0.3 until the block
            // stops drawing at 0.
            int rgba = new Color(1.0f, 1.0f, 1.0f, Math.min(1.0f - alpha, Math.min(1.0f, textAlpha + 0.1f))).getRGB();
            // Shifts the title and authors down and the icons up by up to 40 pixels while the
            // cover fades; at cover alpha 0.5 the shift is 20.
            float slideOffset = 40.0f * alpha;

            Team playerTeam = this.context.getMap().getPlayerTeam(Objects.requireNonNull(mc.getUser().getProfileId()));
            // Nothing in this block is drawn without a team for the user's profile id and a data
            // writer; requireNonNull throws if the profile id is null.
            if (playerTeam != null && map != null) {
                String mapName = map.getDisplayName();
                String authorString = map.getAuthor();
                float scale = 3f;
                float halfTitleWidth = (mc.font.width(mapName) * scale) / 2f;
                // Example: a 60-pixel title at scale 3 is 180 wide, so its half-width is 90 and
                // the icons sit 140 pixels either side of the centre.
                float iconOffsetX = halfTitleWidth + 50.0f;

                List<String> authorList = TextWrapper.wrap(mc, I18n.get("bf.message.map.authors", authorString), 200);
                // Author lines start at the vertical centre and run 10 pixels apart after wrapping
                // at 200.
                float authorY = centerY + slideOffset;

                RenderUtil.fillRect(graphics, 0.0f, 0.0f, scaledWidth, scaledHeight, 0, textAlpha);
                GuiRenderUtil.drawText(graphics.pose(), mc.font, graphics, Component.literal(mapName).withStyle(ChatFormatting.BOLD), centerX, (centerY - 35) + slideOffset, rgba, scale);

                int size = authorList.size();
                for (int i = 0; i < size; i++) {
                    String line = authorList.get(i);
                    GuiRenderUtil.drawText(graphics.pose(), mc.font, graphics, Component.literal(line).withStyle(playerTeam.getStyle()), centerX, authorY + 10 * i, rgba, 1.0f);
                }

                RenderUtil.drawIcon(graphics, map.getAxisAppearance().getTeam().getTexture(), centerX + iconOffsetX, centerY - 20 - slideOffset, 32.0f, 32.0f, 0.0f, textAlpha);
                RenderUtil.drawIcon(graphics, map.getAlliesAppearance().getTeam().getTexture(), centerX - iconOffsetX, centerY - 20 - slideOffset, 32.0f, 32.0f, 0.0f, textAlpha);

                // Drawn last so the cover lies over the title, authors and icons as it fades out.
                RenderUtil.fillRect(graphics, 0.0f, 0.0f, scaledWidth, scaledHeight, 0, alpha);
            }
        }
    }
}
