package com.dalnoren;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Compact JSON config for BedRecallScroll.
 *
 * Config file at: config/bed-recall-scroll.json
 */
public class ScrollConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("BedRecallScroll");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static ScrollConfig INSTANCE;

    // ===== Config Fields =====

    /**
     * The health-based delay scaling mode.
     * <ul>
     *   <li>"linear" — delay = maxDelay * (missingHP / maxHP). Proportional. Default.</li>
     *   <li>"exponential" — delay = maxDelay * (missingHP / maxHP)^2.</li>
     *   <li>"none" — only fixedDelaySeconds applies, no health scaling.</li>
     * </ul>
     * Unknown values behave like "linear".
     */
    public String healthMode = "linear";

    /**
     * Maximum delay in seconds at 0 HP. The base scaling range.
     * At full HP, no health delay is applied (only fixedDelaySeconds).
     * <ul>
     *   <li>1.0 = fast, minimal delay</li>
     *   <li>10.0 = default, moderate delay</li>
     *   <li>60.0 = very slow, one-minute recall</li>
     * </ul>
     */
    public double maxDelaySeconds = 10.0;

    /**
     * A constant delay added on top of the health-based delay, in seconds.
     * This applies at all HP levels (e.g. set fixedDelaySeconds=15 and
     * healthMode=none for a pure fixed-delay-only scroll).
     *
     * Set to 0 for no fixed delay (default).
     */
    public double fixedDelaySeconds = 0.0;

    /**
     * If true, a delay is only given at full health (only fixedDelaySeconds);
     * below full health the delay is -1. If false (default), the delay is
     * scaled based on missing HP.
     */
    public boolean requireFullHealth = false;

    /**
     * The sound to play during the countdown.
     * Should be a sound ID in the minecraft namespace (e.g. "block.note_block.bell").
     */
    public String countdownSound = "block.note_block.bell";

    /**
     * The volume of the countdown sound (0.0 - 1.0).
     */
    public float countdownVolume = 0.6f;

    /**
     * Fall-damage cancellation setting for a recall.
     * <b>Default: true</b>.
     */
    public boolean cancelFallDamage = true;

    // ===== Static Accessors =====

    public static ScrollConfig get() {
        // The config is loaded lazily on first access. There is no synchronisation, so the first
        // call is expected to come from a single thread.
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    /**
     * Reloads the config from disk, discarding in-memory changes.
     * Useful after manually editing the JSON file.
     */
    public static void reload() {
        // A reload replaces the shared instance. Callers that kept the old object keep seeing the
        // old values.
        INSTANCE = load();
    }

    /**
     * Calculates the teleport delay in ticks for a given player health.
     *
     * The calculation: first scale by missing HP (healthMode), then add fixedDelaySeconds.
     *
     * @param currentHealth The player's current health (0-20).
     * @return The delay in game ticks. Returns -1 if requireFullHealth is true and not at full HP.
     */
    public int calculateDelayTicks(float currentHealth) {
        // Seconds become ticks at 20 per second and are rounded, so 0.5s gives 10 ticks and 0.02s
        // gives 0 ticks.
        int fixedTicks = (int) Math.round(fixedDelaySeconds * 20.0);

        if (requireFullHealth) {
            // Health of exactly 20 or more counts as full. Anything lower returns -1 here, before
            // healthMode and maxDelaySeconds are ever read.
            return currentHealth >= 20.0f ? fixedTicks : -1;
        }

        float maxHealth = 20.0f;
        float missingHP = maxHealth - currentHealth;

        // Health above 20 gives a negative missingHP. It is treated like full health, so a
        // negative health delay is never added.
        if (missingHP <= 0) {
            // At full health: apply only the fixed delay (if any)
            return fixedTicks;
        }

        double healthDelay;
        switch (healthMode) {
            case "none":
                healthDelay = 0.0;
                break;
            case "exponential":
                // With missingHP 10, the ratio is 0.5, so the exponential delay is a quarter of
                // maxDelaySeconds. Linear would give half.
                double ratio = missingHP / maxHealth;
                healthDelay = maxDelaySeconds * ratio * ratio;
                break;
            case "linear":
            default:
                // Unknown or misspelled modes land here as well. With 10 HP missing and
                // maxDelaySeconds 10, this is 5s, which is 100 ticks.
                healthDelay = (missingHP / maxHealth) * maxDelaySeconds;
                break;
        }

        // Both parts are rounded separately before they are added, so the total can differ by one
        // tick from rounding the sum.
        int healthTicks = (int) Math.round(healthDelay * 20.0);
        return healthTicks + fixedTicks;
    }

    // ===== Persistence =====

    private static Path configPath() {
        return Path.of("config", "bed-recall-scroll.json");
    }

    private static ScrollConfig load() {
        Path path = configPath();
        if (Files.exists(path)) {
            try {
                String json = Files.readString(path);
                // Fields missing from the JSON keep their initialiser defaults. Gson returns null
                // for empty content, and the exception handler catches the resulting failure on
                // the next line.
                ScrollConfig config = GSON.fromJson(json, ScrollConfig.class);
                LOGGER.info("[BedRecallScroll] Config loaded: healthMode={}, maxDelay={}s, fixedDelay={}s, requireFullHealth={}, sound={}",
                        config.healthMode, config.maxDelaySeconds, config.fixedDelaySeconds, config.requireFullHealth, config.countdownSound);
                return config;
            } catch (Exception e) {
                // A file that cannot be read or parsed falls through to the code below, so the
                // defaults overwrite it on disk.
                LOGGER.warn("[BedRecallScroll] Failed to read config, using defaults: {}", e.getMessage());
            }
        }

        // Use defaults and save them
        ScrollConfig config = new ScrollConfig();
        config.save();
        return config;
    }

    public void save() {
        try {
            Path path = configPath();
            // The config directory may not exist yet on a fresh install.
            Files.createDirectories(path.getParent());
            Files.writeString(path, GSON.toJson(this));
            LOGGER.info("[BedRecallScroll] Config saved to {}", path);
        } catch (IOException e) {
            LOGGER.warn("[BedRecallScroll] Failed to save config: {}", e.getMessage());
        }
    }
}
