// Stand-in for the host's net.minecraft.network.chat.contents.PlainTextContents.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
    public static final PlainTextContents EMPTY = new PlainTextContents("");

    @Override
    public void appendText(StringBuilder out) {
        out.append(this.text);
    }

    @Override
    public String toString() {
        return "literal{" + this.text + "}";
    }
}
