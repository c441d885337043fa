// Stand-in for the host's net.minecraft.network.chat.TextColor.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value;
    private final String name;

    private TextColor(int value, String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    public static TextColor fromRgb(int rgb) {
        return new TextColor(rgb, null);
    }

    public static TextColor fromLegacyFormat(ChatFormatting formatting) {
        return formatting.isColor() ? new TextColor(formatting.getColor(), formatting.getName()) : null;
    }

    public static TextColor parseColor(String text) {
        if (text.startsWith("#")) return fromRgb(Integer.parseInt(text.substring(1), 16));
        ChatFormatting f = ChatFormatting.getByName(text);
        return f == null ? null : fromLegacyFormat(f);
    }

    public int getValue() {
        return this.value;
    }

    public String serialize() {
        return this.name != null ? this.name : String.format("#%06X", this.value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TextColor t && t.value == this.value && java.util.Objects.equals(t.name, this.name);
    }

    @Override
    public int hashCode() {
        return this.value * 31 + (this.name == null ? 0 : this.name.hashCode());
    }

    @Override
    public String toString() {
        return serialize();
    }
}
