// Stand-in for the host class net.minecraft.client.multiplayer.ClientLevel (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.phys.Vec3;

/** The client's copy of a level; its own clock advances with tickTime(). */
public class ClientLevel extends Level {

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess, DimensionType dimensionType,
                       long seed) {
        super(dimension, registryAccess, dimensionType, true, seed);
    }

    @Override
    public List<AbstractClientPlayer> players() {
        List<AbstractClientPlayer> players = new ArrayList<>();
        for (Player player : super.players()) {
            if (player instanceof AbstractClientPlayer clientPlayer) {
                players.add(clientPlayer);
            }
        }
        return players;
    }

    /** One client tick of the clock. */
    public void tickTime() {
        // Day time always advances here, but the game's client holds it while the daylight cycle
        // rule is off.
        gameTime++;
        dayTime++;
    }

    /** One client tick of the block entities: each runs the client ticker its block hands out. */
    public void tickBlockEntitiesOnClient() {
        tickBlockEntities();
    }

    /**
     * An overworld-like sky: a light blue scaled by daylight (full at noon, dark at night), greyed
     * by rain. The position does not matter (no biomes on the client).
     */
    public Vec3 getSkyColor(Vec3 position, float partialTick) {
        float angle = getTimeOfDay(partialTick);
        float daylight = Math.max(0.0F, Math.min(1.0F, (float) Math.cos(angle * Math.PI * 2.0) * 2.0F + 0.5F));
        float r = 0.47F * daylight;
        float g = 0.65F * daylight;
        float b = 1.0F * daylight;
        float rain = getRainLevel(partialTick);
        if (rain > 0.0F) {
            float grey = (r * 0.3F + g * 0.59F + b * 0.11F) * 0.6F;
            float keep = 1.0F - rain * 0.75F;
            r = r * keep + grey * (1.0F - keep);
            g = g * keep + grey * (1.0F - keep);
            b = b * keep + grey * (1.0F - keep);
        }
        return new Vec3(r, g, b);
    }
}
