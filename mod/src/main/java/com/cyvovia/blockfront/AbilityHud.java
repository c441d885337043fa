/*
 * Shows the radio ability above the hotbar. It draws a shadow backdrop, the radio icon and a name
 * label that turns red and shows the remaining cooldown while one runs. update reads the held item
 * and the team stat, and it rebuilds the label only when its content changes. animate runs every
 * frame and sets one animation value, lerped from RadioItem's hold amount, that drives all three
 * effects, so the icons grow and fade in and the label slides into place as the radio is raised.
 */
package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AbilityHud extends Widget<AbilityHud> {

    private static final int ICON_WIDTH = 64;
    private static final int ICON_HEIGHT = 64;
    private static final float BASE_SCALE = 0.25F;
    private static final float PULSE_SCALE = 0.25F;
    private static final int ITEM_ICON_SIZE = 30;
    private static final int ICON_GAP = 5;
    private static final float ITEM_PULSE = 0.2F;
    private static final int TICKS_PER_SECOND = 20;
    private static final float LABEL_SLIDE = 10.0F;

    @NotNull
    private final TextureWidget backgroundIcon;
    @NotNull
    private final TextureWidget itemIcon;
    @NotNull
    private final TextElement labelText;
    /**
     * Hold amount for the current frame, set by animate and read by the scale and slide effects; 0
     * means lowered and 1 means fully raised.
     */
    private float animation;
    /**
     * lastItem, lastText and lastReady are the values the label was last built from; while all
     * three match, update leaves the text alone.
     */
    @Nullable
    private RadioType lastItem;
    @Nullable
    private String lastText;
    private boolean lastReady;

    AbilityHud() {
        fillParent();

        this.backgroundIcon = new TextureWidget(Textures.BACKSHADOW)
                .setSize(ICON_WIDTH, ICON_HEIGHT)
                .setX(Insets.offset(0.0F))
                .setY(Insets.offset(-96.0F))
                .addEffect(new ScaleEffect(() -> 1.0F + BASE_SCALE * animation).setPivot(0.5F, 0.5F))
                .addTo(this);

        // At animation 0 the label sits LABEL_SLIDE (10) pixels higher, and it reaches its resting
        // place at 1.
        this.labelText = HudStyles.shadowedText(Component.empty())
                .setX(Insets.offset(0.0F))
                .setY(Insets.offset(-44.0F))
                .addEffect(new TranslateEffect(() -> 0.0, () -> -LABEL_SLIDE * (1.0F - animation)))
                .setVisible(false)
                .addTo(this);

        this.itemIcon = new TextureWidget(RadioItem.RADIO_TYPE.getIcon())
                .setSize(ITEM_ICON_SIZE, ITEM_ICON_SIZE)
                .setX(Insets.offset(0.0F))
                .setY(Insets.offset(-84.0F))
                .addEffect(new ScaleEffect(() -> 1.0F + ITEM_PULSE * animation).setPivot(0.5F, 0.5F))
                .addTo(this);
    }

    void update(@NotNull LocalPlayer player, @Nullable Team team) {
        RadioType type = RadioItem.RADIO_TYPE;
        boolean holding = player.getItemInHand(InteractionHand.MAIN_HAND).getItem() instanceof RadioItem;

        this.labelText.setVisible(holding && team != null);
        if (!holding || team == null) {
            return;
        }

        // The stat is in ticks and defaults to 0, so a team without the stat counts as ready.
        int cooldown = team.getStat(type.getCooldownStat(), 0);
        // Integer division drops the partial second, so 45 ticks gives 2.
        String period = com.cyvovia.bflib.common.util.TimeFormatUtils.formatDuration(cooldown / TICKS_PER_SECOND);
        boolean ready = !type.hasCooldown() || cooldown <= 0;
        if (type == this.lastItem && ready == this.lastReady && period.equals(this.lastText)) {
            return;
        }

        this.lastItem = type;
        this.lastReady = ready;
        this.lastText = period;

        MutableComponent component = Component.translatable(type.getLocale());
        if (!ready) {
            component.append(" (" + period + ")");
        }

        this.labelText.setText(component.withStyle(ready ? ChatFormatting.WHITE : ChatFormatting.RED));
    }

    void animate(float partialTick) {
        this.animation = net.minecraft.util.Mth.lerp(partialTick, RadioItem.prevHoldAmount, RadioItem.holdAmount);
        // The backdrop stays faint, reaching only 0.25 alpha at full hold.
        this.backgroundIcon.setAlpha(this.animation * BASE_SCALE);
        this.itemIcon.setTexture(RadioItem.RADIO_TYPE.getIcon()).setAlpha(this.animation);
    }
}
