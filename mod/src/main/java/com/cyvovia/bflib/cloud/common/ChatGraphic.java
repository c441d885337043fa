package com.cyvovia.bflib.cloud.common;

/**
 * Font glyphs put in front of chat messages; the same glyphs as {@link CharReference}.
 */
public final class ChatGraphic {

    public static final char CHAT_GRAPHIC_WARNING = CharReference.CHAR_GRAPHIC_WARNING;

    private ChatGraphic() {
    }
}
