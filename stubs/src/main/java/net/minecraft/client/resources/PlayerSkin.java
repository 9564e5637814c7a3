// Stand-in for the host class net.minecraft.client.resources.PlayerSkin (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.resources;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public record PlayerSkin(ResourceLocation texture, @Nullable String textureUrl, @Nullable ResourceLocation capeTexture,
                         @Nullable ResourceLocation elytraTexture, Model model, boolean secure) {

    public enum Model {
        SLIM,
        WIDE
    }
}
