/*
 * Registers the geyser's structure type and piece type under one namespace. GeyserStructure.type()
 * and both GeyserPiece constructors read these holders back, which ties the structure, its codec
 * and its saved pieces together.
 */
package com.fentetia.karman.geyser;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Type de structure et type de pièce du geyser.
 */
public final class GeyserStructures {

    public static final DeferredRegister<StructureType<?>> TYPES =
            DeferredRegister.create(Registries.STRUCTURE_TYPE, "fentetia_karman");

    public static final DeferredRegister<StructurePieceType> PIECES =
            DeferredRegister.create(Registries.STRUCTURE_PIECE, "fentetia_karman");

    /**
     * The outer lambda is the supplier; the inner lambda is the StructureType itself, which only
     * returns the structure's codec.
     */
    public static final DeferredHolder<StructureType<?>, StructureType<GeyserStructure>> GEYSER =
            TYPES.register("geyser", () -> () -> GeyserStructure.CODEC);

    /**
     * A piece loaded from a save is rebuilt from its tag alone, through the constructor that reads
     * "centre".
     */
    public static final DeferredHolder<StructurePieceType, StructurePieceType> PIECE =
            PIECES.register("geyser", () -> (StructurePieceType.ContextlessType) GeyserPiece::new);

    private GeyserStructures() {
    }
}
