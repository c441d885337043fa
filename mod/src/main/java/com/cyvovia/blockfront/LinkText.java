/*
 * A list element that draws word-wrapped text after turning "&" colour codes into section-sign
 * codes. When clicked, it opens its explicit url, or if it has none, the first http or https word
 * in its text. Its height is derived from the same wrapping that rendering uses, so the container
 * must be bound through init before either is called.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class LinkText extends UiElement {

    private static final char SECTION_SIGN = '\u00A7';

    private final String text;
    private boolean small = false;
    private String url;

    public LinkText(@Nonnull String text) {
        this.text = text;
    }

    @Nonnull
    public static String translateColorCodes(@Nonnull String textToTranslate) {
        // The loop stops one character early, so b[i + 1] is always in range. For example, "&AHi"
        // becomes "§aHi", while "&Z" and a trailing "&" stay unchanged.
        char[] b = textToTranslate.toCharArray();
        int l = b.length - 1;
        for (int i = 0; i < l; i++) {
            if (b[i] != '&' || "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) <= -1) continue;

            b[i] = SECTION_SIGN;
            b[i + 1] = Character.toLowerCase(b[i + 1]);
        }
        return new String(b);
    }

    public LinkText setUrl(String url) {
        this.url = url;
        return this;
    }

    public void setSmall() {
        this.small = true;
    }

    @Override
    public void update(@Nonnull Minecraft minecraft) {}

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void renderChildren(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Wraps to the container width minus 15, the same width that getContentHeight uses.
        List<String> lines = TextWrapper.wrap(minecraft, translateColorCodes(this.text), this.container.width - 15);
        boolean inContainer = this.isInContainer();
        boolean visible = this.isVisible();

        int size = lines.size();
        for (int i = 0; i < size; i++) {
            GuiDraw.drawText(
                minecraft,
                graphics,
                Component.literal((!inContainer && (!visible || this.url == null) ? "" : ChatFormatting.WHITE) + lines.get(i)),
                this.x + 2,
                this.y + 2 + (this.small ? 5 : 10) * i,
                this.small ? 0.5f : 1f
            );
        }
    }

    @Override
    public int getContentHeight() {
        // Reserves 6 or 12 pixels per wrapped line, a little more than the render step. For
        // example, three normal lines give 36.
        return TextWrapper.wrap(Minecraft.getInstance(), translateColorCodes(this.text), this.container.width - 15).size() * (this.small ? 6 : 12);
    }

    @Override
    public void handleClick(@Nonnull Minecraft minecraft, int mouseX, int mouseY, int button) {
        super.handleClick(minecraft, mouseX, mouseY, button);

        // The split uses the raw text, so colour codes are still in their "&" form here.
        String[] words = this.text.split(" ");
        if (this.url != null) {
            // An explicit url takes priority: if it is not http or https, nothing opens, and the
            // text is not scanned.
            if (this.url.startsWith("http://") || this.url.startsWith("https://")) {
                PopupTextures.openUrl(minecraft, this.url);
            }
        } else {
            for (String word : words) {
                if (word.length() > 2 && word.startsWith("&")) {
                    word = word.substring(2);
                }

                if (word.startsWith("http://") || word.startsWith("https://")) {
                    PopupTextures.openUrl(minecraft, word);
                    return;
                }
            }
        }
    }

    @Override
    public int getContentWidth() {
        return this.container.width;
    }
}
