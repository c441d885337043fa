package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A centred menu panel: the title and any added lines wrapped at the top, then the subclass's body
 * (renderBody, getContentHeight high), then a row of buttons along the bottom edge. Buttons from
 * createButton are placed at the bottom; getButtonXOffset and getLineSpacing are the centre
 * offsets of the left and right button.
 */
public abstract class BaseMenuScreen2 extends BaseScreen {

    private static final float PANEL_WIDTH = 240.0F;
    private static final float HEADER_HEIGHT = 85.0F;
    private static final float LINE_HEIGHT = 11.0F;
    private static final float BUTTON_WIDTH = 80.0F;
    private static final float BUTTON_HEIGHT = 16.0F;
    private static final float BUTTON_GAP = 8.0F;
    private static final float FOOTER_HEIGHT = 32.0F;
    private static final ColorValue PANEL_COLOR = ColorValue.of(ThemeColors.getPanelColor());

    /**
     * The title and the added lines, wrapped to the panel; the body starts below them.
     */
    protected final @NotNull List<FormattedCharSequence> wrappedLines = new ObjectArrayList<>();
    /**
     * Whether choosing leaves the screen for its parent.
     */
    protected boolean returnToParent = true;

    protected BaseMenuScreen2(@Nullable Screen parent, @NotNull Component title) {
        super(parent, title);
        addLine(title);
    }

    protected abstract void renderBody(@NotNull SpacerWidget panel, @NotNull SpacerWidget screen);

    protected abstract int getContentHeight();

    public @NotNull BaseMenuScreen2 addLine(@NotNull Component line) {
        this.wrappedLines.addAll(this.font.split(line, (int) PANEL_WIDTH - 20));
        return this;
    }

    protected @NotNull LabelButton createButton(@NotNull Component label, @NotNull Runnable action) {
        return new LabelButton(label, BUTTON_WIDTH, BUTTON_HEIGHT, LabelButton.ShadowStyle.PLAIN, action)
                .setY(Insets.offset((FOOTER_HEIGHT - BUTTON_HEIGHT) / 2.0F).fromEnd());
    }

    protected float getButtonXOffset() {
        return -(BUTTON_WIDTH + BUTTON_GAP) / 2.0F;
    }

    protected float getLineSpacing() {
        return (BUTTON_WIDTH + BUTTON_GAP) / 2.0F;
    }

    @Override
    protected void renderContent(@NotNull SpacerWidget context) {
        float height = HEADER_HEIGHT + LINE_HEIGHT * this.wrappedLines.size() + getContentHeight() + FOOTER_HEIGHT;
        SpacerWidget panel = new SpacerWidget().setSize(PANEL_WIDTH, height).centered().addTo(context);
        new FillWidget(PANEL_COLOR).fillParent().ignoreInput().addTo(panel);
        for (int i = 0; i < this.wrappedLines.size(); i++) {
            new HoverTextLines(List.of(this.wrappedLines.get(i))).setX(Insets.center()).setY(HEADER_HEIGHT - LINE_HEIGHT + LINE_HEIGHT * i)
                    .ignoreInput().addTo(panel);
        }
        renderBody(panel, context);
    }
}
