// Stand-in for the host class dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.api.IPlayable;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

/**
 * Animations by id, read on first request from the class path at
 * assets/<namespace>/player_animation/<path>.json (its "emote.endTick" gives the length).
 */
public final class PlayerAnimationRegistry {

    private static final Map<ResourceLocation, Optional<KeyframeAnimation>> ANIMATIONS = new ConcurrentHashMap<>();

    private PlayerAnimationRegistry() {}

    @Nullable
    public static IPlayable getAnimation(ResourceLocation id) {
        return ANIMATIONS.computeIfAbsent(id, PlayerAnimationRegistry::load).orElse(null);
    }

    private static Optional<KeyframeAnimation> load(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/player_animation/" + id.getPath() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return Optional.empty();
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            int endTick = 0;
            if (json.has("emote") && json.getAsJsonObject("emote").has("endTick")) {
                endTick = json.getAsJsonObject("emote").get("endTick").getAsInt();
            }
            // This stub keeps only the length from "emote.endTick" and no keyframes, whereas
            // playerAnimator parses the whole animation file into a playable keyframe animation.
            return Optional.of(new KeyframeAnimation(id.toString(), endTick));
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + path, e);
        }
    }
}
