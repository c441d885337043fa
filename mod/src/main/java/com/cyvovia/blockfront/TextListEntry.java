/*
 * A list row that shows text with '&' colour codes, wrapped to the parent width less 15 pixels and
 * drawn at full or half scale. render and getHeight both rewrap the text on every call, so they
 * stay consistent when the parent width changes. A click goes first to the child buttons. It then
 * opens either the URL set with setUrl or the first http or https word in the text.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public final class TextListEntry extends ListEntry {
    public static final char SECTION_SIGN = '\u00A7';
    private final String text;
    private boolean small = false;
    private String url;

    public TextListEntry(String text) {
        this.text = text;
    }

    public static String translateColorCodes(String textToTranslate) {
        char[] b = textToTranslate.toCharArray();
        // The loop stops one short of the end, so b[i + 1] is always in range, and an empty string
        // gives a bound of -1 and comes back unchanged. For example, "&Ahi" becomes "§ahi", and in
        // "&&a" only the second ampersand is replaced.
        for (int i = 0, l = textToTranslate.toCharArray().length - 1; i < l; i++) {
            if (b[i] == '&' && "0123456789AaBbCcDdEeFfKkLlMmNnOoRr".indexOf(b[i + 1]) > -1) {
                b[i] = SECTION_SIGN;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }

        // Return the translated string
        return new String(b);
    }

    public static List<ListEntry> fromLines(List<String> lines) {
        List<ListEntry> entryList = new ObjectArrayList<>();
        for (String s : lines)
            entryList.add(new TextListEntry(s));
        return entryList;
    }

    public TextListEntry setUrl(String url) {
        this.url = url;
        return this;
    }

    public void setSmall() {
        this.small = true;
    }

    @Override
    public void onOpen(Minecraft minecraft) {}

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void render(Minecraft minecraft, GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        List<String> lines = TextWrapper.wrap(minecraft, translateColorCodes(this.text), this.parent.width - 15);
        int size = lines.size();
        for (int i = 0; i < size; i++) {
            RenderUtil.drawScaledString(minecraft, graphics, Component.m_237113_(
                    ((!this.isInView() && (!this.isPointInViewY(mouseX, mouseY) || this.url == null)) ? "" : ChatFormatting.WHITE) + lines.get(i)
            ), this.posX + 2, this.posY + 2 + (this.small ? 5 : 10) * i, this.small ? 0.5F : 1.0F);
        }
    }

    @Override
    public int getHeight() {
        // Gets the Minecraft instance through m_91087_ because none is passed in here.
        return TextWrapper.wrap(Minecraft.m_91087_(), translateColorCodes(this.text), this.parent.width - 15).size() * (this.small ? 6 : 12);
    }

    @Override
    public void handleClick(Minecraft minecraft, int mouseX, int mouseY, int button) {
        super.handleClick(minecraft, mouseX, mouseY, button);

        // Split into words
        String[] lines = this.text.split(" ");

        // Check for links
        if (this.url != null) {
            // A URL set without an http or https prefix opens nothing, and the word scan below is
            // skipped as well.
            if (this.url.startsWith("http://") || this.url.startsWith("https://"))
                MenuScreen.openUrl(minecraft, this.url);
        } else {
            // Word links
            for (String line : lines) {
                // Remove chat formatting
                if (line.length() > 2 && line.startsWith("&"))
                    line = line.substring(2);

                // Check if word is HTTP
                if (line.startsWith("http://") || line.startsWith("https://")) {
                    MenuScreen.openUrl(minecraft, line);
                    // Only the first matching word is opened.
                    return;
                }
            }
        }
    }

    @Override
    public int getWidth() {
        return this.parent.width;
    }
}
