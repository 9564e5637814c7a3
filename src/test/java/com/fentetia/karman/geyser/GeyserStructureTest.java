package com.fentetia.karman.geyser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import org.junit.jupiter.api.Test;

/** J29: the geyser structure as the overworld's generator places it (deep ocean, structure set geyser), found from the console. */
class GeyserStructureTest {

    @Test
    void j29_piedDuGeyser() {
        ServerLevel monde = Hote.monde();
        // As the README's start: the console locates the nearest geyser and goes there, its chunks load.
        Hote.messages();
        // The messages() call above takes any earlier output, so get(0) below should be this
        // command's reply.
        assertTrue(Hote.commande("locate structure fentetia_karman:geyser") > 0);
        // The locate reply prints "~" for y, and x or z can be negative, e.g. "[-1232, ~, 880]
        // (1400 blocks away)".
        Matcher ici = Pattern.compile("The nearest fentetia_karman:geyser is at \\[(-?\\d+), ~, (-?\\d+)\\] \\(\\d+ blocks away\\)")
            .matcher(Hote.messages().get(0));
        assertTrue(ici.matches());
        int x = Integer.parseInt(ici.group(1)), z = Integer.parseInt(ici.group(2));
        // y 63 is the water surface; 1 is the count of entities moved. The few ticks after it let
        // the chunks around the mouth load.
        assertEquals(1, Hote.commande("tp " + x + " 63 " + z));
        Hote.ticks(5);
        // The heart at the centre of the mouth, 3 above the sea floor (first free y over the sand, off the foot).
        int fond = monde.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, x, z + 16);
        BlockPos coeur = new BlockPos(x, fond + 3, z);
        assertTrue(monde.getBlockState(coeur).is(GeyserBlocks.COEUR.get()), "heart at " + coeur + ": " + monde.getBlockState(coeur));
        int coeurs = 0;
        // A 29 by 21 by 29 box around the heart must hold exactly one core, not one per structure
        // piece.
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
        // From there the console can force it.
        assertEquals(1, Hote.commande("karman eruption"));
        // Stopped at once so the forced eruption does not go on into later tests.
        Hote.commande("karman eruption stop");
        // Back to spawn, with the console output taken, so the next test starts from the usual
        // place.
        BlockPos spawn = monde.getSharedSpawnPos();
        Hote.joueur().teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        Hote.messages();
    }
}
