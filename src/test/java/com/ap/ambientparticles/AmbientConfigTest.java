/*
 * Checks how AmbientConfig handles config/ambientparticles.json under the working directory. A
 * missing file gets all 16 defaults, and a partial file keeps its own values and gains the rest. A
 * malformed file is left as it is while the defaults are used, and reloadIfChanged picks an edit
 * up into INSTANCE.
 */
package com.ap.ambientparticles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.Test;

/** The tests run in target/, so the config is target/config/ambientparticles.json. */
class AmbientConfigTest {
    private static final Path FILE = Path.of("config", "ambientparticles.json");

    private static JsonObject file() throws Exception {
        // Reads the file afresh on each call, so each assertion sees what load last wrote.
        return JsonParser.parseString(Files.readString(FILE)).getAsJsonObject();
    }

    @Test
    void loadWritesDefaultsKeepsExplicitValuesAndLeavesAMalformedFile() throws Exception {
        Files.deleteIfExists(FILE);
        AmbientConfig.load();
        assertEquals(16, file().size());
        assertTrue(file().get("waterSparks").getAsBoolean());
        assertEquals(1.5, file().get("density").getAsDouble());

        // A partial file with two explicit values and the other fourteen keys missing.
        Files.writeString(FILE, "{\"moonMotes\": false, \"fireflyGlow\": 2.0}");
        AmbientConfig config = AmbientConfig.load();
        assertFalse(config.moonMotes);
        assertEquals(2.0, config.fireflyGlow);
        assertTrue(config.leafDrift);
        assertEquals(0.8, config.fireflyFarScale);
        assertEquals(16, file().size());
        assertFalse(file().get("moonMotes").getAsBoolean());

        // Truncated JSON: load falls back to the defaults (moonMotes true) and must leave the
        // file's text as it was.
        Files.writeString(FILE, "{\"moonMotes\": false,");
        assertTrue(AmbientConfig.load().moonMotes);
        assertEquals("{\"moonMotes\": false,", Files.readString(FILE));
    }

    @Test
    void reloadIfChangedPicksUpAnEdit() throws Exception {
        new AmbientConfig().save();
        AmbientConfig.reloadIfChanged();
        assertTrue(AmbientConfig.INSTANCE.emberMotes);

        Files.writeString(FILE, "{\"emberMotes\": false}");
        // A distant modification time makes the edit count as a change even if both writes fall
        // within one timestamp tick.
        Files.setLastModifiedTime(FILE, FileTime.fromMillis(1_000_000L));
        AmbientConfig.reloadIfChanged();
        assertFalse(AmbientConfig.INSTANCE.emberMotes);
    }
}
