package com.ap.ambientparticles;

import com.ap.ambientparticles.particle.ModParticles;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AmbientParticles의 메인 진입점.
 */
public class AmbientParticles implements ModInitializer {

    public static final String MOD_ID = "ambientparticles";

    public static final Logger LOGGER = LoggerFactory.getLogger("Ambient Whispers");

    @Override
    public void onInitialize() {
        ModParticles.register();
        LOGGER.info("[AmbientWhispers] 분위기 파티클 타입 등록 완료 (10종)");
        // 빌드 지문(진단): 실제 로드된 JAR의 파일명 + 마지막 수정 시각을 로그에 남겨
        // "폴더의 파일"이 아니라 "게임이 실제로 로드한 JAR"의 버전을 확인할 수 있다.
        LOGGER.info("[AmbientWhispers] 로드된 JAR: {} (빌드 {})", jarName(), jarBuildTime());
    }

    /** 이 클래스를 담은 JAR 경로 (개발 환경이나 폴더 배치, 오류 시 null). */
    private static java.nio.file.Path jarPath() {
        try {
            java.security.CodeSource src = AmbientParticles.class.getProtectionDomain().getCodeSource();
            if (src == null || src.getLocation() == null) return null;
            // toURI can throw URISyntaxException; the Throwable catch turns that into null.
            java.nio.file.Path p = java.nio.file.Paths.get(src.getLocation().toURI());
            // A classes directory is not a regular file, so a directory layout yields null here.
            return java.nio.file.Files.isRegularFile(p) ? p : null;
        } catch (Throwable t) {
            return null;
        }
    }

    private static String jarName() {
        java.nio.file.Path p = jarPath();
        return p == null ? "unknown" : p.getFileName().toString();
    }

    private static String jarBuildTime() {
        java.nio.file.Path p = jarPath();
        // "dev" marks the no-JAR case, while jarName reports "unknown" for the same case.
        if (p == null) return "dev";
        try {
            // The time is formatted in the system default zone with the pattern yyyy-MM-dd
            // HH:mm:ss.
            return java.nio.file.Files.getLastModifiedTime(p).toInstant()
                    .atZone(java.time.ZoneId.systemDefault())
                    .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        } catch (Throwable t) {
            return "unknown";
        }
    }
}
