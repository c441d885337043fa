package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A full-screen info page a game mode shows between rounds or at the end (scoreboard, objective).
 * Tabs are queued: each is done after a while, and the last one closes itself then.
 */
public abstract class InfoTab extends TransitionScreen {
    /** Ticks a tab stays before the next one may take its place. */
    private static final int SHOW_TICKS = 100;
    protected static final ColorValue panelColor = ColorValue.of(ThemeColors.getPanelColor());
    protected static final ColorValue textColor = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

    private int ticks;
    private boolean last;

    protected InfoTab(@NotNull Component title) {
        super(title);
    }

    /** Marks this tab as the last one queued: it closes itself once done. */
    @NotNull
    public InfoTab setLast(boolean last) {
        this.last = last;
        return this;
    }

    public boolean isDone() {
        return this.ticks >= SHOW_TICKS;
    }

    @Override
    public void tick() {
        super.tick();
        if (++this.ticks == SHOW_TICKS && this.last) {
            this.onClose();
        }
    }

    /** The tab's background and its title at the top. */
    protected void buildFrame(@NotNull SpacerWidget root) {
        new BlurWidget().addTo(root);
        new FillWidget(panelColor).fillParent().build().addTo(root);
        new TextElement(this.getTitle())
                .setScale(1.5f)
                .setColor(textColor)
                .setX(Insets.center())
                .setY(10.0f)
                .build()
                .addTo(root);
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
