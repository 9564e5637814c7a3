// Stand-in for the host class dev.kosmx.playerAnim.core.data.KeyframeAnimation (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.core.data;

import dev.kosmx.playerAnim.api.IPlayable;

/** A loaded animation: its name and length in ticks (no keyframes in the stand-in). */
public final class KeyframeAnimation implements IPlayable {

    private final String name;
    private final int endTick;

    public KeyframeAnimation(String name, int endTick) {
        this.name = name;
        this.endTick = endTick;
    }

    public String getName() {
        return name;
    }

    public int getEndTick() {
        return endTick;
    }

    public AnimationBuilder mutableCopy() {
        return new AnimationBuilder(this);
    }

    /** An editable copy. */
    public static final class AnimationBuilder {
        private final String name;
        private final int endTick;

        AnimationBuilder(KeyframeAnimation from) {
            this.name = from.name;
            this.endTick = from.endTick;
        }

        public KeyframeAnimation build() {
            return new KeyframeAnimation(name, endTick);
        }
    }
}
