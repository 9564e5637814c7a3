package com.fentetia.karman.verre;

import com.fentetia.karman.KarmanModule;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Effets de statut propres aux <em>Nuees</em>. Portance, Condensat et Orage
 * sont benefiques ; Breche d'Ecaille accompagne le Venin.
 */
public final class EffetsDeNuee
{
    /**
     * Holder for static registry entries only; it is never instantiated.
     */
    private EffetsDeNuee() {}

    /**
     * Every effect below is registered under the "fentetia_karman" namespace, so the ids become
     * fentetia_karman:portance and so on.
     */
    public static final DeferredRegister<MobEffect> EFFETS =
            DeferredRegister.create(Registries.MOB_EFFECT, "fentetia_karman");

    /**
     * These three effects change no attributes themselves; the int is the particle colour as
     * 0xRRGGBB.
     */
    public static final DeferredHolder<MobEffect, MobEffect> PORTANCE = EFFETS.register("portance",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xF3E2B0) {});

    public static final DeferredHolder<MobEffect, MobEffect> CONDENSAT = EFFETS.register("condensat",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x7EC8E3) {});

    public static final DeferredHolder<MobEffect, MobEffect> ORAGE = EFFETS.register("orage_cinetique",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xE2B23A) {});

    /** Reduit l'armure totale de moitie. */
    public static final DeferredHolder<MobEffect, MobEffect> BRECHE = EFFETS.register("breche_d_ecaille",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x4A2A68) {}
                    .addAttributeModifier(Attributes.ARMOR,
                            KarmanModule.id("breche_d_ecaille"), -0.5,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
}
