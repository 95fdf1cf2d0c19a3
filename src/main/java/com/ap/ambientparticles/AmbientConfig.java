package com.ap.ambientparticles;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** config/ambientparticles.json 설정 파일. 처음 실행 시 자동 생성된다. */
public class AmbientConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir()
            .resolve("ambientparticles.json");

    /**
     * Declared after GSON and PATH on purpose: static fields initialise in source order, so load()
     * running here would see a null PATH if this line moved above them. Loading also writes the
     * file during class initialisation.
     */
    public static AmbientConfig INSTANCE = load();

    /** 반딧불이 — 기본 활성. */
    public boolean fireflies = true;
    /** 포자 — 기본 활성. */
    public boolean spores = true;
    /** 썩은 나무 안개 — 기본 활성. */
    public boolean deadwoodMist = true;
    /** 달빛 먼지 — 기본 활성. */
    public boolean moonMotes = true;
    /** 낙엽 흩날림 — 기본 활성. */
    public boolean leafDrift = true;
    /** 물가 반짝임 — 기본 활성. */
    public boolean waterSparks = true;
    /** 꽃가루 빛 — 기본 활성. */
    public boolean pollenGlow = true;
    /** 얼음 결정 — 기본 활성. */
    public boolean frostSparks = true;
    /** 잔불 — 기본 활성. */
    public boolean emberMotes = true;
    /** 오로라 광점 — 기본 활성. */
    public boolean auroraMotes = true;
    /** 전체 밀도 배율. */
    public double density = 1.5;

    // === 반딧불이 전용 옵션 ===
    /** 야간에만 나타남. */
    public boolean firefliesNightOnly = true;
    /** 밤 보너스 값. */
    public double nightFireflyBoost = 2.5;
    /** 원거리 반딧불이 배율. 기본 0.8. */
    public double fireflyFarScale = 0.8;
    /** 반딧불이 크기 배율. */
    public double fireflySizeScale = 1.0;
    /** 발광 강도 배율; 1 = 기본 밝기. */
    public double fireflyGlow = 1.0;

    public static AmbientConfig load() {
        AmbientConfig config = new AmbientConfig();
        try {
            if (Files.exists(PATH)) {
                try (Reader reader = Files.newBufferedReader(PATH)) {
                    // 원시 JSON을 함께 유지해, "파일에 없는 항목만" 기본값으로
                    // 채우고 사용자가 명시한 값(false 포함)은 덮어쓰지 않는다.
                    JsonObject raw = JsonParser.parseReader(reader).getAsJsonObject();
                    // A root that is not a JSON object makes getAsJsonObject throw; the
                    // RuntimeException catch then leaves every field at its default.
                    AmbientConfig parsed = GSON.fromJson(raw, AmbientConfig.class);
                    if (parsed != null) config = parsed;

                    // Only keys absent from the file are reset to defaults here; an explicit value
                    // in the file, including false, is kept.
                    if (!raw.has("moonMotes")) config.moonMotes = true;
                    if (!raw.has("leafDrift")) config.leafDrift = true;
                    if (!raw.has("waterSparks")) config.waterSparks = true;
                    if (!raw.has("pollenGlow")) config.pollenGlow = true;
                    if (!raw.has("frostSparks")) config.frostSparks = true;
                    if (!raw.has("emberMotes")) config.emberMotes = true;
                    if (!raw.has("auroraMotes")) config.auroraMotes = true;
                    if (!raw.has("fireflyFarScale")) config.fireflyFarScale = 0.8;
                    if (!raw.has("fireflySizeScale")) config.fireflySizeScale = 1.0;
                    if (!raw.has("fireflyGlow")) config.fireflyGlow = 1.0;
                }
            }
        } catch (IOException | RuntimeException ignored) {
            // 파일/파싱 오류 시 기본값 사용
            return config; // The user's file is left as it is, so a fix to it loses no edited value.
        }
        // Runs only when the file was read or is absent, so missing keys are written back in
        // pretty-printed form.
        config.save(); // 설정 파일이 항상 존재하도록 보장.
        return config;
    }

    // 마지막으로 확인한 설정 파일의 수정 시각.
    private static long lastCheckedModified = 0;

    /**
     * 설정 파일(config/ambientparticles.json)의 수정 시각이 바뀌었으면 다시 불러와 {@link #INSTANCE}를
     * 교체한다. 파일이 없거나 I/O 오류가 나면 아무 일도 하지 않는다(현재 설정 유지).
     */
    public static void reloadIfChanged() {
        try {
            // With no file, lastCheckedModified is left untouched, so the next change after the
            // file reappears still triggers a reload.
            if (!Files.exists(PATH)) return;
            long modified = Files.getLastModifiedTime(PATH).toMillis();
            // lastCheckedModified starts at 0, so the first call with an existing file always
            // reloads.
            if (modified == lastCheckedModified) return;
            INSTANCE = load();
            // load()→save()가 파일을 다시 썼으므로 수정 시각을 다시 읽는다 —
            // 그래야 같은 변경으로 다시 불러오지 않는다.
            lastCheckedModified = Files.exists(PATH) ? Files.getLastModifiedTime(PATH).toMillis() : modified;
        } catch (Throwable ignored) {
            // 오류 시 현재 설정 유지
        }
    }

    /**
     * Writes every public field. Only IOException is swallowed, so the in-memory settings stay in
     * effect when writing fails.
     */
    public void save() {
        try {
            Files.createDirectories(PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException ignored) {
            // 저장 실패는 치명적이지 않음
        }
    }
}
