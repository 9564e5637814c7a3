package com.fentetia.karman.bois;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.nuage.NuageFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J27-J28: saplings set on a solid-cloud floor far out in the overworld, grown with bone meal. */
class ArbresDesNuesTest {
    private static final int Y = 150;

    @BeforeAll
    static void demarrer() {
        Hote.serveur();
    }

    /** A 21x21 solid-cloud floor around sol; the sapling is set on its centre as a player does. */
    private static BlockPos planter(ServerLevel monde, BlockPos sol, Item pousse) {
        for (int dx = -10; dx <= 10; dx++) {
            // Flag 2 lays the floor without neighbour updates.
            for (int dz = -10; dz <= 10; dz++) monde.setBlock(sol.offset(dx, 0, dz), NuageFluids.SOLIDE.get().defaultBlockState(), 2);
        }
        utiliser(monde, new ItemStack(pousse), sol);
        return sol.above();
    }

    private static void utiliser(ServerLevel monde, ItemStack objet, BlockPos pos) {
        ServerPlayer joueur = Hote.joueur();
        joueur.setItemInHand(InteractionHand.MAIN_HAND, objet);
        joueur.gameMode.useItemOn(joueur, monde, objet, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
    }

    private static int compter(BlockPos autour, Block bloc, int rayon, int haut) {
        int n = 0;
        // The box spans one block below to haut above, and rayon blocks out each side. It includes
        // the floor level under the sapling.
        for (BlockPos pos : BlockPos.betweenClosed(autour.offset(-rayon, -1, -rayon), autour.offset(rayon, haut, rayon))) {
            if (Hote.monde().getBlockState(pos).is(bloc)) n++;
        }
        return n;
    }

    @Test
    void j27_palmier() {
        BlockPos pousse = planter(Hote.monde(), new BlockPos(7000, Y, -7000), BoisDesNues.POUSSE_OBJET.get());
        assertTrue(Hote.monde().getBlockState(pousse).is(BoisDesNues.POUSSE.get()));
        utiliser(Hote.monde(), new ItemStack(Items.BONE_MEAL), pousse);
        // A leaning trunk of 7 or 8 logs from the sapling's place, and its crown.
        assertTrue(Hote.monde().getBlockState(pousse).is(BoisDesNues.BUCHE.get()));
        int buches = compter(pousse, BoisDesNues.BUCHE.get(), 4, 10);
        assertTrue(buches >= 7, "trunk of " + buches);
        assertTrue(compter(pousse, BoisDesNues.FEUILLES.get(), 6, 12) > 8, "crown");

        // In the Mer, the catch-up of a chunk not yet marked erases a palm grown off the sites, and its roots.
        // Above the Mer's clouds; the player stands five chunks south-east, so that chunk comes first in the pass.
        ServerLevel mer = Hote.mer();
        // This gives the player a block to stand on at 600 in the Mer.
        mer.setBlock(new BlockPos(9080, 600, 9080), NuageFluids.SOLIDE.get().defaultBlockState(), 2);
        Hote.joueur().teleportTo(mer, 9080.5, 601, 9080.5, 0.0F, 0.0F);
        BlockPos horsSite;
        LevelChunk chunk;
        try {
            horsSite = planter(mer, new BlockPos(9000, 600, 9000), BoisDesNues.POUSSE_OBJET.get());
            utiliser(mer, new ItemStack(Items.BONE_MEAL), horsSite);
            assertTrue(mer.getBlockState(horsSite).is(BoisDesNues.BUCHE.get()));
            chunk = mer.getChunkAt(horsSite);
            // Loading the 3x3 chunks around the palm's chunk lets the catch-up pass handle it.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) mer.getChunk(chunk.getPos().x + dx, chunk.getPos().z + dz);
            }
            // The loop polls the chunk's flag once a second for up to 100 ticks and stops as soon
            // as it is set.
            for (int i = 0; i < 5 && !chunk.getData(PalmiersSemes.PHYLLOTAXIE.get()); i++) Hote.ticks(20);
        } finally {
            BlockPos spawn = Hote.monde().getSharedSpawnPos();
            Hote.joueur().teleportTo(Hote.monde(), spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        }
        assertTrue(chunk.getData(PalmiersSemes.PHYLLOTAXIE.get()));
        assertTrue(mer.getBlockState(horsSite).isAir(), "trunk erased");
        assertTrue(mer.getBlockState(horsSite.below()).isAir(), "its root too");
    }

    @Test
    void j28_saule() {
        BlockPos pousse = planter(Hote.monde(), new BlockPos(7100, Y, -7000), BoisDeSaule.POUSSE_OBJET.get());
        assertTrue(Hote.monde().getBlockState(pousse).is(BoisDeSaule.POUSSE.get()));
        // Bone meal succeeds 45 % of the time; one item is spent per use.
        int essais = 0;
        // The loop stops after 40 tries. At a 45 % success rate, 40 straight failures has a chance
        // of 0.55^40, about 4e-11.
        while (Hote.monde().getBlockState(pousse).is(BoisDeSaule.POUSSE.get()) && essais < 40) {
            utiliser(Hote.monde(), new ItemStack(Items.BONE_MEAL), pousse);
            essais++;
        }
        assertTrue(Hote.monde().getBlockState(pousse).is(BoisDeSaule.BUCHE.get()), "grew after " + essais);
        assertTrue(compter(pousse, BoisDeSaule.FEUILLES.get(), 5, 10) > 20, "canopy");
        assertTrue(compter(pousse, BoisDeSaule.RIDEAU.get(), 6, 10) > 0, "curtains");
        // No sapling is left within one block once the tree has grown.
        assertEquals(0, compter(pousse, BoisDeSaule.POUSSE.get(), 1, 1));
    }
}
