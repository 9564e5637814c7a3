// Stand-in for the host class net.minecraft.client.player.LocalPlayer (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

/** The player this client controls: reads its Input each tick. */
public class LocalPlayer extends AbstractClientPlayer {

    public Input input = new Input();
    private boolean jumpHeldLastTick;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    /** This client drives its own player: its movement runs here, not on the server. */
    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    @Override
    public boolean isControlledByLocalInstance() {
        return true;
    }

    /**
     * Jump key handling as the game does it: a second press within 7 ticks of the first toggles
     * creative flight when the player may fly (jumpTriggerTime counts down the window); then the
     * living-entity step runs with the key state.
     */
    @Override
    public void aiStep() {
        if (jumpTriggerTime > 0) {
            --jumpTriggerTime;
        }
        boolean pressed = input.jumping && !jumpHeldLastTick;
        jumpHeldLastTick = input.jumping;
        if (pressed && getAbilities().mayfly) {
            if (jumpTriggerTime == 0) {
                jumpTriggerTime = 7;
            } else if (!isSwimming()) {
                // The toggle only flips the flag, but the game's client also sends the new
                // abilities to the server.
                getAbilities().flying = !getAbilities().flying;
                jumpTriggerTime = 0;
            }
        }
        setJumping(input.jumping);
        setShiftKeyDown(input.shiftKeyDown);
        xxa = input.leftImpulse;
        zza = input.forwardImpulse;
        super.aiStep();
    }
}
