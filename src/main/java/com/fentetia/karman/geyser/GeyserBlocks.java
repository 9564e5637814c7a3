/*
 * Registers the geyser's content under the "fentetia_karman" namespace: two blocks, an epic-rarity
 * item for each, and one block entity type bound to the nozzle. Both blocks are built from the
 * same rock properties, and only the nozzle adds light driven by its activity state.
 */
package com.fentetia.karman.geyser;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Les blocs, objets et entités de bloc du geyser. */
public final class GeyserBlocks {
    /* Bien plus dure que l'obsidienne, et insensible aux explosions. */
    private static final float DURETE = 1400.0F;
    /**
     * This explosion resistance keeps explosions from breaking the rock.
     */
    private static final float RESISTANCE = 3_600_000.0F;

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("fentetia_karman");
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("fentetia_karman");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "fentetia_karman");

    /** La roche de la buse. */
    public static final DeferredBlock<Block> GEYSERITE = BLOCKS.register(
            "geyserite",
            () -> new Block(roche()));

    /**
     * Light follows the state: 0 while dormant, 7 while simmering, and 15 during an eruption.
     */
    public static final DeferredBlock<CoeurDuGeyserBlock> COEUR = BLOCKS.register(
            "coeur_du_geyser",
            () -> new CoeurDuGeyserBlock(roche()
                    .lightLevel(etat -> etat.getValue(CoeurDuGeyserBlock.ACTIVITE).lumiere())));

    public static final DeferredItem<BlockItem> GEYSERITE_ITEM = ITEMS.registerSimpleBlockItem(
            GEYSERITE, new Item.Properties().rarity(Rarity.EPIC));

    public static final DeferredItem<BlockItem> COEUR_ITEM = ITEMS.registerSimpleBlockItem(
            COEUR, new Item.Properties().rarity(Rarity.EPIC));

    /**
     * COEUR.get() runs inside the supplier, when block entity types are registered, which happens
     * after blocks. The null passed to build means there is no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CoeurDuGeyserBlockEntity>> COEUR_BE =
            BLOCK_ENTITIES.register(
                    "coeur_du_geyser",
                    () -> BlockEntityType.Builder.of(CoeurDuGeyserBlockEntity::new, COEUR.get()).build(null));

    private GeyserBlocks() {
    }

    private static BlockBehaviour.Properties roche() {
        // Each call returns a new Properties object, so the nozzle's lightLevel does not leak into
        // the geyserite. Pistons cannot move either block, no mob spawns on them, and with
        // noLootTable they drop nothing even with the right tool.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.TERRACOTTA_WHITE)
                .instrument(NoteBlockInstrument.BASEDRUM)
                .requiresCorrectToolForDrops()
                .strength(DURETE, RESISTANCE)
                .sound(SoundType.CALCITE)
                .pushReaction(PushReaction.BLOCK)
                .isValidSpawn((etat, lecteur, position, type) -> Blocks.never(etat, lecteur, position, type))
                .noLootTable();
    }
}
