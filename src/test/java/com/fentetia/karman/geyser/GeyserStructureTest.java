package com.fentetia.karman.geyser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.dimension.GeysersDuMonde;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;

/** J29: the geyser structure as the overworld's generator places it (deep ocean, structure set geyser). */
class GeyserStructureTest {

    @Test
    void j29_piedDuGeyser() {
        ServerLevel monde = Hote.monde();
        GeysersDuMonde geysers = GeysersDuMonde.de(monde.registryAccess(), Hote.mer().dimensionType());
        // The start of the placement region (1, 1), far from the spawn.
        int espacement = geysers.placement().spacing();
        ChunkPos depart = geysers.placement().getPotentialStructureChunk(monde.getSeed(), espacement, espacement);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) monde.getChunk(depart.x + dx, depart.z + dz);
        }
        // The heart at the centre of the mouth, 3 above the sea floor (first free y over the sand, off the foot).
        int fond = monde.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, depart.getMiddleBlockX(), depart.getMiddleBlockZ() + 16);
        BlockPos coeur = new BlockPos(depart.getMiddleBlockX(), fond + 3, depart.getMiddleBlockZ());
        assertTrue(monde.getBlockState(coeur).is(GeyserBlocks.COEUR.get()), "heart at " + coeur + ": " + monde.getBlockState(coeur));
        int coeurs = 0;
        for (BlockPos pos : BlockPos.betweenClosed(coeur.offset(-14, -12, -14), coeur.offset(14, 8, 14))) {
            if (monde.getBlockState(pos).is(GeyserBlocks.COEUR.get())) coeurs++;
        }
        assertEquals(1, coeurs);
        // Geyserite foot: level with the mouth around the heart, the lip one higher, the flank down to r 13.
        assertTrue(monde.getBlockState(coeur.east(3)).is(GeyserBlocks.GEYSERITE.get()));
        assertTrue(monde.getBlockState(coeur.north(6).above()).is(GeyserBlocks.GEYSERITE.get()));
        assertTrue(monde.getBlockState(coeur.west(12).below(4)).is(GeyserBlocks.GEYSERITE.get()));
        assertTrue(monde.getBlockState(coeur.south(16)).is(Blocks.WATER), "sea beyond the foot");
        // The lip is cleared: water above the mouth up to sea level.
        assertTrue(monde.getBlockState(coeur.above()).is(Blocks.WATER));
    }

    @Test
    void j29_localiseEtAtteintDeLaConsole() {
        // As the README's start: locate the nearest geyser, go there, let its chunks load, force it.
        Hote.messages();
        assertTrue(Hote.commande("locate structure fentetia_karman:geyser") > 0);
        Matcher ici = Pattern.compile("The nearest fentetia_karman:geyser is at \\[(-?\\d+), ~, (-?\\d+)\\] \\(\\d+ blocks away\\)")
            .matcher(Hote.messages().get(0));
        assertTrue(ici.matches());
        assertEquals(1, Hote.commande("tp " + ici.group(1) + " 63 " + ici.group(2)));
        Hote.ticks(5);
        assertEquals(1, Hote.commande("karman eruption"));
        Hote.commande("karman eruption stop");
        BlockPos spawn = Hote.monde().getSharedSpawnPos();
        Hote.joueur().teleportTo(Hote.monde(), spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        Hote.messages();
    }
}
