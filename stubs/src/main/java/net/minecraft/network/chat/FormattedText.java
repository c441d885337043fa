// Stand-in for the host's net.minecraft.network.chat.FormattedText.
package net.minecraft.network.chat;

import java.util.Optional;

public interface FormattedText {

    String getString();

    /** Hands each styled run to the consumer until it returns a value; plain text is one run. */
    default <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style style) {
        return consumer.accept(style, getString());
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String text);
    }

    static FormattedText of(String text) {
        return () -> text;
    }
}
