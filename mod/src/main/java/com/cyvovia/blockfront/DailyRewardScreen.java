/*
 * Shows a daily login reward panel. The constructor picks one of four artwork variants from the
 * streak length and prepares the day message. buildContent then assembles the centered panel, the
 * art layers, the text, the reward tiles and the confirm button. Both art layers share one
 * FloatAnimator, which a render callback advances every frame to slide them into place while also
 * shifting them by the context's horizontal offset. The confirm button closes the screen, and each
 * reward is shown as a 32-unit tile with a tooltip.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RewardType;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DailyRewardScreen extends BaseModScreen {
    private static final float bgWidth = 256.0f;
    private static final float bgHeight = 128.0f;
    private static final int variantCount = 4;
    @NotNull
    private static final MutableComponent titleText = Component.translatable("bf.daily_reward.title")
        .withColor(ColorReferences.COLOR_WHITE)
        .withStyle(TextStyles.BOLD_FONT);
    private static final Component confirmText = Component.translatable("bf.daily_reward.confirm");
    private static final ColorValue panelColor = ColorValue.of(ThemeColors.getPanelColor());
    private static final ColorValue blackColor = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
    private static final ColorValue whiteColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float frameInset = 2.0f;
    private static final float rowSpacing = 12.0f;
    private static final float columnSpacing = 12.0f;
    private static final float accentWidth = 1.5f;
    private static final float sectionY = 31.0f;
    private static final float sectionWidth = 158.0f;
    private static final float iconOffset = 11.0f;
    private static final float shadowOffset = 1.0f;
    private static final float iconSize = 32.0f;
    private static final float borderWidth = 2.0f;
    private static final float buttonWidth = 80.0f;
    private static final float buttonHeight = 16.0f;
    private static final float textOffset = 10.0f;
    private static final float fadeScale = 0.7f;
    private static final float bobAmplitude = 30.0f;
    private static final float wobbleAmount = 5.0f;
    private static final float rewardOffset = 50.0f;
    private static final float rewardShift = 10.0f;
    private static final float pulseAlpha = 0.2f;
    @NotNull
    private final ResourceLocation backgroundTexture;
    @NotNull
    private final ResourceLocation characterTexture;
    @NotNull
    private final Component messageText;
    @NotNull
    private final ObjectList<RewardType> rewards;
    @NotNull
    private final FloatAnimator animation = new FloatAnimator(0.0f);
    /**
     * Guards the opening sound so it plays once per screen instance, even if buildContent runs
     * again on the same screen.
     */
    private boolean soundPlayed = false;

    public DailyRewardScreen(@Nullable Screen parent, int consecutiveDays, boolean graceDay, @NotNull ObjectList<RewardType> rewards) {
        super(parent, Component.empty(), false);
        // Cycles variants by streak day: days 1 to 4 give 0 to 3, and day 5 wraps back to 0.
        // Because Java's remainder keeps the sign, a count of 0 gives -1.
        int variant = (consecutiveDays - 1) % variantCount;
        this.backgroundTexture = ModResources.bfLocation("textures/gui/dailyreward/bg_" + variant + ".png");
        this.characterTexture = ModResources.bfLocation("textures/gui/dailyreward/bg_character_" + variant + ".png");
        MutableComponent dayText = Component.literal(TextFormat.formatNumber(consecutiveDays)).withColor(9633658);
        // The grace flag picks an alternate message key. Both keys receive the formatted, colored
        // day count as their argument.
        this.messageText = Component.translatable(graceDay ? "bf.daily_reward.message.grace" : "bf.daily_reward.message", dayText);
        this.rewards = rewards;
    }

    @Override
    protected void buildContent(@NotNull SpacerWidget root) {
        if (!this.soundPlayed) {
            this.soundPlayed = true;
            UiSounds.playSound(Sounds.guiDailyrewardOpen.get(), 1.0f);
        }

        // A 256 by 128 panel centered in the root; the fills, frame, text, reward row and button
        // below are all added to it.
        SpacerWidget panel = new SpacerWidget().center().setSize(bgWidth, bgHeight).addTo(root);
        new FillWidget(panelColor).fillParent().addEffect(new BackgroundFill()).build().addTo(panel);
        new FillWidget(blackColor).fillParent().build().addTo(panel);
        SpacerWidget content = new SpacerWidget().fillParent().addEffect(new FlagEffect()).build().addTo(panel);

        TextureWidget bgIcon = new TextureWidget(this.backgroundTexture)
            .setSize(bgWidth, bgHeight)
            .setAlpha(pulseAlpha)
            .build()
            .addTo(content);
        final TextureWidget characterIcon = new TextureWidget(this.characterTexture)
            .setSize(bgWidth, bgHeight)
            .build()
            .addTo(content);

        // Eases the shared value from its starting 0 toward 1 on an out-quad curve; the render
        // callback below reads it every frame.
        this.animation.animateTo(1.0f, Easing.OUT_QUAD, 0.7f);
        // Slide both layers in as the animation runs and shift them by the horizontal offset.
        content.setRenderCallback(ctx -> {
            float value = this.animation.update(ctx.getDeltaTime());
            float width = root.getWidth();
            // A root width of zero gives a ratio of 0 instead of dividing by zero.
            float ratio = width > 0.0f ? (float)ctx.getOffsetX() / width : 0.0f;
            // At value 0 the background sits 30 units to the right at alpha 0.2. At value 1 it
            // rests at 5 times the ratio, with alpha 0.4.
            bgIcon.setX(wobbleAmount * ratio + bobAmplitude * (1.0f - value)).setAlpha(pulseAlpha + pulseAlpha * value);
            // The character starts 50 units to the right and moves twice as far per unit of ratio
            // as the background, so the two layers separate as the offset changes.
            characterIcon.setX(textOffset * ratio + rewardOffset * (1.0f - value));
        });

        // Inset by 2 on every side: 256 minus 4 gives 252 wide, and 128 minus 4 gives 124 tall.
        new CornerFrameWidget().setX(frameInset).setY(frameInset).setSize(252.0f, 124.0f).addTo(panel);

        new TextElement(titleText).setScale(1.5f).setShadow(true).setColor(whiteColor).setX(12.0f).setY(12.0f).build().addTo(panel);
        new WrappedText(this.messageText).setScale(1.0f).setColor(whiteColor).setLineSpacing(11.0f).setFixedLineHeight(11.0f).setX(12.0f).setY(sectionY).setWidth(sectionWidth).build().addTo(panel);

        // With no rewards no row is created, so the panel shows only the text, frame and button.
        if (!this.rewards.isEmpty()) {
            RowLayout row = new RowLayout()
                .setSpacing(2.0f)
                .setX(12.0f)
                .setUniformPadding(1.0f)
                .addTo(panel);
            for (RewardType reward : this.rewards) {
                new RewardWidget(reward).addTo(row);
            }
        }

        // Plays the click sound itself, then closes through closeSilently.
        new LabelButton(confirmText, buttonWidth, buttonHeight, LabelButton.ShadowStyle.SHADOW, () -> {
            UiSounds.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 1.0f);
            this.closeSilently();
        }).setX(24.0f).setY(102.0f).addTo(panel);
    }

    /**
     * One 32 by 32 reward tile. The reward type's RewardDisplay supplies both the tooltip text and
     * the child widget that fills the tile.
     */
    private static final class RewardWidget extends Widget<RewardWidget> {
        RewardWidget(@NotNull RewardType rewardType) {
            RewardDisplay display = RewardDisplays.getDisplay(rewardType);
            setSize(iconSize, iconSize);
            setTooltip(display.getText(rewardType));
            display.createWidget(rewardType).fillParent().addTo(this);
            // The tile is drawn fully opaque, hovered or not.
            setRenderCallback(ctx -> setAlpha(1.0f));
        }
    }
}
