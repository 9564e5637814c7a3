/*
 * Types /karman subcommands as the operator through Hote.commande and checks each one's return
 * value, the chat lines collected by Hote.messages, and the resulting world or player state. The
 * server, overworld and player are shared, so placer() first records the day time, moves the
 * operator to the ocean spot and drains old messages. Afterwards rentrer() restores the day time,
 * turns a geyser core at COEUR back into sand, returns the player to spawn with no motion or fall
 * distance, and drains messages again. Tests that need a geyser call poserLeCoeur() first, and the
 * expected answers for reseau and terre are computed independently through ReseauDeNuages from the
 * Mer's seed.
 */
package com.fentetia.karman;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.geyser.ActiviteGeyser;
import com.fentetia.karman.geyser.CoeurDuGeyserBlock;
import com.fentetia.karman.geyser.GeyserBlocks;
import com.fentetia.karman.nuage.NuageFluids;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J6-J14: /karman typed as console lines by the operator, who stands far out in the overworld ocean. */
class KarmanCommandsTest {
    /** The operator's spot (sea surface y 63) and a geyser core on the sand floor next to it. */
    private static final int X = 12000, Z = -12000;
    /**
     * Sits 8 blocks from the operator in x and z, at floor height 30. rentrer() relies on this
     * exact position to undo poserLeCoeur().
     */
    private static final BlockPos COEUR = new BlockPos(X + 8, 30, Z + 8);

    /**
     * Day time from before the test; several tests change it, and rentrer() puts it back.
     */
    private long heureAvant;

    @BeforeEach
    void placer() {
        heureAvant = Hote.monde().getDayTime();
        Hote.joueur().teleportTo(Hote.monde(), X + 0.5, 63, Z + 0.5, 0.0F, 0.0F);
        Hote.messages();
    }

    @AfterEach
    void rentrer() {
        ServerLevel monde = Hote.monde();
        monde.setDayTime(heureAvant);
        // Only a core is swapped for sand, so tests that never placed one leave the block there
        // untouched.
        if (monde.getBlockState(COEUR).is(GeyserBlocks.COEUR.get())) monde.setBlockAndUpdate(COEUR, Blocks.SAND.defaultBlockState());
        BlockPos spawn = monde.getSharedSpawnPos();
        Hote.joueur().teleportTo(monde, spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, 0.0F, 0.0F);
        // Motion and fall distance are reset too, because the aller and retour tests leave the
        // player moving or with fall distance set.
        Hote.joueur().setDeltaMovement(Vec3.ZERO);
        Hote.joueur().resetFallDistance();
        Hote.messages();
    }

    private static void poserLeCoeur() {
        // getChunkAt loads or generates the chunk holding COEUR before the core is set there.
        Hote.monde().getChunkAt(COEUR);
        Hote.monde().setBlockAndUpdate(COEUR, GeyserBlocks.COEUR.get().defaultBlockState());
    }

    /**
     * Reads the ACTIVITE property of the block at COEUR. getValue throws if that block no longer
     * has the property, that is, if it is no longer a core.
     */
    private static ActiviteGeyser activite() {
        return Hote.monde().getBlockState(COEUR).getValue(CoeurDuGeyserBlock.ACTIVITE);
    }

    /**
     * Builds the geyser data from the server registries and the Mer's dimension type. The reseau
     * and terre tests use it to compute expected answers without going through the command.
     */
    private static GeysersDuMonde geysers() {
        return GeysersDuMonde.de(Hote.serveur().registryAccess(), Hote.mer().dimensionType());
    }

    @Test
    void j6_eruptionForcee() {
        poserLeCoeur();
        Hote.monde().setDayTime(3 * 24000L); // a dormant day
        // With no duration, the message announces 60 s, and the return value of 1 matches the
        // single geyser it names.
        assertEquals(1, Hote.commande("karman eruption"));
        assertEquals(List.of("1 geyser en éruption pendant 60 s."), Hote.messages());
        // The block's state is checked only after a tick, not right after the command.
        Hote.ticks(1);
        assertEquals(ActiviteGeyser.ERUPTION, activite());

        // The second command sets a new deadline of 30 s, which is 600 ticks at 20 per second.
        // Counting from that command, 599 ticks still show ERUPTION and the 600th ends it.
        assertEquals(1, Hote.commande("karman eruption 30"));
        assertEquals(List.of("1 geyser en éruption pendant 30 s."), Hote.messages());
        Hote.ticks(599);
        assertEquals(ActiviteGeyser.ERUPTION, activite());
        Hote.ticks(1);
        assertEquals(ActiviteGeyser.DORMANT, activite(), "the forced deadline has passed");
    }

    @Test
    void j7_eruptionStop() {
        poserLeCoeur();
        Hote.monde().setDayTime(3 * 24000L);
        Hote.commande("karman eruption");
        Hote.ticks(1);
        Hote.messages();
        // On a dormant calendar day, handing the geyser back means it shows DORMANT after the next
        // tick.
        assertEquals(1, Hote.commande("karman eruption stop"));
        assertEquals(List.of("1 geyser rendu(s) au calendrier : une éruption de pleine lune, elle, continue."),
            Hote.messages());
        Hote.ticks(1);
        assertEquals(ActiviteGeyser.DORMANT, activite());

        // A full-moon night: stopping the forced eruption leaves the calendar's one going.
        Hote.monde().setDayTime(8 * 24000L + 14000L);
        Hote.commande("karman eruption 5");
        Hote.commande("karman eruption stop");
        Hote.ticks(1);
        assertEquals(ActiviteGeyser.ERUPTION, activite());
    }

    @Test
    void j8_calendrier() {
        Hote.monde().setDayTime(30000L); // day 1: phase 1, next full moon on day 8 at 13000
        // The return value is the wait in ticks: from 30000 to 8 * 24000 + 13000 = 205000 is
        // 175000 ticks, or 8750 s, which is 145 min 50 s. Moon phase 1 is reported as jour 2, a
        // count that starts at one.
        assertEquals(175000, Hote.commande("karman calendrier"));
        assertEquals(List.of("Lune : gibbeuse décroissante (jour 2 sur 8). Prochaine éruption dans 145 min 50 s,"
            + " au coucher du soleil."), Hote.messages());

        // Inside the eruption the return is 0, and the message gives what remains: 1000 ticks, or
        // 50 s, until 23000.
        Hote.monde().setDayTime(8 * 24000L + 22000L);
        assertEquals(0, Hote.commande("karman calendrier"));
        assertEquals(List.of("Lune : pleine lune (jour 1 sur 8). Les geysers sont en éruption, encore 50 s."),
            Hote.messages());
    }

    @Test
    void j9_reseau() {
        // Repeats the command's survey from the seed and the geyser data, at the player's spot
        // scaled by 8 into Mer coordinates: (X + 0.5) * 8. The command must return releve.bras()
        // and name the same cell centre.
        ReseauDeNuages.Releve releve = ReseauDeNuages.relever(Hote.mer().getSeed(), geysers(), (X + 0.5) * 8, (Z + 0.5) * 8, 2);
        assertEquals(releve.bras(), Hote.commande("karman reseau"));
        String message = Hote.messages().get(0);
        assertTrue(message.startsWith("Cellule la plus proche : centre " + releve.celluleX() + " " + releve.celluleY()
            + " " + releve.celluleZ() + ", rayon "), message);
    }

    @Test
    void j10_terre() {
        // orElseThrow fails the test if this seed yields no Terre des Nues. The message has one
        // line per cloud plus two, and it gives the overworld spot below the centre as the Mer
        // coordinates divided by 8 and rounded.
        ReseauDeNuages.TerreReperee terre = ReseauDeNuages.reperer(Hote.mer().getSeed(), geysers()).orElseThrow();
        assertEquals(terre.nuages().size(), Hote.commande("karman terre"));
        String message = Hote.messages().get(0);
        assertTrue(message.startsWith("La Terre des Nues, la seule de ce monde : centre " + terre.x() + " " + terre.z()
            + " dans la Mer de Karman, au-dessus de " + Math.round(terre.x() / 8.0) + " " + Math.round(terre.z() / 8.0)), message);
        assertEquals(terre.nuages().size() + 2, message.split("\n").length, message);
    }

    @Test
    void j11_terreAller() {
        ServerPlayer joueur = Hote.joueur();
        // The fall distance is set before the command, so it must be cleared by the teleport.
        joueur.fallDistance = 12.0F;
        // Index 1 in terrasse is compared with the command's "aller 2", so the lookup is one below
        // the floor number shown in the message.
        BlockPos terrasse = ReseauDeNuages.terrasse(Hote.mer().getSeed(), geysers(), 1).orElseThrow();
        assertEquals(1, Hote.commande("karman terre aller 2"));
        String message = Hote.messages().get(0);
        Matcher y = Pattern.compile("La terrasse de l'étage 2 de la Terre des Nues, Y=(-?\\d+)\\.").matcher(message);
        assertTrue(y.matches(), message);
        assertSame(Hote.mer(), joueur.level());
        // Y is read from the message rather than taken from the terrace. The test only demands
        // that it lies above the terrace ground, in a block with no collision.
        assertEquals(new Vec3(terrasse.getX() + 0.5, Integer.parseInt(y.group(1)), terrasse.getZ() + 0.5), joueur.position());
        assertTrue(joueur.getY() > terrasse.getY(), "above the terrace ground");
        assertTrue(Hote.mer().getBlockState(joueur.blockPosition()).getCollisionShape(Hote.mer(), joueur.blockPosition()).isEmpty());
        assertEquals(0.0F, joueur.fallDistance);
    }

    @Test
    void j12_aller() {
        ServerPlayer joueur = Hote.joueur();
        // The expected landing comes from the operator's block X and Z times 8, plus 4.5: the
        // middle of the matching 8-block span in the Mer.
        BlockPos nuage = ReseauDeNuages.atterrissage(Hote.mer().getSeed(), geysers(), X * 8 + 4 + 0.5, Z * 8 + 4 + 0.5);
        assertEquals(1, Hote.commande("karman aller"));
        assertSame(Hote.mer(), joueur.level());
        assertEquals(new Vec3(nuage.getX() + 0.5, nuage.getY() + 5, nuage.getZ() + 0.5), joueur.position());
        assertEquals(0.6, joueur.getDeltaMovement().y, 1e-9);
        assertTrue(Hote.mer().getBlockState(nuage).is(NuageFluids.BLOC.get()), "a cloud under the arrival");
        // The speed is re-sent to the client, and the riptide sound plays where it arrives.
        assertTrue(joueur.connection.sent.get(joueur.connection.sent.size() - 1) instanceof ClientboundSetEntityMotionPacket m
            && m.getYa() == 0.6);
        assertTrue(Hote.mer().recorded.stream().anyMatch(r -> r.what() == SoundEvents.TRIDENT_RIPTIDE_3.value() && r.y() == joueur.getY()));
        // A tick later Y must have grown, which shows that the 0.6 upward speed survives the
        // teleport.
        double avant = joueur.getY();
        Hote.ticks(1);
        assertTrue(joueur.getY() > avant, "rising");
    }

    @Test
    void j13_retour() {
        ServerPlayer joueur = Hote.joueur();
        // The player starts high in the Mer, moving down fast and with 30 of fall distance, so the
        // checks below can show that retour clears both.
        joueur.teleportTo(Hote.mer(), X * 8 + 4.5, 300, Z * 8 - 12.5, 0.0F, 0.0F);
        joueur.setDeltaMovement(0.3, -1.0, 0.2);
        joueur.fallDistance = 30.0F;
        // 8X + 4.5 and 8Z - 12.5 divided by 8 give X + 0.5625 and Z - 1.5625, which fall in block
        // (X, Z - 2). The player lands at that block's centre, on the stone.
        BlockPos sol = new BlockPos(X, 62, Z - 2);
        Hote.monde().setBlock(sol, Blocks.STONE.defaultBlockState(), 2);
        assertEquals(1, Hote.commande("karman retour"));
        assertSame(Hote.monde(), joueur.level());
        // Scaled X/Z (Mer / 8), on the motion-blocking top: a stone put in the ocean's top layer, y 62.
        assertEquals(new Vec3(X + 0.5, 63, Z - 1.5), joueur.position());
        assertEquals(Vec3.ZERO, joueur.getDeltaMovement());
        // It was falling: it lands unhurt.
        Hote.ticks(5);
        assertEquals(joueur.getMaxHealth(), joueur.getHealth());
        // Water goes back where the stone was, since this ocean spot is shared with the other
        // tests.
        Hote.monde().setBlock(sol, Blocks.WATER.defaultBlockState(), 2);
    }

    @Test
    void j14_village() {
        ServerPlayer joueur = Hote.joueur();
        assertEquals(1, Hote.commande("karman village"));
        String message = Hote.messages().get(0);
        // Parses the bell square's three coordinates, each possibly signed, from the reply.
        Matcher place = Pattern.compile("Hameau des nues, place en (-?\\d+) (-?\\d+) (-?\\d+)\\.").matcher(message);
        assertTrue(place.matches(), message);
        BlockPos carre = new BlockPos(Integer.parseInt(place.group(1)), Integer.parseInt(place.group(2)),
            Integer.parseInt(place.group(3)));
        assertSame(Hote.mer(), joueur.level());
        // The player is expected 3.5 blocks east of the square's corner and one block up, standing
        // on the square.
        assertEquals(new Vec3(carre.getX() + 3.5, carre.getY() + 1.0, carre.getZ() + 0.5), joueur.position());
        assertTrue(Hote.mer().getBlockState(carre).is(Blocks.BELL), "the hamlet's bell stands on its square");
    }

    /** The error paths: no geyser near, already in the Mer, already in the overworld. */
    @Test
    void erreurs() {
        // No core is placed in this test, so the search finds no geyser and returns 0.
        assertEquals(0, Hote.commande("karman eruption"));
        assertEquals(List.of("Aucun geyser chargé à moins de 256 blocs. /locate structure fentetia_karman:geyser en trouve un."),
            Hote.messages());
        // Run from the overworld, retour is refused with 0.
        assertEquals(0, Hote.commande("karman retour"));
        assertEquals(List.of("Tu es déjà dans le monde normal."), Hote.messages());
        // The first aller moves the player into the Mer, so the second one is refused.
        Hote.commande("karman aller");
        assertEquals(0, Hote.commande("karman aller"));
        assertEquals(List.of("Tu es déjà dans la Mer de Karman."), Hote.messages());
    }
}
