// Stand-in for the host class net.minecraft.world.entity.player.Abilities (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.player;

/** What a player may do: invulnerable, flying, may fly, instant build (creative), may build. */
public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public float getFlyingSpeed() {
        return flyingSpeed;
    }
}
