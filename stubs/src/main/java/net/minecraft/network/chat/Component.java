// Stand-in for the host's net.minecraft.network.chat.Component.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    Style getStyle();

    ComponentContents getContents();

    List<Component> getSiblings();

    @Override
    default String getString() {
        StringBuilder sb = new StringBuilder();
        appendTo(this, sb);
        return sb.toString();
    }

    private static void appendTo(Component c, StringBuilder sb) {
        c.getContents().appendText(sb);
        for (Component s : c.getSiblings()) appendTo(s, sb);
    }

    @Override
    default <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style parent) {
        Style style = getStyle().applyTo(parent);
        StringBuilder own = new StringBuilder();
        getContents().appendText(own);
        Optional<T> result = consumer.accept(style, own.toString());
        for (int i = 0; result.isEmpty() && i < getSiblings().size(); i++) {
            result = getSiblings().get(i).visit(consumer, style);
        }
        return result;
    }

    default MutableComponent copy() {
        MutableComponent m = MutableComponent.create(getContents()).setStyle(getStyle());
        for (Component s : getSiblings()) m.append(s);
        return m;
    }

    default FormattedCharSequence getVisualOrderText() {
        List<FormattedCharSequence> parts = new ArrayList<>();
        collectVisual(this, Style.EMPTY, parts);
        return FormattedCharSequence.composite(parts);
    }

    private static void collectVisual(Component c, Style parent, List<FormattedCharSequence> out) {
        Style style = c.getStyle().applyTo(parent);
        StringBuilder own = new StringBuilder();
        c.getContents().appendText(own);
        out.add(FormattedCharSequence.forward(own.toString(), style));
        for (Component s : c.getSiblings()) collectVisual(s, style, out);
    }

    static MutableComponent literal(String text) {
        return MutableComponent.create(new PlainTextContents(text));
    }

    static MutableComponent empty() {
        return MutableComponent.create(PlainTextContents.EMPTY);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.create(new TranslatableContents(key, null, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, null, args));
    }

    static MutableComponent translatableWithFallback(String key, String fallback, Object... args) {
        return MutableComponent.create(new TranslatableContents(key, fallback, args));
    }

    /** JSON form of a component (see ComponentSerialization). */
    final class Serializer {
        private Serializer() {
        }

        public static String toJson(Component component, HolderLookup.Provider registries) {
            return ComponentSerialization.toJson(component).toString();
        }

        public static MutableComponent fromJson(String json, HolderLookup.Provider registries) {
            return json == null ? null : ComponentSerialization.fromJson(com.google.gson.JsonParser.parseString(json));
        }
    }
}
