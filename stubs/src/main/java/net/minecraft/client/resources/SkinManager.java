// Stand-in for the host class net.minecraft.client.resources.SkinManager (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;

/** No skin server: a profile's skin is the default skin of its UUID. */
public class SkinManager {

    public PlayerSkin getInsecureSkin(GameProfile profile) {
        return DefaultPlayerSkin.get(profile.getId());
    }
}
