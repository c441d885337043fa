package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An intro screen that shows a message instead of an animation: a full-screen background, a title
 * and a wrapped message (renderMessage), and a centred row of buttons (createButtons), built as a
 * widget tree. It keeps the intro base's skip button and music; finishing without a button hands
 * on to the next intro screen (IntroFlow).
 */
public abstract class MessageIntroScreen extends IntroScreen {
    private static final float BUTTON_WIDTH = 100F;
    private static final float BUTTON_HEIGHT = 20F;
    private static final float TITLE_OFFSET = -45F;
    private static final float MESSAGE_OFFSET = -10F;
    private static final float BUTTONS_OFFSET = 50F;

    @NotNull
    private final NotificationOverlay layout = new NotificationOverlay();
    /** The screen the intro goes on to once this one is done (none: the first intro screen). */
    @Nullable
    protected Screen parent;
    @Nullable
    private SoundInstance music;
    private boolean built;

    protected MessageIntroScreen() {
        super(Component.empty());
    }

    @NotNull
    protected abstract List<ButtonBuilder> createButtons();

    @Nullable
    protected abstract SoundEvent getMusicEvent();

    @Nullable
    protected abstract ResourceLocation getBackgroundTexture();

    protected abstract void renderMessage(@NotNull SpacerWidget root);

    /** The title at twice the text size above the centre, the message wrapped to 3/4 of the width below it. */
    protected void renderTitleAndMessage(@NotNull SpacerWidget root, @NotNull Component title, @NotNull Component message, float messageScale) {
        new TextElement(title).setScale(2F).setShadow(true).setX(Insets.center()).setY(Insets.center(TITLE_OFFSET)).build().addTo(root);
        new WrappedText(message).setScale(messageScale).setShadow(true).setAlignment(WrappedText.Alignment.CENTER)
                .setWidth(Insets.fraction(0.75F)).setX(Insets.center()).setY(Insets.center(MESSAGE_OFFSET)).build().addTo(root);
    }

    @Override
    SoundInstance getSound() {
        final SoundEvent event = this.getMusicEvent();
        if (this.music == null && event != null) this.music = SimpleSoundInstance.forUI(event, 1.0F);
        return this.music;
    }

    @Override
    void onFinish() {
        // A button that already moved the intro on has left this screen.
        if (this.minecraft != null && this.minecraft.screen == this) IntroFlow.proceed(this.parent);
    }

    @Override
    public void init() {
        super.init();
        this.layout.setScreenSize(this.width, this.height);
        if (this.built) return;
        this.built = true;
        final SpacerWidget root = this.layout.getRoot();
        this.renderMessage(root);
        final RowLayout buttons = new RowLayout().setSpacing(4F).setJustify(FlexLayout.Justification.CENTER)
                .setWidth(Insets.fraction(1)).setHeight(BUTTON_HEIGHT).setY(Insets.center(BUTTONS_OFFSET)).addTo(root);
        for (final ButtonBuilder button : this.createButtons()) {
            button.build(BUTTON_WIDTH, BUTTON_HEIGHT).addTo(buttons);
        }
    }

    @Override
    public void tick() {
        super.tick();
        this.layout.tick();
    }

    @Override
    public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        final ResourceLocation background = this.getBackgroundTexture();
        if (background != null) graphics.blit(background, 0, 0, 0F, 0F, this.width, this.height, this.width, this.height);
        super.render(graphics, mouseX, mouseY, partialTicks);
        this.layout.render(graphics, mouseX, mouseY);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return this.layout.mouseClicked(mouseX, mouseY, button) || super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        return this.layout.mouseReleased(mouseX, mouseY, button) || super.mouseReleased(mouseX, mouseY, button);
    }
}
