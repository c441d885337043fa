// Stand-in for the host's net.minecraft.network.chat.FormattedText (written from its callers).
package net.minecraft.network.chat;

public interface FormattedText {

    String getString();

    static FormattedText of(String text) {
        return () -> text;
    }
}
