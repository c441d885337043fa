package com.cyvovia.blockfront;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Read once from the jar. A missing or unreadable file leaves the list empty (and is logged).
 */
public final class ModData {
    private static final String CREDITS_FILE = "/assets/bf/credits.json";
    private static final Gson GSON = new Gson();

    @NotNull
    private final List<Credit> credits = new ObjectArrayList<>();

    @NotNull
    public static ModData load() {
        final ModData data = new ModData();
        try (InputStream in = ModData.class.getResourceAsStream(CREDITS_FILE)) {
            if (in != null) {
                final Credit[] read = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Credit[].class);
                if (read != null) {
                    data.credits.addAll(Arrays.asList(read));
                }
            }
        } catch (IOException | JsonParseException e) {
            Log.logException("Failed to read %s", e, CREDITS_FILE);
        }
        return data;
    }

    /** The contributors in file order. */
    @NotNull
    public List<Credit> getCredits() {
        return this.credits;
    }

    /** One contributor: shown name, title (a translation key) and UUID string, as the file holds them. */
    public static final class Credit {
        private String name = "";
        private String title = "";
        private String uuid = "";

        public String getName() {
            return this.name;
        }

        public String getTitle() {
            return this.title;
        }

        public String getUuid() {
            return this.uuid;
        }
    }
}
