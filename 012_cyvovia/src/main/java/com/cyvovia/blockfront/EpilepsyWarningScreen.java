/*
 * Shows an intro warning screen over a fixed background with no sound: a bold title, a wrapped
 * message and one confirm button. Pressing the button records acceptance in the client config,
 * saves the settings and then opens the screen that nextScreen returns.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EpilepsyWarningScreen extends IntroScreen {

    /**
     * Translatable keys, resolved against the active language when drawn; the tip text is tinted
     * with the allies hover colour.
     */
    private static final @NotNull Component TITLE = Component.translatable("bf.message.intro.epilepsy.title");
    private static final @NotNull Component MESSAGE = Component.translatable("bf.message.intro.epilepsy.message");
    private static final @NotNull Component UNDERSTAND_TIP = Component.translatable("bf.message.intro.epilepsy.understand.button.tip").withColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID);
    private static final @NotNull Component UNDERSTAND_BUTTON_TEXT = Component.translatable("bf.message.understand");
    private static final @NotNull ResourceLocation BACKGROUND_TEXTURE = ModResources.resource("textures/gui/background/intro/background_epilepsy.png");

    @Override
    protected @Nullable SoundEvent getSound() {
        // No sound event is supplied for this screen.
        return null;
    }

    @Override
    protected @Nullable ResourceLocation getBackground() {
        return BACKGROUND_TEXTURE;
    }

    @Override
    public void tick() {
        super.tick();
    }

    @Override
    protected @NotNull List<MenuButtonBuilder> createButtons() {
        final List<MenuButtonBuilder> buttonBuilders = new ObjectArrayList<>();

        // The flag is set before the save so the written settings already hold the acceptance, and
        // the screen switch comes only after both.
        buttonBuilders.add(new MenuButtonBuilder(UNDERSTAND_BUTTON_TEXT, button -> {
            // configure config options.
            ClientConfig.EPILEPSY_WARNING_ACCEPTED.set(true);

            // save
            SettingsIO.save(this.config);

            // next screen
            this.minecraft.setScreen(this.nextScreen());
        })
                .setTooltip(UNDERSTAND_TIP)
                .setColors(ColorReferences.COLOR_TEAM_ALLIES_SOLID, ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID)
                .setTextColor(0xFFFFFF));

        return buttonBuilders;
    }

    @Override
    public void renderBackground(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float delta) {
        // The base background is drawn first so the title and message painted afterwards land on
        // top of it.
        super.renderBackground(graphics, mouseX, mouseY, delta);

        final PoseStack pose = graphics.pose();
        // Integer halving, so an odd width such as 401 gives a centre of 200.
        final int centerX = this.width / 2;
        final int centerY = this.height / 2;

        // Render header text.
        GuiRenderUtil.drawScaledText(pose, this.font, graphics, TITLE.copy().withStyle(ChatStyles.BOLD), centerX, centerY - 45, 2.0f);

        // Render body.
        final List<FormattedCharSequence> messageSplit = this.font.split(MESSAGE, (int)(this.width * 0.75f));
        // Lines wrap at three quarters of the width, e.g. 300 on a 400-wide screen, and the block
        // starts 10 above centre, 35 below the title row.
        GuiRenderUtil.drawLines(pose, this.font, graphics.bufferSource(), messageSplit, centerX, centerY - 10, 10, true);

        // Drawn last, after the title and message.
        renderDecorations(graphics, 1, 5);
    }
}
