// Stand-in for the host's net.minecraft.network.chat.ComponentSerialization: a component
// as JSON ({"text"|"translate", "with", style fields, "extra"}); on the wire as that JSON in a UTF string.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.resources.ResourceLocation;

public final class ComponentSerialization {
    private static final int MAX_LENGTH = 262144;
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = StreamCodec.of(
        (buf, c) -> buf.writeUtf(toJson(c).toString(), MAX_LENGTH),
        buf -> fromJson(JsonParser.parseString(buf.readUtf(MAX_LENGTH))));

    private ComponentSerialization() {
    }

    public static JsonElement toJson(Component c) {
        JsonObject o = new JsonObject();
        if (c.getContents() instanceof TranslatableContents t) {
            o.addProperty("translate", t.getKey());
            if (t.getFallback() != null) o.addProperty("fallback", t.getFallback());
            if (t.getArgs().length > 0) {
                JsonArray with = new JsonArray();
                for (Object a : t.getArgs()) {
                    if (a instanceof Component ac) with.add(toJson(ac));
                    else if (a instanceof Number n) with.add(n);
                    else if (a instanceof Boolean b) with.add(b);
                    else with.add(String.valueOf(a));
                }
                o.add("with", with);
            }
        } else {
            StringBuilder sb = new StringBuilder();
            c.getContents().appendText(sb);
            o.addProperty("text", sb.toString());
        }
        Style s = c.getStyle();
        if (s.getColor() != null) o.addProperty("color", s.getColor().serialize());
        if (s.boldRaw() != null) o.addProperty("bold", s.boldRaw());
        if (s.italicRaw() != null) o.addProperty("italic", s.italicRaw());
        if (s.underlinedRaw() != null) o.addProperty("underlined", s.underlinedRaw());
        if (s.strikethroughRaw() != null) o.addProperty("strikethrough", s.strikethroughRaw());
        if (s.obfuscatedRaw() != null) o.addProperty("obfuscated", s.obfuscatedRaw());
        if (s.getInsertion() != null) o.addProperty("insertion", s.getInsertion());
        if (s.fontRaw() != null) o.addProperty("font", s.fontRaw().toString());
        if (s.getClickEvent() != null) {
            JsonObject e = new JsonObject();
            e.addProperty("action", s.getClickEvent().getAction().getSerializedName());
            e.addProperty("value", s.getClickEvent().getValue());
            o.add("clickEvent", e);
        }
        if (s.getHoverEvent() != null && s.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT) != null) {
            JsonObject e = new JsonObject();
            e.addProperty("action", HoverEvent.Action.SHOW_TEXT.getName());
            e.add("contents", toJson(s.getHoverEvent().getValue(HoverEvent.Action.SHOW_TEXT)));
            o.add("hoverEvent", e);
        }
        if (!c.getSiblings().isEmpty()) {
            JsonArray extra = new JsonArray();
            for (Component sib : c.getSiblings()) extra.add(toJson(sib));
            o.add("extra", extra);
        }
        return o;
    }

    private static Object number(Number n) {
        double d = n.doubleValue();
        return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? (Object) n.intValue() : (Object) d;
    }

    public static MutableComponent fromJson(JsonElement json) {
        if (json.isJsonPrimitive()) return Component.literal(json.getAsString());
        if (json.isJsonArray()) {
            MutableComponent m = Component.empty();
            for (JsonElement e : json.getAsJsonArray()) m.append(fromJson(e));
            return m;
        }
        JsonObject o = json.getAsJsonObject();
        MutableComponent m;
        if (o.has("translate")) {
            Object[] args = new Object[0];
            if (o.has("with")) {
                JsonArray with = o.getAsJsonArray("with");
                args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = with.get(i);
                    args[i] = a instanceof JsonPrimitive p ? (p.isNumber() ? number(p.getAsNumber()) : p.isBoolean() ? p.getAsBoolean() : p.getAsString()) : fromJson(a);
                }
            }
            String fallback = o.has("fallback") ? o.get("fallback").getAsString() : null;
            m = Component.translatableWithFallback(o.get("translate").getAsString(), fallback, args);
        } else {
            m = MutableComponent.create(new PlainTextContents(o.has("text") ? o.get("text").getAsString() : ""));
        }
        Style s = Style.EMPTY;
        if (o.has("color")) s = s.withColor(TextColor.parseColor(o.get("color").getAsString()));
        if (o.has("bold")) s = s.withBold(o.get("bold").getAsBoolean());
        if (o.has("italic")) s = s.withItalic(o.get("italic").getAsBoolean());
        if (o.has("underlined")) s = s.withUnderlined(o.get("underlined").getAsBoolean());
        if (o.has("strikethrough")) s = s.withStrikethrough(o.get("strikethrough").getAsBoolean());
        if (o.has("obfuscated")) s = s.withObfuscated(o.get("obfuscated").getAsBoolean());
        if (o.has("insertion")) s = s.withInsertion(o.get("insertion").getAsString());
        if (o.has("font")) s = s.withFont(ResourceLocation.parse(o.get("font").getAsString()));
        if (o.has("clickEvent")) {
            JsonObject e = o.getAsJsonObject("clickEvent");
            s = s.withClickEvent(new ClickEvent(ClickEvent.Action.valueOf(e.get("action").getAsString().toUpperCase(java.util.Locale.ROOT)), e.get("value").getAsString()));
        }
        if (o.has("hoverEvent")) {
            s = s.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, fromJson(o.getAsJsonObject("hoverEvent").get("contents"))));
        }
        m.setStyle(s);
        if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) m.append(fromJson(e));
        return m;
    }
}
