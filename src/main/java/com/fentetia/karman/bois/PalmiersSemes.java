package com.fentetia.karman.bois;

import com.mojang.serialization.Codec;

import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * Marques « déjà fait » posées sur les chunks : flore semée, hameau posé, réseau de nuages tracé,
 * palmiers répartis.
 */
public final class PalmiersSemes {

    /**
     * Attachment types under the "fentetia_karman" namespace; the holders resolve only once this
     * register is attached to the mod event bus.
     */
    public static final DeferredRegister<AttachmentType<?>> TYPES =
            DeferredRegister.create(NeoForgeRegistries.Keys.ATTACHMENT_TYPES, "fentetia_karman");

    /** Flore des nuées semée dans ce chunk. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> FLORE =
            TYPES.register("flore", PalmiersSemes::marque);

    /** Hameau posé (ou tenté) dans ce chunk. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> HAMEAU =
            TYPES.register("hameau", PalmiersSemes::marque);

    /** Réseau de nuages tracé dans ce chunk. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> RESEAU =
            TYPES.register("reseau", PalmiersSemes::marque);

    /** Palmiers des nues répartis dans ce chunk. */
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Boolean>> PHYLLOTAXIE =
            TYPES.register("phyllotaxie", PalmiersSemes::marque);

    /**
     * Holds only static registrations and is never instantiated.
     */
    private PalmiersSemes() {}

    /**
     * An unmarked chunk reads false. The mark is saved with the chunk, so a marked chunk stays
     * marked after a reload and its work is never done twice.
     */
    private static AttachmentType<Boolean> marque() {
        // Each call builds a separate type, so the four marks never share a value. A chunk marked
        // for one task stays unmarked for the others.
        return AttachmentType.builder(() -> false).serialize(Codec.BOOL).build();
    }
}
