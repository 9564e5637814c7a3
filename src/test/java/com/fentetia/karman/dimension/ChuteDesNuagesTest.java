/*
 * Spawns a moving bison just below the limit in the Mer, ticks until it disappears there, then
 * looks for its copy in a box near the overworld's ceiling and compares that copy's position and
 * velocity with the original's.
 */
package com.fentetia.karman.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.bison.BisonDeBrume;
import com.fentetia.karman.bison.BisonsDeBrume;
import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J19: an entity sinking below y 8 in the Mer falls into the overworld from the top of the world. */
class ChuteDesNuagesTest {

    @Test
    void j19_chuteHorsDeLaMer() {
        ServerLevel mer = Hote.mer();
        BisonDeBrume bison = BisonsDeBrume.BISON.get().create(mer);
        // Starting at y 7.5 puts the bison below the limit from its very first tick.
        bison.moveTo(-40004.5, 7.5, 24020.5, 0.0F, 0.0F);
        bison.setDeltaMovement(0.4, -0.5, -0.2);
        mer.addFreshEntity(bison);
        // At most five ticks are allowed, and the loop ends as soon as the bison is removed.
        for (int t = 0; t < 5 && !bison.isRemoved(); t++) Hote.ticks(1);
        assertTrue(bison.isRemoved(), "gone from the Mer");

        // Mer X/Z / 8, floored: -40004.5 / 8 = -5000.6 -> -5001, 24020.5 / 8 = 3002.6 -> 3002; y = 320 - 6.
        List<BisonDeBrume> arrives = Hote.monde().getEntitiesOfClass(BisonDeBrume.class,
            new AABB(-5010, 300, 2990, -4990, 320, 3010), b -> true);
        // The 20-block box around the expected point must hold exactly one arrival.
        assertEquals(1, arrives.size());
        BisonDeBrume arrive = arrives.get(0);
        // The floored block coordinates are centred: -5001 + 0.5 and 3002 + 0.5.
        assertEquals(new Vec3(-5000.5, 314, 3002.5), arrive.position());
        // The removed bison still holds its last velocity, which the copy must carry over
        // unchanged.
        assertEquals(bison.getDeltaMovement(), arrive.getDeltaMovement(), "same velocity");
        arrive.discard();
    }
}
