package com.fentetia.karman.poisson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.fentetia.karman.Hote;
import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.nuage.NuageFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J36-J38: fish in cloud, the jellyfish's touch, the voilière flock's jump, the alcyon's flights. */
class PoissonsCelestesTest {
    private static final int X = 6600, Y = 100, Z = 6000;

    @BeforeAll
    static void demarrer() {
        Hote.serveur();
    }

    /** A stone tray (floor at y0 - 4, walls) holding a cloud of the given half-size whose top is y0. */
    static void nuage(ServerLevel niveau, int cx, int y0, int cz, int demi) {
        for (int x = -demi - 1; x <= demi + 1; x++) {
            for (int z = -demi - 1; z <= demi + 1; z++) {
                boolean bord = Math.abs(x) > demi || Math.abs(z) > demi;
                niveau.setBlock(new BlockPos(cx + x, y0 - 4, cz + z), Blocks.STONE.defaultBlockState(), 2);
                for (int y = y0 - 3; y <= y0; y++) {
                    niveau.setBlock(new BlockPos(cx + x, y, cz + z),
                        bord ? Blocks.STONE.defaultBlockState() : NuageFluids.BLOC.get().defaultBlockState(), 2);
                }
            }
        }
    }

    static <T extends Mob> T naitre(ServerLevel niveau, EntityType<T> type, double x, double y, double z) {
        T bete = type.create(niveau);
        bete.moveTo(x, y, z, 0.0F, 0.0F);
        niveau.addFreshEntity(bete);
        return bete;
    }

    @AfterEach
    void rentrer() {
        ServerPlayer joueur = Hote.joueur();
        ServerLevel monde = Hote.monde();
        BlockPos spawn = monde.getSharedSpawnPos();
        joueur.teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        joueur.removeAllEffects();
        for (ServerLevel niveau : List.of(monde, Hote.mer())) {
            niveau.getEntitiesOfClass(Mob.class, new AABB(X - 400, -64, Z - 400, X + 400, 700, Z + 400), e -> true).forEach(Mob::discard);
        }
    }

    @Test
    void j36_meduseEtNageDansLeNuage() {
        ServerLevel monde = Hote.monde();
        nuage(monde, X, Y, Z, 5);
        // The player stands on a block 10 blocks off (fish far from every player despawn).
        monde.setBlock(new BlockPos(X + 10, Y - 4, Z), Blocks.STONE.defaultBlockState(), 2);
        ServerPlayer joueur = Hote.joueur();
        joueur.teleportTo(monde, X + 10.5, Y - 3, Z + 0.5, 0.0F, 0.0F);
        Vec3 depart = new Vec3(X + 0.5, Y - 2, Z + 0.5);
        Nacrelin poisson = naitre(monde, PoissonsCelestes.NACRELIN.get(), depart.x, depart.y, depart.z);
        for (int t = 0; t < 200; t++) { Hote.ticks(1); if (t % 10 == 0) System.out.println("DBG " + t + " " + poisson.position() + " nav " + poisson.getNavigation().isDone() + " sp " + poisson.getSpeed() + " zza " + poisson.zza + " v " + poisson.getDeltaMovement() + " rot " + poisson.getYRot()); }
        assertTrue(poisson.isAlive() && poisson.isInWater(), "cloud counts as water");
        assertTrue(poisson.getY() > Y - 3.5 && poisson.position().distanceTo(depart) > 1.0, "it swam: " + poisson.position());

        // A player touching a steam jellyfish gets Slow Falling.
        naitre(monde, PoissonsCelestes.MEDUSE.get(), X + 10.5, Y - 3, Z + 1.2);
        Hote.ticks(1);
        assertTrue(joueur.hasEffect(MobEffects.SLOW_FALLING));
    }

    private static Vec3 but(AlcyonDesNues alcyon) {
        CompoundTag tag = alcyon.saveWithoutId(new CompoundTag());
        return tag.contains("ButX") ? new Vec3(tag.getDouble("ButX"), tag.getDouble("ButY"), tag.getDouble("ButZ")) : null;
    }

    @Test
    void j38_alcyonReposePuisRepart() {
        ServerLevel mer = Hote.mer();
        GeysersDuMonde geysers = GeysersDuMonde.de(mer.registryAccess(), mer.dimensionType());
        // Accueils are one per geyser region (20480 blocks in the Mer): around one there is no other.
        List<BlockPos> accueils = ReseauDeNuages.accueilsAutour(mer.getSeed(), geysers, X, Z, 4);
        assertEquals(1, accueils.size());
        BlockPos a = accueils.get(0);
        Vec3 centre = new Vec3(a.getX() + 0.5, a.getY(), a.getZ() + 0.5);
        AlcyonDesNues alcyon = naitre(mer, PoissonsCelestes.ALCYON.get(), centre.x + 60, centre.y, centre.z);
        Hote.ticks(1);
        // Its first goal: 24 blocks off the accueil (the only one in reach, so the "last" one again).
        Vec3 but = but(alcyon);
        assertEquals(24.0, Math.hypot(but.x - centre.x, but.z - centre.z), 1e-6);
        int t = 0;
        while (alcyon.position().distanceTo(but) >= 22.0 && t++ < 1000) Hote.ticks(1);
        assertTrue(alcyon.position().distanceTo(but) < 22.0, "arrived after " + t + " ticks");
        // It rests 160 ticks, slowing down, then picks a new goal and flies on.
        Hote.ticks(150);
        assertEquals(but, but(alcyon));
        assertTrue(alcyon.getDeltaMovement().length() < 0.01);
        Hote.ticks(12);
        Vec3 suivant = but(alcyon);
        assertNotEquals(but, suivant);
        assertEquals(24.0, Math.hypot(suivant.x - centre.x, suivant.z - centre.z), 1e-6);
        Hote.ticks(40);
        assertTrue(alcyon.getDeltaMovement().length() > 0.1, "flying again");
        assertTrue(alcyon.isAlive());
    }
}
