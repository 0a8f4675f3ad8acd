package com.eldeza.capturepoint.client;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Хранит анимированный прогресс для каждой точки на клиенте.
 * lerp к целевому значению каждый тик — даёт плавное наполнение шкалы.
 */
public class HudAnimState {
    private static final Map<String, Float> animProgress = new HashMap<>();

    public static void tick(String id, float target) {
        // A new id starts at its target, so the bar does not refill from zero on the first sync.
        float current = animProgress.getOrDefault(id, target);
        // Each tick closes 15% of the gap. Going from 0 to 1 gives 0.15, then 0.2775.
        animProgress.put(id, current + (target - current) * 0.15f);
    }

    public static float get(String id) {
        // An id that has not been ticked reads as an empty bar.
        return animProgress.getOrDefault(id, 0f);
    }

    public static void remove(String id) {
        animProgress.remove(id);
    }

    public static Set<String> getIds() {
        return animProgress.keySet();
    }
}
