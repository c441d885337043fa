/*
 * Shows a clickable block of wrapped, colour-coded text inside a list and opens a web link on
 * click. The text is stored raw with '&' codes. Both render and height convert those codes and
 * wrap to the list width minus 15, so they agree on the line count. A click opens the explicit URL
 * when one is set, otherwise the first http or https word in the text. Compact mode shrinks the
 * line step and halves the text scale.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LinkTextWidget extends ListEntry {
    private static final char SECTION_SIGN = '\u00a7';
    private final String text;
    private boolean compact = false;
    @Nullable
    private String url;

    public LinkTextWidget(@NotNull String text) {
        this.text = text;
    }

    // Turns '&' colour codes into the section sign formatting codes.
    @NotNull
    public static String applyColorCodes(@NotNull String input) {
        // This works on a copy of the characters. The loop stops one short of the end because each
        // check reads the next character, so a trailing '&' is kept and an empty input returns
        // empty.
        char[] chars = input.toCharArray();
        int last = chars.length - 1;

        for(int i = 0; i < last; ++i) {
            if (chars[i] == '&' && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(chars[i + 1]) > -1) {
                // For example, "&Ahi" becomes the section sign followed by "ahi". In "&&a" only
                // the second pair converts, because the first '&' is followed by '&'.
                chars[i] = SECTION_SIGN;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }

        return new String(chars);
    }

    @NotNull
    public LinkTextWidget setUrl(@Nullable String url) {
        // Returns this so the call can be chained after the constructor.
        this.url = url;
        return this;
    }

    public void setCompact() {
        // This is a one-way switch; nothing here turns compact off.
        this.compact = true;
    }

    @Override
    public void tick2(@NotNull Minecraft mc) {
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void render(@NotNull PoseStack poseStack, @NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull GuiGraphics graphics, @NotNull ClientContext clientContext, @NotNull Font font, int mouseX, int mouseY, float partialTick, float delta) {
        super.render(poseStack, mc, modManager, graphics, clientContext, font, mouseX, mouseY, partialTick, delta);
        ObjectList lines = TextUtils.wrapLines(font, applyColorCodes(this.text), this.list.getWidth() - 15);
        boolean selected = this.isSelected();
        boolean hovered = this.isHovered();

        for(int i = 0; i < lines.size(); ++i) {
            // This reads as selected || (hovered && url != null), so hovering only whitens the
            // text when an explicit URL is set.
            String prefix = selected || hovered && this.url != null ? String.valueOf(ChatFormatting.WHITE) : "";
            Component line = Component.literal(prefix + (String)lines.get(i));
            // Compact lines step 5 pixels at half scale; normal lines step 10 at full scale.
            GuiRenderUtil.drawText(poseStack, font, graphics, line, this.posX + 2, this.posY + 2 + (this.compact ? 5 : 10) * i, this.compact ? 0.5F : 1.0F);
        }
    }

    @Override
    public int height() {
        // This wraps with the global client font, so its count matches render only when render
        // gets the same font. Each line reserves 6 or 12 pixels, one or two more than the drawing
        // step.
        ObjectList lines = TextUtils.wrapLines(Minecraft.getInstance().font, applyColorCodes(this.text), this.list.getWidth() - 15);
        return lines.size() * (this.compact ? 6 : 12);
    }

    // Opens the set URL, or else the first web link found in the text.
    @Override
    public void handleClick(@NotNull Minecraft mc, @NotNull ClientModManager modManager, @NotNull ClientContext clientContext, int mouseX, int mouseY, int button) {
        super.handleClick(mc, modManager, clientContext, mouseX, mouseY, button);

        String[] words;
        int count = (words = this.text.split(" ")).length;

        // Once a URL is set the text is never scanned, even when the URL lacks an http or https
        // prefix and so is not opened.
        if (this.url != null) {
            if (this.url.startsWith("http://") || this.url.startsWith("https://")) {
                BaseMenuScreen.openUrl(mc, this.url);
            }
        } else {
            for(int i = 0; i < count; ++i) {
                String word = words[i];
                if (word.length() > 2 && word.startsWith("&")) {
                    word = word.substring(2);
                }

                if (word.startsWith("http://") || word.startsWith("https://")) {
                    BaseMenuScreen.openUrl(mc, word);
                    // Stops after the first matching word, so later links in the text are never
                    // opened.
                    break;
                }
            }
        }
    }

    @Override
    public int getWidth() {
        return this.list.getWidth();
    }
}
