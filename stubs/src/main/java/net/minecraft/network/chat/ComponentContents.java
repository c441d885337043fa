// Stand-in for the host's net.minecraft.network.chat.ComponentContents.
package net.minecraft.network.chat;

public interface ComponentContents {
    /** Appends this content's own text (without siblings) to the builder. */
    void appendText(StringBuilder out);
}
