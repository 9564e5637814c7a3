/*
 * Checks what the booted host's Mer level produces as its chunks are generated and loaded: cloud
 * storeys past the land's shore, meadow soil over stone strata, a hamlet with its bell and
 * habitants, the portal room and its once-per-world eye stripping, and a chunk saved empty that is
 * filled only once. Each test derives its spots from the level's seed through GeysersDuMonde,
 * ReseauDeNuages and VillageDesNues. It then forces the chunks it reads with getChunk and scans
 * whole columns with hauteurs or reads single block states. Tests run in method-name order, so j24
 * puts the room back to empty frames and no portal before j25 looks for it again through salle.
 */
package com.fentetia.karman.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.bois.PalmiersSemes;
import com.fentetia.karman.habitant.HabitantDesNues;
import com.fentetia.karman.nuage.NuageFluids;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Test;

/** J21-J26: the Mer's chunks as its generator and ChunkEvent.Load make them (seed of the booted host). */
@TestMethodOrder(MethodOrderer.MethodName.class)
class GenerationDeLaMerTest {

    private static ServerLevel mer() {
        return Hote.mer();
    }

    /**
     * Rebuilt on every call from the Mer's registries and dimension type; every seed-based search
     * below takes it together with the level's seed.
     */
    private static GeysersDuMonde geysers() {
        return GeysersDuMonde.de(mer().registryAccess(), mer().dimensionType());
    }

    private static ReseauDeNuages.TerreReperee terre() {
        // orElseThrow fails the calling test when the seed yields no land; j21, j23 and salle read
        // its centre x/z, and j21 also reads its cloud landings.
        return ReseauDeNuages.reperer(mer().getSeed(), geysers()).orElseThrow();
    }

    /** Heights of the column holding one of the blocks. */
    private static List<Integer> hauteurs(ServerLevel niveau, int x, int z, net.minecraft.world.level.block.Block... blocs) {
        // Walks every y from the minimum build height up to, but not including, the maximum, so
        // the list comes out in ascending order; a y is added once for each matching block
        // argument, so passing a block twice repeats that y.
        List<Integer> ys = new java.util.ArrayList<>();
        for (int y = niveau.getMinBuildHeight(); y < niveau.getMaxBuildHeight(); y++) {
            BlockState etat = niveau.getBlockState(new BlockPos(x, y, z));
            for (var bloc : blocs) if (etat.is(bloc)) ys.add(y);
        }
        return ys;
    }

    /**
     * Also called directly from j25 to put the player back in the overworld before it checks that
     * the advancement is not yet done.
     */
    @AfterAll
    static void rentrer() {
        ServerPlayer joueur = Hote.joueur();
        BlockPos spawn = Hote.monde().getSharedSpawnPos();
        joueur.teleportTo(Hote.monde(), spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
    }

    @Test
    void j21_reseauDeNuages() {
        // Past the land's shore on each of its four cloud landings: the cloud of that storey.
        boolean[] etages = new boolean[4];
        // Each landing can set several storeys, and a storey stays set once any landing's column
        // shows cloud in its band.
        for (ReseauDeNuages.NuageRepere palier : terre().nuages()) {
            // Halfway between the shore and the landing's radius along x, e.g. rivage 40 and rayon
            // 100 give palier.x() + 70; z stays on the landing's own z.
            int x = palier.x() + (palier.rivage() + palier.rayon()) / 2, z = palier.z();
            // >> 4 turns block coordinates into chunk coordinates and rounds toward negative
            // infinity, so block -1 falls in chunk -1 and not chunk 0.
            LevelChunk chunk = mer().getChunk(x >> 4, z >> 4);
            // Both the FLORE and the HAMEAU data flags must be true on the loaded chunk.
            assertTrue(chunk.getData(PalmiersSemes.FLORE.get()) && chunk.getData(PalmiersSemes.HAMEAU.get()));
            for (int y : hauteurs(mer(), x, z, NuageFluids.BLOC.get())) {
                // Storeys are 144 blocks tall and start at y 64: y 208 gives (208 - 64) / 144 = 1,
                // and y 640 gives 4, which is out of range.
                int etage = (y - 64) / 144;
                // The y >= 64 test is needed because integer division truncates toward zero: y 0
                // gives -64 / 144 = 0 and would otherwise mark storey 0.
                if (y >= 64 && etage < 4) etages[etage] = true;
            }
        }
        for (int etage = 0; etage < 4; etage++) assertTrue(etages[etage], "cloud at storey y " + (64 + 144 * etage));
        // An island cell (the one a hamlet stands on) is solid cloud over cloud.
        BlockPos hameau = VillageDesNues.plusProche(mer().getSeed(), geysers(), terre().x(), terre().z()).orElseThrow();
        // Forces the hamlet's chunk before its column is scanned.
        mer().getChunk(hameau);
        assertFalse(hauteurs(mer(), hameau.getX(), hameau.getZ(), NuageFluids.SOLIDE.get()).isEmpty());
        assertFalse(hauteurs(mer(), hameau.getX(), hameau.getZ(), NuageFluids.BLOC.get()).isEmpty());
    }

    @Test
    void j22_solDesNues() {
        // prairie is the surface block itself: it must be grass or moss, with dirt two blocks
        // below it.
        BlockPos prairie = ReseauDeNuages.prairie(mer().getSeed(), geysers()).orElseThrow();
        mer().getChunk(prairie);
        BlockState dessus = mer().getBlockState(prairie);
        assertTrue(dessus.is(Blocks.GRASS_BLOCK) || dessus.is(Blocks.MOSS_BLOCK), "surface " + dessus);
        assertTrue(mer().getBlockState(prairie.below(2)).is(Blocks.DIRT));
        // Stone strata under the soil, deepslate at the bottom of the land.
        assertTrue(hauteurs(mer(), prairie.getX(), prairie.getZ(), Blocks.STONE).size() > 50);
        // At least one deepslate block anywhere in the column is enough.
        assertFalse(hauteurs(mer(), prairie.getX(), prairie.getZ(), Blocks.DEEPSLATE).isEmpty());
    }

    @Test
    void j23_hameau() {
        // The same hamlet as in j21: the one nearest the land's centre.
        BlockPos place = VillageDesNues.plusProche(mer().getSeed(), geysers(), terre().x(), terre().z()).orElseThrow();
        // Loads the 5x5 chunks around the square's chunk so its houses and habitants are present
        // before the block and entity checks.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) mer().getChunk((place.getX() >> 4) + dx, (place.getZ() >> 4) + dz);
        }
        assertTrue(mer().getBlockState(place).is(Blocks.BELL), "bell on the square");
        assertTrue(mer().getBlockState(place.below()).is(NuageFluids.CHEMIN.get()));
        // AABB(place) is the single block; inflate(40, 16, 40) widens it to 81 x 33 x 81 blocks.
        List<HabitantDesNues> habitants = mer().getEntitiesOfClass(HabitantDesNues.class, new AABB(place).inflate(40, 16, 40));
        assertFalse(habitants.isEmpty(), "habitants in their houses");
        for (HabitantDesNues habitant : habitants) {
            // Every habitant found must have a non-air block under its feet.
            assertFalse(mer().getBlockState(habitant.blockPosition().below()).isAir(), "standing on a floor");
        }
    }

    /** The portal room: ring 1 around the land's centre chunk, in the order the site search tries. */
    private static BlockPos salle() {
        // The land centre's chunk; only its eight neighbours are searched, and the centre chunk
        // itself is skipped.
        int cx = terre().x() >> 4, cz = terre().z() >> 4;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (dx == 0 && dz == 0) continue;
                LevelChunk chunk = mer().getChunk(cx + dx, cz + dz);
                // From y 400 upward, each layer is swept x then z, so the frame returned is the
                // lowest one, and within that layer the one with the smallest x and then the
                // smallest z.
                for (int y = 400; y < mer().getMaxBuildHeight(); y++) {
                    for (int x = chunk.getPos().getMinBlockX(); x <= chunk.getPos().getMaxBlockX(); x++) {
                        for (int z = chunk.getPos().getMinBlockZ(); z <= chunk.getPos().getMaxBlockZ(); z++) {
                            // The first frame met is the west column's north end (x0, y, z0 + 1).
                            if (mer().getBlockState(new BlockPos(x, y, z)).is(Blocks.END_PORTAL_FRAME)) return new BlockPos(x, y, z - 1);
                        }
                    }
                }
            }
        }
        // Thrown when none of the eight chunks holds a frame, which fails j24 or j25, whichever
        // called it.
        throw new AssertionError("no portal room in ring 1");
    }

    @Test
    void j24_salleDuPortail() {
        BlockPos coin = salle();
        ServerPlayer joueur = Hote.joueur();
        // Put at the middle of the 5x5 square with pitch 90, looking straight down; useItemOn
        // below acts as this player.
        joueur.teleportTo(mer(), coin.getX() + 2.5, coin.getY(), coin.getZ() + 2.5, 0.0F, 90.0F);
        int cadres = 0;
        for (int dx = 0; dx <= 4; dx++) {
            for (int dz = 0; dz <= 4; dz++) {
                BlockPos pos = coin.offset(dx, 0, dz);
                // Only frame blocks at the corner's y are counted and given an eye; other cells of
                // the 5x5 square are skipped.
                if (!mer().getBlockState(pos).is(Blocks.END_PORTAL_FRAME)) continue;
                cadres++;
                // Every frame must start without an eye, or the portal would not depend on this
                // loop.
                assertFalse(mer().getBlockState(pos).getValue(EndPortalFrameBlock.HAS_EYE));
                // A new ender eye goes into the hand before each use, whatever the previous use
                // left there.
                joueur.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENDER_EYE));
                joueur.gameMode.useItemOn(joueur, mer(), joueur.getMainHandItem(), InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            }
        }
        // Twelve frames is the full ring of a vanilla end portal, and the portal opens only when
        // all of them hold an eye.
        assertEquals(12, cadres);
        assertTrue(mer().getBlockState(coin.above(4)).is(Blocks.STONE), "stone ceiling");
        assertTrue(mer().getBlockState(coin.offset(2, 0, 2)).is(Blocks.END_PORTAL), "12 eyes open the portal");
        // A Mer level whose memory is unmarked, the room's chunk saved with these eyes: its first load strips
        // them and marks the memory, so eyes set after that stay.
        ServerLevel neuve = new ServerLevel(Hote.serveur(), Hote.MER, mer().dimensionType(),
            new ChunkGenerator(mer().getSeaLevel(), List.of(), List.of(), List.of()), mer().getSeed());
        // The chunk holding the room's centre, e.g. coin x 100 gives (100 + 2) >> 4 = 6.
        int cx = (coin.getX() + 2) >> 4, cz = (coin.getZ() + 2) >> 4;
        // The stored chunk of the new level for the room; the 5x5 states, eyes and portal
        // included, are copied into it with updates off.
        LevelChunk sauve = neuve.chunkStorage(cx, cz, true);
        for (int dx = 0; dx <= 4; dx++) {
            for (int dz = 0; dz <= 4; dz++) sauve.setBlockState(coin.offset(dx, 0, dz), mer().getBlockState(coin.offset(dx, 0, dz)), false);
        }
        // Unloading and then getChunk sends the chunk through the load path, which must strip the
        // eyes.
        neuve.unloadChunk(cx, cz);
        neuve.getChunk(cx, cz);
        // A frame on the north edge of the ring.
        BlockPos cadre = coin.offset(1, 0, 0);
        assertFalse(neuve.getBlockState(cadre).getValue(EndPortalFrameBlock.HAS_EYE), "eyes stripped");
        assertTrue(neuve.getBlockState(coin.offset(2, 0, 2)).isAir(), "portal put out");
        // Flag 2 sets the block and sends it to clients without neighbour updates.
        neuve.setBlock(cadre, neuve.getBlockState(cadre).setValue(EndPortalFrameBlock.HAS_EYE, true), 2);
        // A second load of the same chunk must leave this eye in place.
        neuve.unloadChunk(cx, cz);
        neuve.getChunk(cx, cz);
        assertTrue(neuve.getBlockState(cadre).getValue(EndPortalFrameBlock.HAS_EYE), "once per world");
        // The room as it was: frames without eyes, no portal.
        for (int dx = 0; dx <= 4; dx++) {
            for (int dz = 0; dz <= 4; dz++) {
                BlockPos pos = coin.offset(dx, 0, dz);
                BlockState etat = mer().getBlockState(pos);
                // Checks the state read before any change, so the portal is cleared and each frame
                // loses its eye within one pass.
                if (etat.is(Blocks.END_PORTAL)) mer().setBlock(pos, Blocks.AIR.defaultBlockState(), 2);
                if (etat.is(Blocks.END_PORTAL_FRAME)) mer().setBlock(pos, etat.setValue(EndPortalFrameBlock.HAS_EYE, false), 2);
            }
        }
    }

    @Test
    void j25_succesDuPortail() {
        // The advancement is looked up by id; a null result fails the test before the player is
        // moved.
        var succes = Hote.serveur().getAdvancements().get(KarmanModule.id("karman/portail"));
        assertNotNull(succes);
        ServerPlayer joueur = Hote.joueur();
        // The player goes back to the overworld spawn, and 16 ticks pass there before checking
        // that nothing was granted.
        rentrer();
        Hote.ticks(16);
        assertFalse(joueur.getAdvancements().getOrStartProgress(succes).isDone(), "not from the overworld");
        BlockPos coin = salle();
        // In the room's middle row above the hole, looking at the frames.
        joueur.teleportTo(mer(), coin.getX() + 2.5, coin.getY() + 1, coin.getZ() + 2.5, 0.0F, 60.0F);
        // 16 ticks in the room, with the frames in view, must grant it.
        Hote.ticks(16);
        assertTrue(joueur.getAdvancements().getOrStartProgress(succes).isDone());
    }

    @Test
    void j26_chunkVideCompleteUneFois() {
        // A hamlet far from the one of J23: its square's chunk, saved all air (as before the feature ran).
        BlockPos place = VillageDesNues.plusProche(mer().getSeed(), geysers(), 6000, -6000).orElseThrow();
        // Chunk coordinates of the square, far from the chunks the earlier tests loaded.
        int cx = place.getX() >> 4, cz = place.getZ() >> 4;
        // The chunk must not be loaded yet, so the all-air copy written next is the only stored
        // version of it.
        assertFalse(mer().hasChunk(cx, cz));
        mer().chunkStorage(cx, cz, true);
        mer().unloadChunk(cx, cz);

        // Loading the all-air chunk must draw the network and the hamlet into it and set both
        // marks.
        LevelChunk chunk = mer().getChunk(cx, cz);
        assertTrue(chunk.getData(PalmiersSemes.RESEAU.get()) && chunk.getData(PalmiersSemes.HAMEAU.get()));
        assertTrue(mer().getBlockState(place).is(Blocks.BELL), "the hamlet");
        assertTrue(mer().getBlockState(place.below()).is(NuageFluids.CHEMIN.get()), "its street");
        assertTrue(mer().getBlockState(place.below(2)).is(NuageFluids.SOLIDE.get()), "on its island");
        assertFalse(hauteurs(mer(), place.getX(), place.getZ(), NuageFluids.BLOC.get()).isEmpty(), "over cloud");

        // Emptied, saved and loaded again: the mark was saved with the chunk, nothing is drawn again.
        for (LevelChunkSection section : chunk.getSections()) {
            // i covers the 4096 cells of a section: i & 15 is x, (i >> 4) & 15 is z and i >> 8 is
            // y, e.g. i = 300 gives x 12, z 2, y 1.
            for (int i = 0; i < 4096; i++) section.setBlockState(i & 15, i >> 8, (i >> 4) & 15, Blocks.AIR.defaultBlockState());
        }
        // Unload and load again, so the chunk is read back from storage.
        mer().unloadChunk(cx, cz);
        LevelChunk relu = mer().getChunk(cx, cz);
        assertTrue(relu.getData(PalmiersSemes.RESEAU.get()));
        // Every section must stay all air: with RESEAU already set, the load draws nothing again.
        for (LevelChunkSection section : relu.getSections()) assertTrue(section.hasOnlyAir());
    }
}
