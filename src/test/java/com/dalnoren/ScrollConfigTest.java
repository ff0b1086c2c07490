/*
 * Tests how ScrollConfig reads and rewrites config/bed-recall-scroll.json, and the delay in ticks
 * it works out from health (at most 10 s, or 200 ticks, by default), both through a fresh
 * ScrollConfig and through TeleportDelayManager, plus the countdown schedule.
 */
package com.dalnoren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The config file, and the delay and countdown that it sets. */
class ScrollConfigTest {
    private static final Path FILE = Scene.CONFIG_FILE;

    @AfterEach
    void restoreDefaults() throws IOException {
        Scene.config("{}");
    }

    @Test
    void aMissingFileIsWrittenWithTheDefaults() throws IOException {
        // With no file, reload is expected to write one holding the defaults.
        Files.deleteIfExists(FILE);
        ScrollConfig.reload();
        assertTrue(Files.readString(FILE).contains("\"healthMode\": \"linear\""));
        assertEquals(100, TeleportDelayManager.calculateDelayTicks(10.0f));
    }

    @Test
    void aFileIsReadAgainOnReloadAndFieldsItLeavesOutKeepTheirDefaults() throws IOException {
        Scene.config("{\"healthMode\": \"exponential\"}");
        assertEquals(50, TeleportDelayManager.calculateDelayTicks(10.0f));
        // Edits the loaded instance and saves it, so the reloaded file keeps exponential and adds
        // 1 s, or 20 ticks: 50 + 20 = 70.
        ScrollConfig.get().fixedDelaySeconds = 1.0;
        ScrollConfig.get().save();
        ScrollConfig.reload();
        assertEquals(70, TeleportDelayManager.calculateDelayTicks(10.0f));
    }

    @Test
    void aFileThatIsEmptyOrNotJsonGivesTheDefaults() throws IOException {
        for (String content : new String[] {"", "maxDelaySeconds = 20"}) {
            Scene.config(content);
            assertEquals(100, TeleportDelayManager.calculateDelayTicks(10.0f));
            // The unreadable file is replaced with one holding the defaults.
            assertTrue(Files.readString(FILE).contains("\"maxDelaySeconds\": 10.0"));
        }
    }

    @Test
    void theDelayScalesWithMissingHealthByMode() {
        ScrollConfig config = new ScrollConfig();
        // Linear: 10 of 20 health missing gives half of 200 ticks; health above 20 gives none.
        assertEquals(100, config.calculateDelayTicks(10.0f));
        assertEquals(0, config.calculateDelayTicks(25.0f));
        config.healthMode = "exponential";
        assertEquals(50, config.calculateDelayTicks(10.0f));
        config.healthMode = "none";
        assertEquals(0, config.calculateDelayTicks(10.0f));
        config.healthMode = "quadratic";
        assertEquals(100, config.calculateDelayTicks(10.0f));
        config.fixedDelaySeconds = 1.5;
        // A fixed 1.5 s adds 30 ticks on top of the health part, and is all that is left at 25
        // health.
        assertEquals(130, config.calculateDelayTicks(10.0f));
        assertEquals(30, config.calculateDelayTicks(25.0f));
    }

    @Test
    void requireFullHealthRefusesBelowTwentyAndGivesOnlyTheFixedDelayAtIt() {
        ScrollConfig config = new ScrollConfig();
        config.requireFullHealth = true;
        config.fixedDelaySeconds = 1.0;
        // -1 marks health below 20 as refused; at 20 only the fixed 20 ticks remain.
        assertEquals(-1, config.calculateDelayTicks(19.5f));
        assertEquals(20, config.calculateDelayTicks(20.0f));
    }

    @Test
    void theCountdownStartsHalfwayAndHalvesTheTimeLeft() {
        assertEquals(Set.of(50, 75, 88), TeleportDelayManager.computeMessageSchedule(100));
        // A 19-tick delay gets no countdown at all.
        assertEquals(Set.of(), TeleportDelayManager.computeMessageSchedule(19));
    }
}
