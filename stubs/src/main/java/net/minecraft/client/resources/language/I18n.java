// Stand-in for the host's net.minecraft.client.resources.language.I18n: translates keys
// with the loaded language table; an unknown key stands for itself.
package net.minecraft.client.resources.language;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class I18n {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private I18n() {
    }

    /** Reads every namespace's lang/en_us.json into the table. */
    public static void reload(ResourceManager resources) {
        TRANSLATIONS.clear();
        for (String namespace : resources.getNamespaces()) {
            try (Reader reader = resources.openAsReader(ResourceLocation.fromNamespaceAndPath(namespace, "lang/en_us.json"))) {
                for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString());
                }
            } catch (IOException e) {
                // A namespace without a language file adds nothing.
            }
        }
    }

    public static boolean exists(String key) {
        return TRANSLATIONS.containsKey(key);
    }

    public static String get(String key, Object... args) {
        String pattern = TRANSLATIONS.getOrDefault(key, key);
        try {
            return args.length == 0 ? pattern : String.format(pattern, args);
        } catch (IllegalFormatException e) {
            return "Format error: " + pattern;
        }
    }
}
