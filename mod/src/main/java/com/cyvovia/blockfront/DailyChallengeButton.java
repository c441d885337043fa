/*
 * Draws a dropdown menu button for daily challenges and builds its tooltip. Both the yellow
 * highlight and the detailed tooltip depend on one condition: the cloud connection is up and the
 * profile holds at least one challenge. When that holds, the tooltip shows the title with a
 * completed-out-of-total count, then one line per challenge, green if completed and grey
 * otherwise. When it does not, the tooltip shows the static title and a grey description.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.Challenge;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class DailyChallengeButton extends DropdownWidget {

    @NotNull
    private static final ResourceLocation iconTexture = ModResources.bfLocation("textures/gui/menu/icons/challenges.png");
    /**
     * ARGB colour with 0x77 alpha, a semi-transparent grey fill used when the highlight condition
     * is false.
     */
    private static final int backgroundColor = 0x77888888;
    @NotNull
    private static final Component titleText = Component.translatable("bf.menu.dailychallenge.title").withColor(0xffff55);
    @NotNull
    private static final Component descriptionText = Component.translatable("bf.menu.dailychallenge.description").withStyle(ChatFormatting.GRAY);

    public DailyChallengeButton(int x, int y, int width, int height) {
        super(x, y, width, height, titleText);
        this.initWidget();
    }

    @Override
    protected void renderWidget(@NotNull Minecraft minecraft, @NotNull ClientContext2 modContext, @NotNull ClientContext clientContext, @NotNull PlayerProfile profile, @NotNull GuiGraphics graphics, int mX, int mY, float partialTick, float tickDelta) {
        // highlight the button when daily challenges are available.
        boolean hasChallenges = isConnected2(modContext) && !profile.getChallenges().isEmpty();

        GuiRenderUtil.drawPanel(graphics, this.getX(), this.getY(), this.width, this.height, GuiRenderUtil.getPanelColor());
        // The highlight replaces the grey fill drawn over the panel, so the icon drawn next always
        // sits on top of one of the two colours.
        GuiRenderUtil.fill(graphics, this.getX(), this.getY(), this.width, this.height, hasChallenges ? ColorReferences.COLOR_THEME_YELLOW_SOLID : backgroundColor);
        GuiRenderUtil.blit(graphics.pose(), graphics, iconTexture, this.getX(), this.getY(), this.width, this.height);
    }

    @Override
    protected @NotNull List<Component> getTooltipLines(@NotNull Minecraft minecraft, @NotNull ClientContext2 modContext, @NotNull PlayerProfile profile) {
        ObjectList<Challenge> challenges = profile.getChallenges();
        List<Component> tooltipLines = new ObjectArrayList<>();

        if (isConnected2(modContext) && !challenges.isEmpty()) {

            long finishedCount = challenges.stream().filter(Challenge::isCompleted).count();
            // copy() keeps the shared static title unchanged when the count is appended. For
            // example, one of three challenges completed gives "(1/3)" after the title.
            tooltipLines.add(titleText.copy().append(Component.literal(" (" + finishedCount + "/" + challenges.size() + ")").withStyle(ChatFormatting.GRAY)));
            for (Challenge challenge : challenges) {
                Component challengeName = ChallengeFormatter.format(challenge);
                // The formatted name is reduced to its plain string and rebuilt as a literal, so
                // any styling from the formatter is dropped and only green or grey applies.
                tooltipLines.add(Component.literal(challengeName.getString()).withStyle(challenge.isCompleted() ? ChatFormatting.GREEN : ChatFormatting.GRAY));
            }

        } else {
            // Used both when disconnected and when the challenge list is empty.
            tooltipLines.add(titleText);
            tooltipLines.add(descriptionText);
        }

        return tooltipLines;
    }

    /**
     * Shared by rendering and tooltips so both agree on when challenges count as available.
     */
    private static boolean isConnected2(@NotNull ClientContext2 modContext) {
        return modContext.getCloudSession().getConnection().isConnected();
    }
}
