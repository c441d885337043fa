// Stand-in for the host's net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import org.jetbrains.annotations.Nullable;

public class SoundManager {
    public static final Sound EMPTY_SOUND = new Sound(ResourceLocation.withDefaultNamespace("empty"), 1.0F, 1.0F, 1, false);
    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();
    private final SoundEngine soundEngine = new SoundEngine(this);

    /** Registers a sound event with its sounds (the host reads them from sounds.json). */
    public void register(WeighedSoundEvents events) {
        this.registry.put(events.getLocation(), events);
    }

    /** Reads every namespace's sounds.json: {"event": {"sounds": ["ns:path" or {"name", "volume", "pitch", "weight"}]}}. */
    public void reload(ResourceManager resources) {
        this.registry.clear();
        for (String namespace : resources.getNamespaces()) {
            try (Reader reader = resources.openAsReader(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json"))) {
                for (Map.Entry<String, JsonElement> event : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                    WeighedSoundEvents events = new WeighedSoundEvents(ResourceLocation.fromNamespaceAndPath(namespace, event.getKey()));
                    for (JsonElement entry : event.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                        events.addSound(parseSound(namespace, entry));
                    }
                    this.register(events);
                }
            } catch (IOException e) {
                // A namespace without sounds.json has no sounds.
            }
        }
    }

    private static Sound parseSound(String namespace, JsonElement entry) {
        if (entry.isJsonPrimitive()) {
            return new Sound(location(namespace, entry.getAsString()), 1.0F, 1.0F, 1, false);
        }
        JsonObject o = entry.getAsJsonObject();
        return new Sound(location(namespace, o.get("name").getAsString()),
                o.has("volume") ? o.get("volume").getAsFloat() : 1.0F,
                o.has("pitch") ? o.get("pitch").getAsFloat() : 1.0F,
                o.has("weight") ? o.get("weight").getAsInt() : 1,
                o.has("stream") && o.get("stream").getAsBoolean());
    }

    private static ResourceLocation location(String namespace, String name) {
        return name.contains(":") ? ResourceLocation.parse(name) : ResourceLocation.fromNamespaceAndPath(namespace, name);
    }

    @Nullable
    public WeighedSoundEvents getSoundEvent(ResourceLocation location) {
        return this.registry.get(location);
    }

    public void play(SoundInstance sound) {
        this.soundEngine.play(sound);
    }

    public void playDelayed(SoundInstance sound, int delay) {
        this.soundEngine.playDelayed(sound, delay);
    }

    public void stop(SoundInstance sound) {
        this.soundEngine.stop(sound);
    }

    public void stop() {
        this.soundEngine.stopAll();
    }

    public boolean isActive(SoundInstance sound) {
        return this.soundEngine.isActive(sound);
    }

    public void tick() {
        this.soundEngine.tick();
    }
}
