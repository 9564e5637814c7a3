// Stand-in for the host class net.neoforged.neoforge.common.EffectCures (NeoForge 21.1): only what the mod uses.
package net.neoforged.neoforge.common;

/** The cures the host knows: milk clears every effect, honey clears poison (see LivingEntity.removeEffectsCuredBy). */
public final class EffectCures {
    public static final EffectCure MILK = EffectCure.get("milk");
    public static final EffectCure HONEY = EffectCure.get("honey");

    private EffectCures() {
    }
}
