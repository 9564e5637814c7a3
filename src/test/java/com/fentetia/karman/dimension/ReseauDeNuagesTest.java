package com.fentetia.karman.dimension;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.OptionalLong;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.dimension.DimensionType;
import org.junit.jupiter.api.Test;

/** J20: the seed-pure geometry of the cloud network, with the fallback geyser placement. */
class ReseauDeNuagesTest {

    /** No structure set in the registries: GeysersDuMonde falls back to 160/64/linear, scale 1 / 0.125. */
    private static GeysersDuMonde geysers() {
        // Coordinate scale 0.125 gives echelle 8. Min y -64 plus height 704 puts the top at 640,
        // the bound used for the landing check.
        DimensionType mer = new DimensionType(OptionalLong.empty(), 0.125, -64, 704,
            ResourceLocation.fromNamespaceAndPath("fentetia_karman", "mer_de_karman"));
        return GeysersDuMonde.de(new RegistryAccess.ImmutableRegistryAccess(List.of()), mer);
    }

    @Test
    void j20_memeGraineMemesReponses() {
        GeysersDuMonde geysers = geysers();
        assertEquals(8.0, geysers.echelle());
        // 160 chunks * 16 blocks * 8 = 20480 blocks per region.
        assertEquals(160 * 16 * 8.0, geysers.region());

        Optional<ReseauDeNuages.TerreReperee> terre = ReseauDeNuages.reperer(42L, geysers);
        // A second, fresh GeysersDuMonde gives an equal answer, so answers depend only on the seed
        // and the placement.
        assertEquals(terre, ReseauDeNuages.reperer(42L, geysers()));
        BlockPos pied = ReseauDeNuages.atterrissage(42L, geysers, 300, -1200);
        assertEquals(pied, ReseauDeNuages.atterrissage(42L, geysers(), 300, -1200));
        // The landing block stands on a storey, near the asked point or toward its cell's centre.
        assertTrue(pied.getY() > 0 && pied.getY() < 640, "landing " + pied);

        boolean autre = false;
        // Tries up to ten seeds (43..52) and stops at the first that differs.
        for (long graine = 43; graine < 53 && !autre; graine++) {
            autre = !ReseauDeNuages.reperer(graine, geysers).equals(terre)
                || !ReseauDeNuages.atterrissage(graine, geysers, 300, -1200).equals(pied);
        }
        assertTrue(autre, "other seeds give other answers");
        // A missing land is allowed, but a land that exists must have at least one cloud landing.
        terre.ifPresent(t -> assertNotEquals(0, t.nuages().size()));
    }
}
