// Stand-in for the host interface net.minecraft.world.entity.ai.control.Control (Minecraft 1.21.1): only what the mod uses.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;

/** Shared helper of the mob controls. */
public interface Control {
    /** Turns from one angle toward another by at most maxStep degrees. */
    default float rotateTowards(float from, float to, float maxStep) {
        float delta = Mth.wrapDegrees(to - from);
        float step = Math.max(-maxStep, Math.min(maxStep, delta));
        return from + step;
    }
}
