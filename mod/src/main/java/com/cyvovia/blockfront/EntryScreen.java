package com.cyvovia.blockfront;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A prompt for one line of text: the title, a description, a text field that keeps only the
 * characters its input types allow, and confirm and cancel buttons. Confirming (button or
 * Enter) runs onConfirm; cancelling returns to the parent.
 */
public abstract class EntryScreen extends BaseScreen {

    private static final float PANEL_WIDTH = 220.0F;
    private static final float FIELD_HEIGHT = 14.0F;
    private static final float PADDING = 8.0F;
    private static final Component DONE = Component.translatable("gui.done");
    private static final Component CANCEL = Component.translatable("gui.cancel");

    /**
     * Which characters the field takes.
     */
    public enum InputType {
        COMMON,
        CLAN_TAG,
        CLAN_NAME,
        MINECRAFT_USERNAME,
        NUMERIC;

        public boolean allows(char c) {
            return switch (this) {
                case COMMON -> c >= ' ' && c != 127;
                case CLAN_TAG -> Character.isLetterOrDigit(c);
                case CLAN_NAME -> Character.isLetterOrDigit(c) || c == ' ';
                case MINECRAFT_USERNAME -> c < 128 && (Character.isLetterOrDigit(c) || c == '_');
                case NUMERIC -> c >= '0' && c <= '9';
            };
        }
    }

    private @NotNull InputType[] inputTypes = {InputType.COMMON};
    private int maxLength = 32;
    private @Nullable Component description;
    private @NotNull String input = "";
    private boolean initialValueApplied;
    /**
     * What the field starts with.
     */
    protected @NotNull String initialValue = "";

    protected EntryScreen(@Nullable Screen parent, @NotNull Component title) {
        super(parent, title);
    }

    public abstract void onConfirm();

    public @NotNull EntryScreen setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        return this;
    }

    /**
     * A character is kept when any of the types allows it.
     */
    public @NotNull EntryScreen setInputType(@NotNull InputType... inputTypes) {
        this.inputTypes = inputTypes;
        return this;
    }

    public @NotNull EntryScreen setDescription(@NotNull Component description) {
        this.description = description;
        return this;
    }

    public @NotNull String getInput() {
        return this.input;
    }

    private @NotNull String filter(@NotNull String text) {
        StringBuilder kept = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            for (InputType type : this.inputTypes) {
                if (type.allows(c)) {
                    kept.append(c);
                    break;
                }
            }
        }
        return kept.toString();
    }

    @Override
    protected void renderContent(@NotNull SpacerWidget context) {
        if (!this.initialValueApplied) {
            this.initialValueApplied = true;
            this.input = filter(this.initialValue);
        }
        ColumnLayout panel = new ColumnLayout()
                .setSpacing(PADDING)
                .setWidth(PANEL_WIDTH)
                .centered()
                .addTo(context);
        new TextElement(this.title).setScale(1.0F).setShadow(true).addTo(panel);
        if (this.description != null) {
            new WrappedText(this.description).setScale(1.0F).addTo(panel);
        }
        TextField field = new TextField()
                .setMaxLength(this.maxLength)
                .setText(this.input)
                .setHeight(FIELD_HEIGHT)
                .addTo(panel);
        field.onChange(text -> {
            String kept = filter(text);
            if (!kept.equals(text)) {
                field.setText(kept);
            }
            this.input = kept;
        });
        field.onSubmit(this::onConfirm);
        RowLayout buttons = new RowLayout().setSpacing(PADDING).addTo(panel);
        new LabelButton(DONE, 60.0F, 14.0F, LabelButton.ShadowStyle.PLAIN, this::onConfirm).addTo(buttons);
        new LabelButton(CANCEL, 60.0F, 14.0F, LabelButton.ShadowStyle.PLAIN, this::returnToParent).addTo(buttons);
        field.requestFocus();
    }
}
