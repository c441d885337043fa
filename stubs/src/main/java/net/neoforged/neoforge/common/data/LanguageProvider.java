// Stand-in for the loader's net.neoforged.neoforge.common.data.LanguageProvider.
package net.neoforged.neoforge.common.data;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.data.PackOutput;

/** Generates one language file: subclasses add their translation keys and texts in addTranslations. */
public abstract class LanguageProvider {
    private final Map<String, String> data = new TreeMap<>();
    private final PackOutput output;
    private final String modid;
    private final String locale;

    protected LanguageProvider(PackOutput output, String modid, String locale) {
        this.output = output;
        this.modid = modid;
        this.locale = locale;
    }

    protected abstract void addTranslations();

    public void add(String key, String value) {
        if (this.data.put(key, value) != null) {
            throw new IllegalStateException("Duplicate translation key " + key);
        }
    }

    /** Runs addTranslations once and returns the collected entries. */
    public Map<String, String> collect() {
        if (this.data.isEmpty()) {
            addTranslations();
        }
        return Collections.unmodifiableMap(this.data);
    }
}
