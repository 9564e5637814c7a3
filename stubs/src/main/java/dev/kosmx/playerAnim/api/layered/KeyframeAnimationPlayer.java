// Stand-in for the host class dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;

/** Plays a keyframe animation from tick 0 to its end tick. */
public class KeyframeAnimationPlayer implements IAnimation {

    private final KeyframeAnimation data;
    private int tick;

    public KeyframeAnimationPlayer(KeyframeAnimation data) {
        this.data = data;
    }

    public KeyframeAnimation getData() {
        return data;
    }

    @Override
    public boolean isActive() {
        // Never loops, unlike playerAnimator with infinite animations.
        return tick <= data.getEndTick();
    }

    @Override
    public void tick() {
        if (isActive()) {
            tick++;
        }
    }
}
