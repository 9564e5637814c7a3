package com.fentetia.karman.dimension;

import com.fentetia.karman.bois.PalmierDesNues;
import com.fentetia.karman.nuage.NuageColoreBlock;
import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.ocelot.OcelotDesNues;
import com.fentetia.karman.ocelot.OcelotsDesNues;
import com.fentetia.karman.panda.PandaDesNues;
import com.fentetia.karman.panda.PandasDesNues;
import com.fentetia.karman.perroquet.PerroquetDesNues;
import com.fentetia.karman.perroquet.PerroquetsDesNues;
import com.fentetia.karman.plante.FloreDesNuees;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Fait venir les trois chasseurs de l'île — perroquet, panda et ocelot — autour des joueurs qui s'y
 * trouvent, un à la fois, tant qu'il y en a peu alentour. Fait aussi avancer les palmiers et la flore.
 */
public final class PeuplementDesChasseurs {

    /** Période, en ticks, entre deux réapprovisionnements des chasseurs de l'île. */
    private static final int PERIODE = 300;
    /** On s'arrête d'en chercher des nouveaux dès qu'on en compte autant d'adultes alentour. */
    private static final int CHASSEURS_AUTOUR = 4;

    /**
     * Holds only static spawning logic, so it is never instantiated.
     */
    private PeuplementDesChasseurs() {}

    public static void apresTick(ServerTickEvent.Post event) {
        int tic = event.getServer().getTickCount();
        // Works once per second, 20 ticks. Palms and flora advance every second, while hunters are
        // topped up only on multiples of 300 ticks.
        if (tic % 20 != 0) {
            return;
        }
        for (ServerLevel niveau : event.getServer().getAllLevels()) {
            if (!niveau.dimension().equals(MerDeKarman.NIVEAU)) {
                continue;
            }
            // Palmiers puis flore, chaque seconde.
            PalmierDesNues.repartirAutour(niveau);
            FloreDesNuees.rattraperAutour(niveau);
            if (tic % PERIODE == 0) {
                for (ServerPlayer joueur : niveau.players()) {
                    // Only players standing on the island pull hunters around them.
                    if (ApparitionsDeLaTerre.surLIle(niveau, joueur.blockPosition())) {
                        combler(niveau, joueur.blockPosition());
                    }
                }
            }
        }
    }

    /**
     * Fait naître un perroquet ou un panda au point donné.
     *
     * @param panda {@code true} pour un panda, {@code false} pour un perroquet.
     */
    public static void naitre(ServerLevelAccessor niveau, BlockPos pieds, boolean panda, MobSpawnType raison) {
        naitre(niveau, pieds, panda ? PandasDesNues.PANDA.get() : PerroquetsDesNues.PERROQUET.get(), raison);
    }

    /** Fait naître un ocelot des nues au point donné. */
    public static void naitreOcelot(ServerLevelAccessor niveau, BlockPos pieds, MobSpawnType raison) {
        naitre(niveau, pieds, OcelotsDesNues.OCELOT.get(), raison);
    }

    private static void naitre(ServerLevelAccessor niveau, BlockPos pieds, EntityType<? extends Mob> type,
            MobSpawnType raison) {
        Mob bete = type.create(niveau.getLevel());
        if (bete == null) {
            return;
        }
        // Centres the animal on the block and gives it a random heading.
        bete.moveTo(pieds.getX() + 0.5, pieds.getY(), pieds.getZ() + 0.5, niveau.getRandom().nextFloat() * 360.0F, 0.0F);
        bete.finalizeSpawn(niveau, niveau.getCurrentDifficultyAt(pieds), raison, null);
        niveau.addFreshEntity(bete);
    }

    /** Une bête adulte et vivante — les petits ne comptent pas vers le plafond. */
    private static boolean grand(Mob bete) {
        // Babies are left out, so breeding never blocks new arrivals.
        return bete.isAlive() && !bete.isBaby();
    }

    /**
     * Si moins de {@value CHASSEURS_AUTOUR} chasseurs adultes (perroquets + pandas + ocelots) sont dans les
     * environs, fait naître un chasseur sur un point de terre de l'île.
     */
    private static void combler(ServerLevel niveau, BlockPos autour) {
        // The count box is 64 blocks out sideways and 40 vertically around the player's block.
        AABB zone = new AABB(autour).inflate(64.0, 40.0, 64.0);
        int perroquets = niveau.getEntitiesOfClass(PerroquetDesNues.class, zone, PeuplementDesChasseurs::grand).size();
        int pandas = niveau.getEntitiesOfClass(PandaDesNues.class, zone, PeuplementDesChasseurs::grand).size();
        int ocelots = niveau.getEntitiesOfClass(OcelotDesNues.class, zone, PeuplementDesChasseurs::grand).size();
        // The cap of 4 covers all three kinds together, adults only.
        if (perroquets + pandas + ocelots >= CHASSEURS_AUTOUR) {
            return;
        }

        RandomSource hasard = niveau.getRandom();
        // Tirage pondéré : perroquet (3/6), panda (2/6), ocelot (1/6) ; un genre déjà assez présent laisse
        // la place au suivant, et un seul chasseur est posé par passage.
        EntityType<? extends Mob> type;
        int tirage = hasard.nextInt(6);
        // A kind that is already present enough does not stop the pass when it loses the draw.
        // Example: tirage 1 with 2 parrots falls through to pandas, then ocelots, and returns if
        // both are present.
        if (tirage < 3 && perroquets < 2) {
            type = PerroquetsDesNues.PERROQUET.get();
        } else if (tirage < 5 && pandas < 1) {
            type = PandasDesNues.PANDA.get();
        } else if (ocelots < 1) {
            type = OcelotsDesNues.OCELOT.get();
        } else {
            return;
        }

        // The plan covers a 97-block square centred on the player, wide enough for every candidate
        // within 40 blocks.
        GeysersDuMonde geysers = GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType());
        ReseauDeNuages.Plan plan = ReseauDeNuages.plan(niveau.getSeed(), geysers,
                autour.getX() - 48, autour.getZ() - 48, autour.getX() + 48, autour.getZ() + 48);

        poser(niveau, autour, hasard, plan, type, 1);
    }

    /** Dépose {@code voulu} bêtes {@code type} sur des points de terre de l'île, alentour. */
    private static void poser(ServerLevel niveau, BlockPos autour, RandomSource hasard, ReseauDeNuages.Plan plan,
            EntityType<? extends Mob> type, int voulu) {
        int poses = 0;
        // At most 28 tries; failing them all places nothing this pass.
        for (int essai = 0; essai < 28 && poses < voulu; essai++) {
            int x = autour.getX() + hasard.nextInt(81) - 40;
            int z = autour.getZ() + hasard.nextInt(81) - 40;
            // Candidates closer than 24 blocks horizontally are dropped, so hunters appear out of
            // immediate view.
            if ((x - autour.getX()) * (x - autour.getX()) + (z - autour.getZ()) * (z - autour.getZ()) < 24 * 24) {
                continue;
            }
            // Sur l'île : le point doit avoir une surface de terre dans le plan.
            int surface = plan.dessusDeTerre(x, z);
            // MIN_VALUE marks a column with no land in the plan, that is, off the island.
            if (surface == Integer.MIN_VALUE) {
                continue;
            }
            // Une clairière proche de cette surface, pas plus de 8 blocs plus haut ou plus bas.
            BlockPos pieds = clairiereAutour(niveau, x, surface, z);
            // The clearing must stay within 8 blocks of the block just above the planned surface,
            // which rejects finds that are far too high or too low.
            if (pieds == null || Math.abs(pieds.getY() - surface - 1) > 8) {
                continue;
            }
            BlockState dessous = niveau.getBlockState(pieds.below());
            // Checked again before spawning, after the height check above.
            if (!solDeTerre(dessous)) {
                continue;
            }
            naitre(niveau, pieds, type, MobSpawnType.EVENT);
            poses++;
        }
    }

    /**
     * Le premier point, dans un carré de 11 blocs autour de (x, z) et jusqu'à 6 blocs au-dessus de la
     * surface, qui a deux blocs libres posés sur un sol de terre ; {@code null} sinon.
     */
    static BlockPos clairiereAutour(LevelAccessor niveau, int x, int surface, int z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Checks x first, then z, then height, so the first hit favours the lowest x offset, not
        // the nearest point.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                for (int dy = 0; dy <= 6; dy++) {
                    pos.set(x + dx, surface + 1 + dy, z + dz);
                    // Needs two standable blocks, the feet and the head, which is room for a mob
                    // about two blocks tall.
                    if (!libre(niveau.getBlockState(pos)) || !libre(niveau.getBlockState(pos.above()))) {
                        continue;
                    }
                    if (solDeTerre(niveau.getBlockState(pos.below()))) {
                        return pos.immutable();
                    }
                }
            }
        }
        return null;
    }

    /** Une place où se tenir : de l'air, du feuillage ou un bloc remplaçable. */
    private static boolean libre(BlockState etat) {
        // Leaves count as free, so an animal may be placed inside foliage.
        return etat.isAir() || etat.is(BlockTags.LEAVES) || etat.canBeReplaced();
    }

    /** Un sol praticable : qui bloque le mouvement, et qui n'est pas un bloc de nuage. */
    private static boolean solDeTerre(BlockState dessous) {
        // Every cloud block is excluded, including coloured clouds, so hunters stand only on real
        // island ground.
        return dessous.blocksMotion()
                && !dessous.is(NuageFluids.SOLIDE.get())
                && !dessous.is(NuageFluids.BLOC.get())
                && !(dessous.getBlock() instanceof NuageColoreBlock);
    }
}
