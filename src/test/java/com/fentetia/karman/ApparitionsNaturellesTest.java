/*
 * Checks the spawn rules registered for a sky fish and a cloud wolf by calling
 * SpawnPlacements.checkSpawnRules directly at chosen spots in the overworld and in the Mer, both
 * levels taken from Hote. The fish is tried in sea water and then in the air above it. The wolf is
 * tried on solid cloud blocks placed for the test and removed afterwards.
 */
package com.fentetia.karman;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.compagnon.CompagnonsDesNuees;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.poisson.PoissonsCelestes;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J34: the spawn rules the mod registered (RegisterSpawnPlacementsEvent at boot), as a spawner asks them. */
class ApparitionsNaturellesTest {

    /**
     * Passes the level's own random source, so any random part of a rule draws from that level's
     * generator.
     */
    private static boolean peut(EntityType<?> type, ServerLevel niveau, MobSpawnType raison, BlockPos pos) {
        return SpawnPlacements.checkSpawnRules(type, niveau, raison, pos, niveau.getRandom());
    }

    @Test
    void j34_reglesDApparition() {
        ServerLevel monde = Hote.monde(), mer = Hote.mer();
        // A fish: in two blocks of the overworld's sea, not in the air above it.
        BlockPos large = new BlockPos(8000, 50, 8000);
        // Loads or generates the chunk first, so the fluid read below comes from real terrain; the
        // next assertion checks the spot really is a sea source before the fish rule is judged.
        monde.getChunk(large);
        assertTrue(monde.getFluidState(large).isSource());
        assertTrue(peut(PoissonsCelestes.NACRELIN.get(), monde, MobSpawnType.NATURAL, large));
        assertFalse(peut(PoissonsCelestes.NACRELIN.get(), monde, MobSpawnType.NATURAL, large.atY(80)), "fish out of water");

        // A companion: on solid cloud in the Mer only; a spawn egg anywhere.
        BlockPos nuageMonde = new BlockPos(8000, 90, 8000), nuageMer = new BlockPos(9000, 300, 9000);
        // Flag 2 sends the change to clients without neighbour block updates.
        monde.setBlock(nuageMonde, NuageFluids.SOLIDE.get().defaultBlockState(), 2);
        mer.setBlock(nuageMer, NuageFluids.SOLIDE.get().defaultBlockState(), 2);
        try {
            EntityType<?> loup = CompagnonsDesNuees.LOUP.get();
            assertFalse(peut(loup, monde, MobSpawnType.NATURAL, nuageMonde.above()), "outside the Mer");
            assertTrue(peut(loup, mer, MobSpawnType.NATURAL, nuageMer.above()));
            // Two blocks up the wolf would stand on air over air, so the rule needs the cloud
            // directly beneath it.
            assertFalse(peut(loup, mer, MobSpawnType.NATURAL, nuageMer.above(2)), "not on the cloud");
            assertTrue(peut(loup, monde, MobSpawnType.SPAWN_EGG, nuageMonde.above()), "a spawn egg goes through");
        } finally {
            // Restores air even when an assertion fails, so later tests see neither cloud block.
            monde.setBlock(nuageMonde, Blocks.AIR.defaultBlockState(), 2);
            mer.setBlock(nuageMer, Blocks.AIR.defaultBlockState(), 2);
        }
    }
}
