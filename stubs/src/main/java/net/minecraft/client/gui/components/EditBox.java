// Stand-in for the host's net.minecraft.client.gui.components.EditBox: a one-line text field.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class EditBox extends AbstractWidget {
    private static final ResourceLocation SPRITE = ResourceLocation.withDefaultNamespace("textures/gui/sprites/widget/text_field.png");
    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private Predicate<String> filter = Objects::nonNull;
    @Nullable
    private Consumer<String> responder;
    @Nullable
    private Component hint;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void setValue(String text) {
        if (this.filter.test(text)) {
            this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
            this.cursorPos = this.value.length();
            this.onValueChange();
        }
    }

    public String getValue() {
        return this.value;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (this.value.length() > maxLength) {
            this.value = this.value.substring(0, maxLength);
            this.cursorPos = Math.min(this.cursorPos, maxLength);
            this.onValueChange();
        }
    }

    public void setResponder(@Nullable Consumer<String> responder) {
        this.responder = responder;
    }

    public void setFilter(Predicate<String> filter) {
        this.filter = filter;
    }

    public void setHint(@Nullable Component hint) {
        this.hint = hint;
    }

    public void insertText(String text) {
        String inserted = text.substring(0, Math.min(text.length(), this.maxLength - this.value.length()));
        String next = this.value.substring(0, this.cursorPos) + inserted + this.value.substring(this.cursorPos);
        if (this.filter.test(next)) {
            this.value = next;
            this.cursorPos += inserted.length();
            this.onValueChange();
        }
    }

    private void onValueChange() {
        if (this.responder != null) {
            this.responder.accept(this.value);
        }
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        if (!this.isFocused() || !this.active || codePoint < ' ' || codePoint == 127) {
            return false;
        }
        this.insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!this.isFocused() || !this.active) {
            return false;
        }
        switch (keyCode) {
            case 259 -> {
                if (this.cursorPos > 0) {
                    String next = this.value.substring(0, this.cursorPos - 1) + this.value.substring(this.cursorPos);
                    if (this.filter.test(next)) {
                        this.value = next;
                        this.cursorPos--;
                        this.onValueChange();
                    }
                }
            }
            case 261 -> {
                if (this.cursorPos < this.value.length()) {
                    String next = this.value.substring(0, this.cursorPos) + this.value.substring(this.cursorPos + 1);
                    if (this.filter.test(next)) {
                        this.value = next;
                        this.onValueChange();
                    }
                }
            }
            case 262 -> this.cursorPos = Math.min(this.value.length(), this.cursorPos + 1);
            case 263 -> this.cursorPos = Math.max(0, this.cursorPos - 1);
            case 268 -> this.cursorPos = 0;
            case 269 -> this.cursorPos = this.value.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean inside = this.isMouseOver(mouseX, mouseY);
        this.setFocused(inside);
        if (inside && button == 0) {
            int offset = (int) mouseX - this.getX() - 4;
            this.cursorPos = this.font.plainSubstrByWidth(this.value, Math.max(0, offset)).length();
        }
        return inside;
    }

    /** The field's sprite and its text (or the hint while empty), as the host draws them. */
    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.blit(SPRITE, this.getX(), this.getY(), 0, 0, this.getWidth(), this.getHeight(), this.getWidth(), this.getHeight());
        int textY = this.getY() + (this.getHeight() - 8) / 2;
        if (!this.value.isEmpty()) {
            graphics.drawString(this.font, this.value, this.getX() + 4, textY, 0xE0E0E0);
        } else if (this.hint != null) {
            graphics.drawString(this.font, this.hint, this.getX() + 4, textY, 0xE0E0E0);
        }
    }

    @Override
    protected void updateWidgetNarration(NarrationElementOutput output) {
        output.add(this.getMessage());
    }
}
