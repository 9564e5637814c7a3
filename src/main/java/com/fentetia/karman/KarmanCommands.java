/*
 * Registers the /karman command tree for sources at gamemaster permission level and handles each
 * branch in a static method. Handlers that work in the Mer de Karman follow one pattern. They look
 * the level up through MerDeKarman.NIVEAU and reply with a failure and 0 if it is absent.
 * Otherwise they pass that level's seed and the geyser set from GeysersDuMonde to ReseauDeNuages
 * or VillageDesNues. The source position is first scaled into that level's coordinates with
 * DimensionType.getTeleportationScale. The geyser branches act on geyser block entities within
 * PORTEE of the source, the calendar branch reads the overworld day time through
 * CalendrierDuGeyser, and each handler's int return is the command result.
 */
package com.fentetia.karman;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.dimension.VillageDesNues;
import com.fentetia.karman.geyser.CalendrierDuGeyser;
import com.fentetia.karman.geyser.CoeurDuGeyserBlockEntity;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** {@code /karman} : forcer ou calmer les geysers proches, lire le calendrier des éruptions,
 *  relever le réseau de nuages autour de soi, repérer la Terre des Nues et voyager vers la Mer de
 *  Karman, ses hameaux, ou le monde normal. */
public final class KarmanCommands {

    /**
     * Search radius in blocks handed to CoeurDuGeyserBlockEntity.autourDe; the failure text in
     * geysersProches spells out 256 on its own, so the two must be changed together.
     */
    private static final double PORTEE = 256.0;
    /**
     * Eruption length in seconds used when /karman eruption is given no argument; eruption turns
     * it into 1200 ticks at 20 ticks per second.
     */
    private static final int DUREE_PAR_DEFAUT = 60;

    /** Rayon, en carreaux, du relevé de {@code /karman reseau}. */
    private static final int PORTEE_DU_RELEVE = 2;

    /**
     * Indexed directly by the value of CalendrierDuGeyser.phase, so that value must stay within 0
     * to 7 and its numbering must follow this order, with index 0 the full moon.
     */
    private static final String[] PHASES = {
            "pleine lune", "gibbeuse décroissante", "dernier quartier", "dernier croissant",
            "nouvelle lune", "premier croissant", "premier quartier", "gibbeuse croissante"
    };

    /**
     * Holds only static handlers and is never instantiated.
     */
    private KarmanCommands() {
    }

    /**
     * The permission check sits on the root literal, so it guards every subcommand. The eruption
     * length is bounded to 1 to 3600 seconds. The cloud number typed as 1 to 4 is passed on as a 0
     * to 3 index, and -1 when it is omitted, which allerSurLaTerre reads as the top jungle.
     */
    public static void enregistrer(RegisterCommandsEvent event) {
        event.getDispatcher().register(
                Commands.literal("karman")
                        .requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
                        .then(Commands.literal("eruption")
                                .executes(context -> eruption(context, DUREE_PAR_DEFAUT))
                                .then(Commands.literal("stop")
                                        .executes(KarmanCommands::calmer))
                                .then(Commands.argument("secondes", IntegerArgumentType.integer(1, 3600))
                                        .executes(context -> eruption(context,
                                                IntegerArgumentType.getInteger(context, "secondes")))))
                        .then(Commands.literal("calendrier")
                                .executes(KarmanCommands::calendrier))
                        .then(Commands.literal("reseau")
                                .executes(KarmanCommands::reseau))
                        .then(Commands.literal("terre")
                                .executes(KarmanCommands::terre)
                                .then(Commands.literal("aller")
                                        .executes(context -> allerSurLaTerre(context, -1))
                                        .then(Commands.argument("nuage", IntegerArgumentType.integer(1, 4))
                                                .executes(context -> allerSurLaTerre(context,
                                                        IntegerArgumentType.getInteger(context, "nuage") - 1)))))
                        .then(Commands.literal("aller")
                                .executes(KarmanCommands::aller))
                        .then(Commands.literal("retour")
                                .executes(KarmanCommands::retour))
                        .then(Commands.literal("village")
                                .executes(KarmanCommands::village))
        );
    }

    /** La carte de la Terre des Nues : où elle flotte, comment se compte la montagne. */
    private static int terre(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel mer = source.getServer().getLevel(MerDeKarman.NIVEAU);
        if (mer == null) {
            source.sendFailure(Component.literal("La Mer de Karman n'existe pas sur ce serveur."));
            return 0;
        }
        // The geyser set depends on the server registries and the Mer's dimension type, and the
        // same set must be given to every ReseauDeNuages call so that all handlers locate the same
        // land.
        var geysers = GeysersDuMonde.de(source.getServer().registryAccess(), mer.dimensionType());
        var trouvee = ReseauDeNuages.reperer(mer.getSeed(), geysers);
        if (trouvee.isEmpty()) {
            source.sendFailure(Component.literal(
                    "Ce monde n'a pas de Terre des Nues : aucun site ne laissait arriver tous les geysers."));
            return 0;
        }
        ReseauDeNuages.TerreReperee terre = trouvee.get();

        ServerLevel monde = source.getServer().overworld();
        // Factor from Mer coordinates to overworld coordinates, used both for the overworld centre
        // and for the distance shown outside the Mer; with a factor of 8, a centre at x=100 would
        // be reported above x=800.
        double versLeMonde = DimensionType.getTeleportationScale(mer.dimensionType(), monde.dimensionType());

        StringBuilder texte = new StringBuilder("La Terre des Nues, la seule de ce monde : centre ")
                .append(terre.x()).append(' ').append(terre.z())
                .append(" dans la Mer de Karman, au-dessus de ")
                .append(Math.round(terre.x() * versLeMonde)).append(' ')
                .append(Math.round(terre.z() * versLeMonde)).append(" du monde normal. ")
                .append("Une montagne de jungle d'un seul tenant, de Y=").append(terre.pointe())
                .append(" à son pied à Y=").append(terre.sommet()).append(" à son sommet ; ")
                .append(terre.galeries()).append(" galeries, ")
                .append(terre.traversees()).append(" traversées, ")
                .append(terre.passerelles()).append(" routes au-dessus de la jungle, ")
                .append(terre.montees()).append(" montées d'un étage à l'autre, ")
                .append(terre.ilots()).append(" îlots, ")
                .append(terre.bossus()).append(" chemins à bosse. ")
                .append(terre.bras()).append(" bras la relient au réseau. Les nuages qui la portent :");
        // Only four names exist; Math.min below makes any fifth or later cloud reuse the last name
        // instead of indexing past the array.
        String[] noms = {"le coussin du pied", "le nuage du deuxième étage",
                "le nuage du troisième étage", "le nuage du sommet"};
        for (int k = 0; k < terre.nuages().size(); k++) {
            ReseauDeNuages.NuageRepere nuage = terre.nuages().get(k);
            texte.append("\n  ").append(k + 1).append(". ").append(noms[Math.min(k, noms.length - 1)])
                    .append(" : Y=").append(nuage.surface())
                    .append(", rayon ").append(nuage.rayon())
                    .append(", rivage à ").append(nuage.rivage()).append(" du centre, ")
                    .append(nuage.bras()).append(" bras");
        }

        Vec3 ici = source.getPosition();
        // When the source already stands in the Mer both dimension types are the same, the factor
        // is 1, and its position is used unchanged.
        double echelle = DimensionType.getTeleportationScale(source.getLevel().dimensionType(), mer.dimensionType());
        // dx and dz are measured in Mer coordinates from the source to the centre, so they also
        // give the heading passed to cap.
        double dx = terre.x() - ici.x * echelle;
        double dz = terre.z() - ici.z * echelle;
        double distance = Math.hypot(dx, dz);
        if (source.getLevel() == mer) {
            texte.append("\nTu en es à ").append(Math.round(distance)).append(" blocs, vers ")
                    .append(cap(dx, dz)).append('.');
        } else {
            // Outside the Mer the Mer-scale distance is multiplied by versLeMonde to be read as
            // overworld blocks.
            texte.append("\nTu en es à ").append(Math.round(distance * versLeMonde))
                    .append(" blocs dans le monde normal, vers ").append(cap(dx, dz)).append('.');
        }
        texte.append(" /karman terre aller te pose dans la jungle du haut,")
                .append(" /karman terre aller 1 à 4 sur la terrasse d'un étage.");
        // The text is frozen into a String before being handed to the lazy message supplier.
        String message = texte.toString();
        source.sendSuccess(() -> Component.literal(message), false);
        // The command result is the number of clouds carrying the land.
        return terre.nuages().size();
    }

    /** Pose le joueur sur la Terre des Nues : dans la jungle du haut, ou sur la terrasse d'un étage. */
    private static int allerSurLaTerre(CommandContext<CommandSourceStack> context, int nuage)
            throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Throws when the source is not a player, so Brigadier reports the error and nothing below
        // runs.
        ServerPlayer joueur = source.getPlayerOrException();
        ServerLevel mer = source.getServer().getLevel(MerDeKarman.NIVEAU);
        if (mer == null) {
            source.sendFailure(Component.literal("La Mer de Karman n'existe pas sur ce serveur."));
            return 0;
        }
        var geysers = GeysersDuMonde.de(source.getServer().registryAccess(), mer.dimensionType());
        // A negative index asks ReseauDeNuages.prairie for the top jungle; 0 to 3 asks terrasse
        // for that floor.
        Optional<BlockPos> sol = nuage < 0
                ? ReseauDeNuages.prairie(mer.getSeed(), geysers)
                : ReseauDeNuages.terrasse(mer.getSeed(), geysers, nuage);
        if (sol.isEmpty()) {
            source.sendFailure(Component.literal("Pas d'endroit où se poser là."));
            return 0;
        }

        // Charge le tronçon, puis monte jusqu'à deux blocs libres (au plus 32 blocs plus haut).
        BlockPos ici = sol.get();
        // Loading the chunk first makes the block and fluid reads in libre see the real terrain at
        // the landing column.
        mer.getChunk(
                SectionPos.blockToSectionCoord(ici.getX()),
                SectionPos.blockToSectionCoord(ici.getZ())
        );
        // The search starts one block above the returned ground position.
        BlockPos.MutableBlockPos pied = ici.above().mutable();
        // Climbs until both the foot and head blocks are free, giving up after 32 steps; in that
        // case the player is placed at ground plus 33 whatever is there.
        for (int k = 0; k < 32 && !(libre(mer, pied) && libre(mer, pied.above())); k++) {
            pied.move(Direction.UP);
        }

        // Dismounts first so that only the player is moved, then centres it on the block with the
        // +0.5 offsets while keeping its facing.
        joueur.stopRiding();
        joueur.teleportTo(mer, pied.getX() + 0.5, pied.getY(), pied.getZ() + 0.5,
                joueur.getYRot(), joueur.getXRot());
        // Clears the fall distance built up before the jump so it is not applied on landing.
        joueur.resetFallDistance();
        // The floor is shown as 1 to 4, undoing the minus one applied at registration.
        String ou = nuage < 0
                ? "La jungle du haut de la Terre des Nues"
                : "La terrasse de l'étage " + (nuage + 1) + " de la Terre des Nues";
        source.sendSuccess(() -> Component.literal(ou + ", Y=" + pied.getY() + "."), false);
        return 1;
    }

    /**
     * A block counts as free only when it has no collision shape and holds no fluid, so water or
     * lava stops the climb just as solid blocks do.
     */
    private static boolean libre(ServerLevel level, BlockPos pos) {
        return level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                && level.getFluidState(pos).isEmpty();
    }

    /** Le cap, sur huit vents : l'est vers les X croissants, le sud vers les Z croissants. */
    private static String cap(double dx, double dz) {
        String[] noms = {"l'est", "le sud-est", "le sud", "le sud-ouest",
                "l'ouest", "le nord-ouest", "le nord", "le nord-est"};
        // atan2 gives the angle from +X toward +Z, and dividing by 45 degrees then rounding picks
        // the nearest of the eight winds; floorMod wraps negative sectors. For dx=0, dz=-10 the
        // angle is -90 degrees, the sector -2 and the wrapped index 6, "le nord"; a zero offset
        // gives "l'est".
        int secteur = Math.floorMod(
                (int) Math.round(Math.atan2(dz, dx) / (Math.PI / 4.0)),
                noms.length);
        return noms[secteur];
    }

    private static int eruption(CommandContext<CommandSourceStack> context, int secondes) {
        CommandSourceStack source = context.getSource();
        List<CoeurDuGeyserBlockEntity> geysers = geysersProches(source);
        if (geysers.isEmpty()) {
            return 0;
        }
        // The end is an absolute game tick: the 20L keeps the product in long, so 60 seconds ends
        // 1200 ticks after the current game time.
        long fin = source.getLevel().getGameTime() + secondes * 20L;
        geysers.forEach(geyser -> geyser.forcerEruption(fin));
        // The true flag also broadcasts the message to other operators, as is done when geysers
        // are calmed.
        source.sendSuccess(() -> Component.literal(
                nombre(geysers.size()) + " en éruption pendant " + secondes + " s."), true);
        // The command result is the number of geysers affected.
        return geysers.size();
    }

    private static int calmer(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        List<CoeurDuGeyserBlockEntity> geysers = geysersProches(source);
        if (geysers.isEmpty()) {
            return 0;
        }
        // Each nearby geyser is handed back to its calendar; the reply states that a full-moon
        // eruption keeps going regardless.
        geysers.forEach(CoeurDuGeyserBlockEntity::calmer);
        source.sendSuccess(() -> Component.literal(
                nombre(geysers.size()) + " rendu(s) au calendrier : "
                        + "une éruption de pleine lune, elle, continue."), true);
        return geysers.size();
    }

    private static List<CoeurDuGeyserBlockEntity> geysersProches(CommandSourceStack source) {
        List<CoeurDuGeyserBlockEntity> geysers =
                CoeurDuGeyserBlockEntity.autourDe(source.getLevel(), source.getPosition(), PORTEE);
        // The failure message is sent here, so eruption and calmer only need to return 0 on an
        // empty list.
        if (geysers.isEmpty()) {
            source.sendFailure(Component.literal(
                    "Aucun geyser chargé à moins de 256 blocs. /locate structure fentetia_karman:geyser en trouve un."));
        }
        return geysers;
    }

    /** La phase de la lune et le temps jusqu'à la prochaine éruption, ou jusqu'à la fin de celle en cours. */
    private static int calendrier(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The moon phase and countdowns always come from the overworld day time, whatever level
        // the source is in.
        ServerLevel monde = source.getServer().overworld();
        long temps = monde.getDayTime();
        int phase = CalendrierDuGeyser.phase(temps);

        StringBuilder texte = new StringBuilder()
                .append("Lune : ").append(PHASES[phase])
                .append(" (jour ").append(phase + 1).append(" sur ").append(CalendrierDuGeyser.JOURS_PAR_CYCLE)
                .append("). ");
        long avant = CalendrierDuGeyser.ticksAvantEruption(temps);
        // Zero ticks before the next eruption means one is under way, so the time left until its
        // end is shown instead.
        if (avant == 0L) {
            texte.append("Les geysers sont en éruption, encore ")
                    .append(duree(CalendrierDuGeyser.ticksAvantFin(temps))).append('.');
        } else {
            texte.append("Prochaine éruption dans ").append(duree(avant)).append(", au coucher du soleil.");
        }
        // With doDaylightCycle off the day time stops advancing, so the countdowns printed above
        // stay frozen.
        if (!monde.getGameRules().getBoolean(GameRules.RULE_DAYLIGHT)) {
            texte.append(" Le cycle du jour est arrêté (doDaylightCycle) : les geysers ne changeront pas d'état.");
        }
        String message = texte.toString();
        source.sendSuccess(() -> Component.literal(message), false);
        // The tick count is clamped to the int range for the command result, which is 0 while an
        // eruption is running.
        return (int) Math.min(Integer.MAX_VALUE, avant);
    }

    /** Le réseau de nuages autour du joueur : la cellule la plus proche, les bras alentour et leur
     *  pente la plus raide. */
    private static int reseau(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerLevel mer = source.getServer().getLevel(MerDeKarman.NIVEAU);
        if (mer == null) {
            source.sendFailure(Component.literal("La Mer de Karman n'existe pas sur ce serveur."));
            return 0;
        }
        Vec3 ici = source.getPosition();
        // Converts the source position into Mer coordinates before the survey, so it can be run
        // from another level.
        double echelle = DimensionType.getTeleportationScale(source.getLevel().dimensionType(), mer.dimensionType());

        ReseauDeNuages.Releve releve = ReseauDeNuages.relever(
                mer.getSeed(),
                GeysersDuMonde.de(source.getServer().registryAccess(), mer.dimensionType()),
                ici.x * echelle,
                ici.z * echelle,
                PORTEE_DU_RELEVE
        );

        // A survey radius of 2 covers a square 5 tiles wide, 25 tiles in the message.
        int cote = 2 * PORTEE_DU_RELEVE + 1;

        // The steepest slope is shown as its reciprocal with one decimal in the French locale: a
        // slope of 0.25 prints "1 pour 4,0", and zero or less prints the no-slope phrase.
        String pente = releve.penteMax() <= 0.0
                ? "aucun bras en pente"
                : String.format(Locale.FRENCH, "le plus raide monte de 1 pour %.1f", 1.0 / releve.penteMax());
        // The limit is a fixed value formatted the same way, so it prints as "1 pour 3,3".
        String limite = String.format(Locale.FRENCH, "1 pour %.1f", 3.3333333333333335);
        // The count of links without an arm is left out entirely when it is zero.
        String refuses = releve.refuses() == 0 ? "" : ", " + releve.refuses() + " liaison(s) sans bras";

        String message = "Cellule la plus proche : centre " + releve.celluleX() + " " + releve.celluleY()
                + " " + releve.celluleZ() + ", rayon " + releve.rayon() + ", " + releve.brasDeLaCellule() + " bras. "
                + "Sur les " + cote * cote + " carreaux alentour, sur les "
                + ReseauDeNuages.ETAGES + " étages : surfaces de Y=" + releve.plusBasse()
                + " à Y=" + releve.plusHaute() + ", "
                + releve.bras() + " bras dont " + releve.spirales() + " spirales et "
                + releve.lacets() + " lacets, "
                + releve.montees() + " montée(s) d'un étage à l'autre, "
                + releve.croisements() + " croisement(s) en l'air ; "
                + pente + " (limite : " + limite + ")" + refuses + ".";
        source.sendSuccess(() -> Component.literal(message), false);
        // The command result is the number of arms found in the survey.
        return releve.bras();
    }

    /** Emmène le joueur dans la Mer de Karman. */
    private static int aller(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer joueur = source.getPlayerOrException();
        // The Mer is checked first so that a missing dimension gets its own message; a null
        // transition from MerDeKarman.arrivee is then reported as the player already being there.
        if (source.getServer().getLevel(MerDeKarman.NIVEAU) == null) {
            source.sendFailure(Component.literal("La Mer de Karman n'existe pas sur ce serveur."));
            return 0;
        }
        DimensionTransition arrivee = MerDeKarman.arrivee(source.getServer(), joueur);
        if (arrivee == null) {
            source.sendFailure(Component.literal("Tu es déjà dans la Mer de Karman."));
            return 0;
        }
        joueur.stopRiding();
        joueur.changeDimension(arrivee);
        return 1;
    }

    /** Aller au hameau le plus proche : d'abord parmi ceux dont le tronçon n'est pas encore chargé,
     *  à défaut le plus proche tout court. */
    private static int village(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer joueur = source.getPlayerOrException();
        ServerLevel mer = source.getServer().getLevel(MerDeKarman.NIVEAU);
        if (mer == null) {
            source.sendFailure(Component.literal("La Mer de Karman n'existe pas sur ce serveur."));
            return 0;
        }
        Vec3 ici = source.getPosition();
        double echelle = DimensionType.getTeleportationScale(source.getLevel().dimensionType(), mer.dimensionType());
        var geysers = GeysersDuMonde.de(source.getServer().registryAccess(), mer.dimensionType());
        double px = ici.x * echelle;
        double pz = ici.z * echelle;

        // The first pass only accepts hamlets whose chunk the Mer's chunk source does not
        // currently hold; if none qualify, the second pass takes the nearest one regardless.
        Optional<BlockPos> trouve = VillageDesNues.plusProche(
                mer.getSeed(), geysers, px, pz,
                pos -> !mer.getChunkSource().hasChunk(
                        SectionPos.blockToSectionCoord(pos.getX()),
                        SectionPos.blockToSectionCoord(pos.getZ())
                )
        );
        if (trouve.isEmpty()) {
            trouve = VillageDesNues.plusProche(mer.getSeed(), geysers, px, pz);
        }
        if (trouve.isEmpty()) {
            source.sendFailure(Component.literal("Aucun hameau à portée."));
            return 0;
        }
        BlockPos place = trouve.get();
        // The chunk is loaded before the teleport so the player arrives on built ground.
        mer.getChunk(
                SectionPos.blockToSectionCoord(place.getX()),
                SectionPos.blockToSectionCoord(place.getZ())
        );
        joueur.stopRiding();
        // The player lands one block above the returned position, 3.5 blocks toward +X and centred
        // on Z.
        joueur.teleportTo(mer, place.getX() + 3.5, place.getY() + 1.0, place.getZ() + 0.5,
                joueur.getYRot(), joueur.getXRot());
        joueur.resetFallDistance();
        source.sendSuccess(() -> Component.literal("Hameau des nues, place en "
                + place.getX() + ' ' + place.getY() + ' ' + place.getZ() + "."), false);
        return 1;
    }

    /** Ramène le joueur dans le monde normal. */
    private static int retour(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        ServerPlayer joueur = source.getPlayerOrException();
        // A null transition from MerDeKarman.retour is reported as the player already being in the
        // overworld.
        DimensionTransition retour = MerDeKarman.retour(source.getServer(), joueur);
        if (retour == null) {
            source.sendFailure(Component.literal("Tu es déjà dans le monde normal."));
            return 0;
        }
        joueur.stopRiding();
        joueur.changeDimension(retour);
        // Fall distance is cleared after the dimension change so the arrival does not count the
        // height left behind.
        joueur.resetFallDistance();
        return 1;
    }

    private static String nombre(int geysers) {
        // Singular wording for exactly one geyser, plural otherwise, including zero.
        return geysers == 1 ? "1 geyser" : geysers + " geysers";
    }

    private static String duree(long ticks) {
        // Rounds ticks up to whole seconds: 21 ticks give 2 s and 0 gives 0 s. 3725 ticks give 187
        // s, printed as "3 min 7 s"; below one minute only seconds are shown.
        long secondes = (ticks + 19L) / 20L;
        long minutes = secondes / 60L;
        return minutes > 0 ? minutes + " min " + (secondes % 60L) + " s" : secondes + " s";
    }
}
