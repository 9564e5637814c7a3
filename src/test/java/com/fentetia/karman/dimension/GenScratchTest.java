package com.fentetia.karman.dimension;

import com.fentetia.karman.Hote;
import com.fentetia.karman.nuage.NuageFluids;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

class GenScratchTest {
    static String runs(ServerLevel mer, int x, int z) {
        StringBuilder b = new StringBuilder();
        BlockState prev = null; int start = 0;
        for (int y = mer.getMinBuildHeight(); y <= mer.getMaxBuildHeight(); y++) {
            BlockState s = y < mer.getMaxBuildHeight() ? mer.getBlockState(new BlockPos(x, y, z)) : null;
            if (s != prev) {
                if (prev != null && !prev.isAir()) b.append(" [").append(start).append("-").append(y - 1).append(" ").append(prev.getBlock()).append("]");
                prev = s; start = y;
            }
        }
        return b.toString();
    }

    @Test
    void explorer() {
        long t0 = System.currentTimeMillis();
        ServerLevel mer = Hote.mer();
        System.out.println("boot " + (System.currentTimeMillis() - t0) + " seed " + mer.getSeed());
        GeysersDuMonde g = GeysersDuMonde.de(mer.registryAccess(), mer.dimensionType());
        var terre = ReseauDeNuages.reperer(mer.getSeed(), g).orElseThrow();
        System.out.println("terre " + terre.x() + " " + terre.z() + " pointe " + terre.pointe() + " sommet " + terre.sommet());
        for (var n : terre.nuages()) System.out.println("  nuage " + n);
        for (int e = 0; e < 4; e++) System.out.println("  terrasse " + e + " " + ReseauDeNuages.terrasse(mer.getSeed(), g, e));
        System.out.println("prairie " + ReseauDeNuages.prairie(mer.getSeed(), g));
        System.out.println("village " + VillageDesNues.plusProche(mer.getSeed(), g, terre.x(), terre.z()));
        var v = VillageDesNues.plusProche(mer.getSeed(), g, terre.x(), terre.z()).orElseThrow();
        boolean vide = Boolean.getBoolean("vide");
        net.minecraft.world.level.chunk.LevelChunk c;
        if (vide) {
            c = mer.chunkStorage(v.getX() >> 4, v.getZ() >> 4, true);
            c.setLoaded(true);
            net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.ChunkEvent.Load(c, mer, false));
        } else c = mer.getChunk(v.getX() >> 4, v.getZ() >> 4);
        java.util.Map<String, Integer> n = new java.util.TreeMap<>();
        for (int y = mer.getMinBuildHeight(); y < mer.getMaxBuildHeight(); y++)
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                BlockPos p = new BlockPos(c.getPos().getMinBlockX() + x, y, c.getPos().getMinBlockZ() + z);
                BlockState st = c.getBlockState(p);
                if (!st.isAir()) n.merge(st.getBlock().toString(), 1, Integer::sum);
            }
        System.out.println("vide=" + vide + " counts " + n);
        System.out.println("village col " + runs(mer, v.getX(), v.getZ()));
    }
}
