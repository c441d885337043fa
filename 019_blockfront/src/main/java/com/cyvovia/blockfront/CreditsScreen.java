/*
 * Shows contributor credits one at a time, then hands off to the end-credits screen. The
 * constructor fills a list from the client credits manager. The update method only ever touches
 * the head entry and drops it once its update returns false. When the list is empty it switches to
 * a WinScreen whose callback opens LobbyScreen. Rendering draws the head entry over a black
 * backdrop and covers it with a black overlay whose strength follows the entry's alpha.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;

public final class CreditsScreen extends BaseScreen {

    private static final Style creditStyle = Style.f_131099_.m_131148_(TextColor.m_131266_(7633224));
    /**
     * Used as a queue: index 0 is the entry being shown and updated, and removing it brings the
     * next one into view.
     */
    public List<CreditEntry> credits = new ObjectArrayList<>();

    /**
     * Creates a new instance of the {@link CreditsScreen}.
     */
    public CreditsScreen() {
        super(Component.m_237115_("bf.menu.button.credits"));

        // Get mod contributors.
        ClientContext.getInstance().getCreditsManager().getCredits().stream().forEach(modCredit -> {
            final String name = modCredit.getName();
            final String translation = modCredit.getTranslation();
            try {
                // A malformed UUID string makes fromString throw IllegalArgumentException, so that
                // contributor is logged and skipped while the rest are still added.
                final UUID uuid = UUID.fromString(modCredit.getUUIDString());
                final CreditEntry creditEntry = new CreditEntry(uuid, name, translation);
                this.credits.add(creditEntry);
            } catch (final IllegalArgumentException ex) {
                ResourceHelper.logError("Failed to parse UUID for mod credit: " + name, ex);
            }
        });
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        // Every entry has been removed, so this screen is replaced by WinScreen, and its callback
        // then shows the lobby.
        if (credits.isEmpty())
            this.f_96541_.m_91152_(new WinScreen(false, () -> this.f_96541_.m_91152_(new LobbyScreen())));
        else {
            CreditEntry credit = credits.get(0);
            if (!credit.update(this.f_96541_)) this.credits.remove(0);
        }
    }

    @Override
    public void m_88315_(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
        if (this.credits.isEmpty()) return;

        // Prepare rendering.
        final int maxWidth = 200;
        final int halfWidth = this.f_96543_ / 2;
        final int halfHeight = this.f_96544_ / 2 - 20;

        final CreditEntry currentCredit = this.credits.get(0);
        final float alpha = currentCredit.getAlpha();

        final String translation = I18n.m_118938_(currentCredit.getTranslationKey(), new Object[0]);
        final UUID contributorUUID = currentCredit.getUUID();

        final PoseStack stack = graphics.m_280168_();
        stack.m_85836_();
        // Lifts all following drawing 200 units on z; the three pushes in this method are matched
        // by three pops.
        stack.m_252880_(0.0F, 0.0F, 200.0F);
        RenderUtil.fillRect(graphics, 0, 0, this.f_96543_, this.f_96544_, -16777216);
        stack.m_85836_();
        // Content slides down as the fade grows: alpha 0 gives no offset, alpha 1 a 15-unit drop.
        stack.m_252880_(0.0F, 15.0F * alpha, 0.0F);
        if (contributorUUID != null) {
            final int faceSize = 30;
            final int baseY = halfHeight - 40;
            RenderUtil.renderPlayerFace(this.f_96541_, stack, currentCredit.getUUID(), (float) halfWidth - (float) faceSize / 2, halfHeight, faceSize);

            // Render gradient behind the player face.
            final int gradientHeight = 70;
            RenderUtil.fillVerticalGradient(graphics, 0, baseY - gradientHeight, this.f_96543_, gradientHeight, 0, -16777216);
        }

        RenderUtil.drawCenteredText(this.f_96541_, graphics, Component.m_237113_(currentCredit.getName()).m_130940_(ChatFormatting.WHITE), halfWidth, halfHeight + 30 + 10);
        RenderUtil.drawCenteredText(this.f_96541_, graphics, Component.m_237113_(translation).m_6270_(creditStyle), halfWidth, halfHeight + 53);
        stack.m_85836_();
        stack.m_252880_(0.0F, -10.0F * alpha, 0.0F);
        stack.m_85849_();
        // Multiplying by 2 and dividing by 2 leaves the text width, so the two halves together
        // span twice the role text. For 60-pixel text, x is halfWidth - 60 and each half is 60
        // wide, fading in toward the centre and out again.
        final int width = this.f_96541_.f_91062_.m_92895_(translation) * 2 / 2;
        final int height = 1;
        final int x = halfWidth - width;
        final int y = halfHeight + 50;
        RenderUtil.fillHorizontalGradient(graphics, x, y, width, height, 0, -1);
        RenderUtil.fillHorizontalGradient(graphics, x + width, y, width, height, -1, 0);

        // Render fade.
        RenderUtil.fillRectWithAlpha(graphics, 0, 0, this.f_96543_, this.f_96544_, -16777216, alpha);
        stack.m_85849_();
        stack.m_85849_();
    }
}
