package com.cyvovia.blockfront;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The older text-prompt screen of part 019 (KickVotePromptScreen, ItemDisplayScreen): an
 * {@link EntryScreen} under the older member names, with the panel box its subclasses draw around.
 */
public abstract class PromptScreen2 extends EntryScreen {

    /** What the older prompts accept; NUMERIC takes digits only. */
    public enum Rarity {
        COMMON,
        NUMERIC
    }

    protected int maxLength = 32;
    protected int maxInputLength = 32;
    protected boolean allowEmpty = true;
    protected @NotNull String inputValue = "";
    protected int leftPos;
    protected int topPos;
    protected int imageWidth = 220;
    protected int imageHeight = 100;

    protected PromptScreen2(@Nullable Screen parent, @NotNull Component title, @NotNull InputType inputType) {
        super(parent, title);
        this.setInputType(inputType);
    }

    protected PromptScreen2(@Nullable Screen parent, @NotNull Component title, @NotNull Rarity rarity) {
        this(parent, title, rarity == Rarity.NUMERIC ? InputType.NUMERIC : InputType.COMMON);
    }

    /** The lines shown under the title, one below the other. */
    public void setMessages(@NotNull Component... lines) {
        MutableComponent text = Component.empty();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) text.append("\n");
            text.append(lines[i]);
        }
        this.setDescription(text);
    }

    public void setLines(@NotNull Component... lines) {
        this.setMessages(lines);
    }

    public @NotNull String getInputText() {
        return this.getInput();
    }

    public void closePrompt() {
        this.returnToParent();
    }

    public void closeScreen() {
        this.returnToParent();
    }

    @Override
    public void init() {
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
        super.init();
    }

    @Override
    protected void renderContent(@NotNull SpacerWidget context) {
        this.setMaxLength(Math.min(this.maxLength, this.maxInputLength));
        this.initialValue = this.inputValue;
        super.renderContent(context);
    }

    @Override
    public final void onConfirm() {
        if (!this.allowEmpty && this.getInput().isEmpty()) return;
        this.confirm();
    }

    /** Confirming runs submit; a prompt that sends something overrides one of the two. */
    public void confirm() {
        this.submit();
    }

    public void submit() {
        this.closePrompt();
    }
}
