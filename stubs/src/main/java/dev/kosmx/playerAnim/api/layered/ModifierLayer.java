// Stand-in for the host class dev.kosmx.playerAnim.api.layered.ModifierLayer (playerAnimator): only what the mod uses.
package dev.kosmx.playerAnim.api.layered;

import dev.kosmx.playerAnim.api.layered.modifier.AbstractFadeModifier;

import javax.annotation.Nullable;

/** A layer holding one animation, which can be swapped with a fade. */
public class ModifierLayer<T extends IAnimation> implements IAnimation {

    @Nullable private T animation;
    @Nullable private AbstractFadeModifier fade;
    private int fadeTicks;

    public ModifierLayer() {}

    @Nullable
    public T getAnimation() {
        return animation;
    }

    /** Swaps in a new animation (null to stop) behind a fade. */
    public void replaceAnimationWithFade(AbstractFadeModifier fadeModifier, @Nullable T newAnimation) {
        this.fade = fadeModifier;
        // Fades even from no animation, unlike playerAnimator, which fades only from an active
        // one.
        this.fadeTicks = fadeModifier.getLength();
        this.animation = newAnimation;
    }

    @Override
    public boolean isActive() {
        return fadeTicks > 0 || (animation != null && animation.isActive());
    }

    @Override
    public void tick() {
        if (fadeTicks > 0) {
            fadeTicks--;
        }
        if (animation != null) {
            animation.tick();
        }
    }
}
