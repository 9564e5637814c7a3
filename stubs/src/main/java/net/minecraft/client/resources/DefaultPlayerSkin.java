// Stand-in for the host class net.minecraft.client.resources.DefaultPlayerSkin (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

/** The 18 default skins (9 names, slim then wide); a UUID always maps to the same one. */
public class DefaultPlayerSkin {

    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};
    private static final PlayerSkin[] SKINS = new PlayerSkin[NAMES.length * 2];

    static {
        for (int i = 0; i < SKINS.length; i++) {
            boolean slim = i < NAMES.length;
            ResourceLocation texture = ResourceLocation.withDefaultNamespace(
                    "textures/entity/player/" + (slim ? "slim" : "wide") + "/" + NAMES[i % NAMES.length] + ".png");
            SKINS[i] = new PlayerSkin(texture, null, null, null, slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE, true);
        }
    }

    public static PlayerSkin get(UUID id) {
        return SKINS[Math.floorMod(id.hashCode(), SKINS.length)];
    }
}
