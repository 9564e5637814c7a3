/*
 * Registers two sound events and assembles a SoundType from them for the cloud blocks. type()
 * calls get() on both holders, so it works only once SONS has registered them.
 */
package com.fentetia.karman.nuage;

import com.fentetia.karman.KarmanModule;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.SoundType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Sounds for solid cloud and related blocks, in the fentetia_karman namespace.
 */
public final class NuageSons {
    public static final DeferredRegister<SoundEvent> SONS = DeferredRegister.create(Registries.SOUND_EVENT, "fentetia_karman");
    public static final DeferredHolder<SoundEvent, SoundEvent> REBOND = SONS.register(
        "nuage_solide_rebond",
        () -> SoundEvent.createVariableRangeEvent(KarmanModule.id("nuage_solide_rebond"))
    );
    public static final DeferredHolder<SoundEvent, SoundEvent> PAS = SONS.register(
        "nuage_solide_pas",
        () -> SoundEvent.createVariableRangeEvent(KarmanModule.id("nuage_solide_pas"))
    );

    private NuageSons() {
    }

    public static SoundType type() {
        SoundEvent pas = PAS.get();
        // The arguments are volume 0.80 and pitch 1.15, with the step sound reused for break,
        // step, place and hit, and the bounce sound used for falling.
        return new SoundType(0.80f, 1.15f, pas, pas, pas, pas, REBOND.get());
    }
}
