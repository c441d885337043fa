// Stand-in for the host's net.minecraft.network.chat.contents.TranslatableContents.
// No language file is loaded: a translatable text renders as its key, followed by its arguments in brackets.
package net.minecraft.network.chat.contents;

import java.util.Arrays;
import java.util.Objects;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public final class TranslatableContents implements ComponentContents {
    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() {
        return this.key;
    }

    public String getFallback() {
        return this.fallback;
    }

    public Object[] getArgs() {
        return this.args;
    }

    @Override
    public void appendText(StringBuilder out) {
        out.append(this.fallback != null ? this.fallback : this.key);
        if (this.args.length > 0) {
            out.append('[');
            for (int i = 0; i < this.args.length; i++) {
                if (i > 0) out.append(", ");
                Object a = this.args[i];
                out.append(a instanceof Component c ? c.getString() : String.valueOf(a));
            }
            out.append(']');
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && t.key.equals(this.key) && Objects.equals(t.fallback, this.fallback)
            && Arrays.equals(t.args, this.args);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, this.fallback) * 31 + Arrays.hashCode(this.args);
    }

    @Override
    public String toString() {
        return "translation{key='" + this.key + "', args=" + Arrays.toString(this.args) + "}";
    }
}
