// Stand-in for the host class net.minecraft.client.player.Input (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.player;

/** The movement keys held this tick. */
public class Input {

    public float leftImpulse;
    public float forwardImpulse;
    public boolean jumping;
    public boolean shiftKeyDown;
}
