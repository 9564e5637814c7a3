// Stand-in for the host class net.minecraft.client.player.AbstractClientPlayer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it: with a skin and the elytra/wing pose kept between frames. */
public abstract class AbstractClientPlayer extends Player {

    public float elytraRotZ;
    private PlayerSkin skin;

    public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.ZERO, 0.0F, profile);
    }

    /** The skin set by the host, else the default skin of the player's UUID. */
    public PlayerSkin getSkin() {
        return skin != null ? skin : DefaultPlayerSkin.get(getUUID());
    }
}
