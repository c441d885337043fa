package com.cyvovia.blockfront;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.server.packs.resources.ReloadableResourceManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * A JSON data loader (gun damage configs) reading a resource pack's files, on its first load and on
 * a resource reload, and skipping a malformed file; a config gives the damage of the last point a shot reached.
 */
class JsonLoaderTest {

    @TempDir
    Path pack;

    /** The mod's own configs again, for the other tests of the run. */
    @AfterAll
    static void modConfigs() {
        GunDamageConfigLoader.loadAll();
    }

    private Path write(String path, String json) throws IOException {
        Path file = this.pack.resolve("assets/bf/gun_damage_configs").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
        return file;
    }

    @Test
    void configsAreRegisteredByFileNameAndReloadDropsRemovedOnes() throws IOException {
        write("rifle.json", "[{\"distance\": 0, \"damage\": 8}, {\"distance\": 30, \"damage\": 5}]");
        Path pistol = write("sidearms/pistol.json", "[{\"distance\": 0, \"damage\": 4}]");
        ReloadableResourceManager manager = new ReloadableResourceManager("assets", List.of(this.pack));
        new GunDamageConfigLoader(manager);

        GunDamageConfig rifle = GunDamageConfig.find(ResourceLocations.bfLocation("rifle"));
        assertEquals(8.0F, rifle.getMaxPenetration(29.9F).leftFloat(), "the damage of the last point reached");
        assertEquals(5.0F, rifle.getMaxPenetration(30.0F).leftFloat());
        assertEquals(4.0F, GunDamageConfig.find(ResourceLocations.bfLocation("pistol")).getMaxPenetration(10.0F).leftFloat(),
                "a subfolder is dropped from the id");

        Files.delete(pistol);
        write("rifle.json", "[{\"distance\": 0, \"damage\": 9}]");
        manager.reload();
        assertNull(GunDamageConfig.find(ResourceLocations.bfLocation("pistol")));
        assertEquals(9.0F, GunDamageConfig.find(ResourceLocations.bfLocation("rifle")).getMaxPenetration(50.0F).leftFloat());
    }

    @Test
    void malformedFileIsSkippedAndTheOthersLoad() throws IOException {
        write("broken.json", "[{\"distance\": \"far\"}]");
        write("rifle.json", "[{\"distance\": 0, \"damage\": 8}]");
        ReloadableResourceManager manager = new ReloadableResourceManager("assets", List.of(this.pack));
        new GunDamageConfigLoader(manager);
        assertNull(GunDamageConfig.find(ResourceLocations.bfLocation("broken")));
        assertEquals(8.0F, GunDamageConfig.find(ResourceLocations.bfLocation("rifle")).getMaxPenetration(10.0F).leftFloat());
    }

    @Test
    void malformedSpreadPatternIsSkippedAndTheOthersLoad() throws IOException {
        Path patterns = this.pack.resolve("assets/bf/gun_spread/patterns");
        Files.createDirectories(patterns);
        Files.writeString(patterns.resolve("broken.json"), "[[\"far\"]]");
        Files.writeString(patterns.resolve("cross.json"), "[[0, 1], [1, 0]]");
        try {
            new GunSpreadPatternLoader(new ReloadableResourceManager("assets", List.of(this.pack)));
            assertNotNull(GunSpreadPattern.find(ResourceLocations.bfLocation("cross")));
        } finally {
            GunSpreadPattern.clearRegistry();
        }
    }
}
