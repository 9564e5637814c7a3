// Stand-in for the host class dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered.modifier;

import dev.kosmx.playerAnim.core.util.Ease;

/** A cross-fade: its length in ticks and easing. */
public abstract class AbstractFadeModifier {

    protected final int length;
    protected final Ease ease;

    protected AbstractFadeModifier(int length, Ease ease) {
        this.length = length;
        this.ease = ease;
    }

    public int getLength() {
        return length;
    }

    public static AbstractFadeModifier standardFadeIn(int length, Ease ease) {
        // Blends nothing here, unlike playerAnimator, which eases between animations.
        return new AbstractFadeModifier(length, ease) {};
    }
}
