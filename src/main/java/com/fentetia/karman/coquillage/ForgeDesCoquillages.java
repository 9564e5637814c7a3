package com.fentetia.karman.coquillage;

import com.google.common.collect.UnmodifiableIterator;
import com.mojang.serialization.MapCodec;
import com.fentetia.karman.nuage.NuageCompresse;
import com.fentetia.karman.teinture.Teintures;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.block.AnvilBlock;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.common.world.poi.ExtendPoiTypesEvent;

/**
 * La table de forgeron et l'enclume en coquillage, et leur place dans les
 * points d'intérêt des villageois.
 */
public final class ForgeDesCoquillages {

    /** La table de forgeron en coquillage : un bloc simple. */
    public static final class Table extends Block {

        /**
         * simpleCodec builds a codec that only carries the block properties, which is sufficient
         * because Table adds no fields.
         */
        public static final MapCodec<Table> CODEC = simpleCodec(Table::new);

        public Table(BlockBehaviour.Properties propriete) {
            super(propriete);
        }

        @Override
        public MapCodec<Table> codec() {
            return CODEC;
        }
    }

    /** L'enclume en coquillage : une enclume ordinaire. */
    public static final class Enclume extends AnvilBlock {

        /**
         * This codec is typed as Enclume, but AnvilBlock.codec() expects MapCodec<AnvilBlock>.
         */
        public static final MapCodec<Enclume> CODEC = simpleCodec(Enclume::new);

        public Enclume(BlockBehaviour.Properties propriete) {
            super(propriete);
        }

        @Override
        public MapCodec<AnvilBlock> codec() {
            // The raw cast converts the Enclume codec to the type required by the override.
            // Enclume is an AnvilBlock, so the values it produces fit.
            return (MapCodec) CODEC;
        }
    }

    private ForgeDesCoquillages() {
    }

    /**
     * Événement : la table de forgeron en coquillage sert au forgeron d'outils,
     * l'alambic au prêtre, et les têtes des lits de coquillage de foyer.
     */
    public static void metiers(ExtendPoiTypesEvent evenement) {
        // NuageCompresse.ALAMBIC and Teintures.JEUX come from other packages, so those blocks must
        // already be registered when this event fires.
        evenement.addBlockToPoi(PoiTypes.TOOLSMITH, Coquillages.TABLE_FORGERON.get());
        evenement.addBlockToPoi(PoiTypes.CLERIC, NuageCompresse.ALAMBIC.get());
        // Only the head halves are added. A villager home is counted once per bed, so adding both
        // halves would count each bed twice.
        Set<BlockState> lits = new HashSet<>();
        for (Teintures.Jeu jeu : Teintures.JEUX) {
            // The raw UnmodifiableIterator requires the cast to BlockState on the next line. Each
            // state of the bed, including every facing and occupied value, is checked.
            UnmodifiableIterator it = jeu.lit().get().getStateDefinition().getPossibleStates().iterator();
            while (it.hasNext()) {
                BlockState etat = (BlockState) it.next();
                if (etat.getValue(BedBlock.PART) == BedPart.HEAD) {
                    lits.add(etat);
                }
            }
        }
        evenement.addStatesToPoi(PoiTypes.HOME, lits);
    }

    /** Les propriétés de la table : celles d'un bloc de bois. */
    public static BlockBehaviour.Properties table() {
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.COLOR_BROWN)
                .strength(2.5F)
                .sound(SoundType.WOOD);
    }

    /** Les propriétés de l'enclume : résistante, et impossible à pousser. */
    public static BlockBehaviour.Properties enclume() {
        // The blast resistance of 1200 together with PushReaction.BLOCK means pistons cannot move
        // the anvil and explosions barely damage it.
        return BlockBehaviour.Properties.of()
                .mapColor(MapColor.TERRACOTTA_BROWN)
                .strength(5.0F, 1200.0F)
                .sound(SoundType.ANVIL)
                .pushReaction(PushReaction.BLOCK);
    }
}
