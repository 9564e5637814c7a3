package com.fentetia.karman.poisson;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.fentetia.karman.Hote;
import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.nuage.NuageFluids;
import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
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
    /**
     * An area of its own, well away from the geyser tests.
     */
    private static final int X = 6600, Y = 100, Z = 6000;

    @BeforeAll
    static void demarrer() {
        // The server is started once, before any test here.
        Hote.serveur();
    }

    /** A stone tray (floor at y0 - 4, walls) holding a cloud of the given half-size whose top is y0. */
    static void nuage(ServerLevel niveau, int cx, int y0, int cz, int demi) {
        for (int x = -demi - 1; x <= demi + 1; x++) {
            for (int z = -demi - 1; z <= demi + 1; z++) {
                // The ring is one block past the half-size on each side.
                boolean bord = Math.abs(x) > demi || Math.abs(z) > demi;
                // Flag 2 sends the change to clients without updating neighbours.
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
        // Clears the Slow Falling the jellyfish gives in j36.
        joueur.removeAllEffects();
        for (ServerLevel niveau : List.of(monde, Hote.mer())) {
            // One box covers every area the tests use, up to the wide cloud of j37 at X + 400 ±
            // 96, in both levels.
            niveau.getEntitiesOfClass(Mob.class, new AABB(X - 400, -64, Z - 400, X + 600, 700, Z + 400), e -> true).forEach(Mob::discard);
        }
    }

    @Test
    void j36_meduseEtNageDansLeNuage() {
        ServerLevel monde = Hote.monde();
        nuage(monde, X, Y, Z, 8);
        // The player stands on a block 12 blocks off (fish far from every player despawn).
        monde.setBlock(new BlockPos(X + 12, Y - 4, Z), Blocks.STONE.defaultBlockState(), 2);
        ServerPlayer joueur = Hote.joueur();
        joueur.teleportTo(monde, X + 12.5, Y - 3, Z + 0.5, 0.0F, 0.0F);
        Vec3 depart = new Vec3(X + 0.5, Y - 2, Z + 0.5);
        Nacrelin poisson = naitre(monde, PoissonsCelestes.NACRELIN.get(), depart.x, depart.y, depart.z);
        // 400 ticks, 20 seconds of game time.
        Hote.ticks(400);
        assertTrue(poisson.isAlive() && poisson.isInWater(), "cloud counts as water");
        // Above Y - 3.5 it has not sunk out of the bottom layer at Y - 3, and it moved more than
        // one block from where it was born.
        assertTrue(poisson.getY() > Y - 3.5 && poisson.position().distanceTo(depart) > 1.0, "it swam: " + poisson.position());

        // A player touching a steam jellyfish gets Slow Falling.
        naitre(monde, PoissonsCelestes.MEDUSE.get(), X + 12.5, Y - 3, Z + 1.2);
        Hote.ticks(1);
        assertTrue(joueur.hasEffect(MobEffects.SLOW_FALLING));

        // A hunting écorcheur's client copy, given its synched data, shows the hunt; an idle one does not.
        EcorcheurDesNues ecorcheur = naitre(monde, PoissonsCelestes.ECORCHEUR.get(), X + 0.5, Y - 2, Z + 0.5);
        ecorcheur.setTarget(joueur);
        Hote.ticks(1);
        // The copy is given the same id as the server player, as a client would see it.
        ClientLevel client = new ClientLevel(monde.dimension(), monde.registryAccess(), monde.dimensionType(), 0L);
        LocalPlayer vu = new LocalPlayer(client, new GameProfile(joueur.getUUID(), "vu"));
        vu.setId(joueur.getId());
        client.addFreshEntity(vu);
        EcorcheurDesNues copie = PoissonsCelestes.ECORCHEUR.get().create(client);
        // Only non-default values are copied; a fresh copy keeps the defaults and must not show
        // the hunt.
        copie.getEntityData().assignValues(ecorcheur.getEntityData().getNonDefaultValues());
        assertTrue(copie.chasse(), "the client sees the hunt");
        assertFalse(PoissonsCelestes.ECORCHEUR.get().create(client).chasse());
    }

    @Test
    void j37_bandeDeVoilieresSuitSaMeneuse() {
        ServerLevel monde = Hote.monde();
        int x0 = X + 400, z0 = Z;
        // Loads every chunk within 100 blocks, x chunks 431 to 443 for x0 7000, because the wide
        // cloud spans x0 ± 96 and needs them loaded.
        for (int cx = (x0 - 100) >> 4; cx <= (x0 + 100) >> 4; cx++) {
            for (int cz = (z0 - 100) >> 4; cz <= (z0 + 100) >> 4; cz++) monde.getChunk(cx, cz);
        }
        // A small cloud at y 170 over a wide one at y 100: every roof 48-130 away lies on the low one.
        nuage(monde, x0, 100, z0, 95);
        nuage(monde, x0, 170, z0, 10);
        List<VoiliereCeleste> bande = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // y 168.5 is inside the small cloud, whose layers run from 167 to 170; the fish are 2
            // blocks apart.
            VoiliereCeleste v = naitre(monde, PoissonsCelestes.VOILIERE.get(), x0 + 0.5 + i * 2, 168.5, z0 + 0.5);
            // The player stays at spawn, far away, so without this they could despawn.
            v.setPersistenceRequired();
            bande.add(v);
        }
        // The leader (lowest id) picks the roof; the others take one next to the roof it announces.
        Vec3[] toits = new Vec3[3];
        // Up to 3000 ticks, until all three are below y 150, between the two clouds.
        for (int t = 0; t < 3000 && bande.stream().anyMatch(v -> v.getY() > 150); t++) {
            Hote.ticks(1);
            for (int i = 0; i < 3; i++) {
                // Only the first roof each fish aims at while gliding is kept.
                if (toits[i] == null && bande.get(i).plane()) toits[i] = bande.get(i).capVisible();
            }
        }
        // Index 0 is the first spawned, so it has the lowest id and is the leader.
        Vec3 toit = toits[0];
        assertTrue(toit != null, "the leader glided (PLANE) toward a roof");
        // Horizontal distance from the leader's starting point.
        double bond = Math.hypot(toit.x - x0 - 0.5, toit.z - z0 - 0.5);
        // The allowed range is 3 blocks wider each way than the 48-130 in the comment; y under 102
        // puts the roof on the low cloud, whose top is 100.
        assertTrue(bond >= 45.0 && bond <= 133.0 && toit.y < 102.0, "roof " + toit);
        // Either follower counts if it aimed within 8 blocks of the leader's roof.
        assertTrue(toits[1] != null && Math.hypot(toits[1].x - toit.x, toits[1].z - toit.z) < 8.0
            || toits[2] != null && Math.hypot(toits[2].x - toit.x, toits[2].z - toit.z) < 8.0,
            "a follower aimed next to the leader's roof: " + Arrays.toString(toits));
        // All three left the high cloud, gliding down toward the low one.
        assertTrue(bande.stream().allMatch(v -> v.getY() < 150), "the flock left the high cloud");
    }

    private static Vec3 but(AlcyonDesNues alcyon) {
        // The goal is read from the saved tag; with no ButX there is no goal and this gives null.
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
        // 60 blocks east of the accueil, outside the 24-block ring of goals.
        AlcyonDesNues alcyon = naitre(mer, PoissonsCelestes.ALCYON.get(), centre.x + 60, centre.y, centre.z);
        Hote.ticks(1);
        // Its first goal: 24 blocks off the accueil (the only one in reach, so the "last" one again).
        Vec3 but = but(alcyon);
        // The goal lies exactly 24 blocks from the accueil horizontally.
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
        t = 0;
        while (alcyon.position().distanceTo(suivant) >= 22.0 && t++ < 1000) Hote.ticks(1);
        assertTrue(alcyon.position().distanceTo(suivant) < 22.0, "flew on to its next goal");
        assertTrue(alcyon.isAlive());
    }
}
