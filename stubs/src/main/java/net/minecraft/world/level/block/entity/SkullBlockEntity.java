// Stand-in for the host class net.minecraft.world.level.block.entity.SkullBlockEntity (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.level.block.entity;

import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import com.mojang.authlib.GameProfile;

/** Only the profile lookup of player heads. */
public final class SkullBlockEntity {

    private SkullBlockEntity() {
    }

    /** Looks a profile up by id; the stand-in is offline (no profile service), so none is found. */
    public static CompletableFuture<Optional<GameProfile>> fetchGameProfile(UUID id) {
        return CompletableFuture.completedFuture(Optional.empty());
    }
}
