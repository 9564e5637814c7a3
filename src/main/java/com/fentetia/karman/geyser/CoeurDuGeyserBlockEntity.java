package com.fentetia.karman.geyser;

import com.fentetia.karman.api.KarmanEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Portal;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Le lancement d'une buse. L'activité du geyser est portée par le {@code BlockState} ; cette
 * entité garde ce qui ne peut pas y vivre : l'éruption forcée, la surface de l'eau, et ce que le
 * client a vu du jet.
 *
 * <p>Pendant une éruption, chaque entité de la colonne fait l'objet d'un événement
 * {@code Poussee} : il peut l'annuler ou la prendre en charge ; sinon la buse pousse elle-même.
 * Au-delà de l'altitude de lancement, l'entité entre dans le portail du bloc.
 */
public class CoeurDuGeyserBlockEntity extends BlockEntity {
    /** Le rayon de la bouche, en blocs. */
    public static final int RAYON_BOUCHE = 5;

    /** L'altitude à laquelle on part, au-dessus de la surface de l'eau. */
    public static final int HAUTEUR_DE_LANCEMENT = 96;

    /** La hauteur totale de la colonne visible, depuis la surface. */
    public static final int HAUTEUR_DE_LA_COLONNE = 240;

    /** La marge de la zone de lancement au-dessus de l'altitude de lancement. */
    private static final int ZONE_DE_LANCEMENT = 24;

    /** La poussée verticale par tick, la vitesse de montée maximale et le rappel vers l'axe. */
    private static final double POUSSEE = 0.35;
    private static final double MONTEE_MAX = 3.0;
    private static final double RAPPEL = 0.03;

    /** La surface de l'eau n'est relue qu'au bout de ce nombre de ticks. */
    private static final long RELECTURE_SURFACE = 40L;

    /** Le jet visible monte de quatre blocs par tick. */
    private static final float JAILLISSEMENT = 4.0F;

    /** La colonne visible s'effondre en 50 ticks après la fin de l'éruption. */
    private static final float EFFONDREMENT = 50.0F;

    /**
     * 5.5 squared, the same disc as the edge of the propelling box, so the selection box and the
     * disc test match.
     */
    private static final double PORTEE_CARREE = 5.5 * 5.5;

    /** Les buses chargées, côté serveur et côté client, tenues faiblement. */
    private static final Set<CoeurDuGeyserBlockEntity> CHARGES_SERVEUR =
            Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Weak keys keep an unloaded block entity from being held here if the removal hooks are
     * skipped.
     */
    private static final Set<CoeurDuGeyserBlockEntity> CHARGES_CLIENT =
            Collections.newSetFromMap(new WeakHashMap<>());

    /** Le temps de jeu jusqu'auquel l'éruption est forcée. Rien ne le persiste. */
    private long eruptionForceeJusqua;

    /** L'altitude de l'eau, et le moment où on l'a lue. */
    private int surface = Integer.MIN_VALUE;
    private long surfaceLue;

    /** L'activité vue au tick client précédent ; nulle tant que le client n'a rien vu. */
    @Nullable
    private ActiviteGeyser activiteVue;

    /** Les instants, côté client, où le jet a commencé et a cessé. */
    private long debutVu = Long.MIN_VALUE;
    private long finVue = Long.MIN_VALUE;

    public CoeurDuGeyserBlockEntity(BlockPos pos, BlockState state) {
        super(GeyserBlocks.COEUR_BE.get(), pos, state);
    }

    // --- Tick serveur : lit l'horloge, met l'état à jour, lance ------------------------------

    public static void tickServeur(Level level, BlockPos pos, BlockState state, CoeurDuGeyserBlockEntity coeur) {
        // Une éruption forcée l'emporte sur le calendrier.
        ActiviteGeyser voulue = level.getGameTime() < coeur.eruptionForceeJusqua
                ? ActiviteGeyser.ERUPTION
                : CalendrierDuGeyser.activite(level);

        // Writes only on a change, so steady ticks send nothing to clients.
        if (state.getValue(CoeurDuGeyserBlock.ACTIVITE) != voulue) {
            // UPDATE_CLIENTS sends the new activity to clients, whose tick reads it from the
            // state.
            level.setBlock(pos, state.setValue(CoeurDuGeyserBlock.ACTIVITE, voulue), Block.UPDATE_CLIENTS);
        }

        if (voulue == ActiviteGeyser.ERUPTION) {
            // The cast holds because this ticker only runs for CoeurDuGeyserBlock, which
            // implements Portal.
            coeur.propulser((ServerLevel) level, pos, (Portal) state.getBlock());
        }
    }

    // --- Tick client : effets visuels -------------------------------------------------------

    public static void tickClient(Level level, BlockPos pos, BlockState state, CoeurDuGeyserBlockEntity coeur) {
        ActiviteGeyser activite = state.getValue(CoeurDuGeyserBlock.ACTIVITE);
        ActiviteGeyser avant = coeur.activiteVue;
        coeur.activiteVue = activite;

        // Le début et la fin du jet ne sont notés que sur un changement vu par ce client.
        boolean jaillit = activite == ActiviteGeyser.ERUPTION;
        // On the first tick, avant is null, so a client loading mid-eruption records no start and
        // sommetVisible shows the full column.
        if (avant != null && jaillit != (avant == ActiviteGeyser.ERUPTION)) {
            if (jaillit) {
                coeur.debutVu = level.getGameTime();
            } else {
                coeur.finVue = level.getGameTime();
            }
        }

        switch (activite) {
            case FREMISSANT -> PanacheDeGeyser.fremir(level, pos, coeur.surfaceDeLEau());
            case ERUPTION -> {
                int eau = coeur.surfaceDeLEau();
                // True only on the tick where the start was just recorded, so the first jet plays
                // once.
                if (coeur.debutVu == level.getGameTime()) {
                    PanacheDeGeyser.premierJet(level, pos, eau);
                }
                PanacheDeGeyser.jaillir(level, pos, eau, coeur.sommetVisible(level.getGameTime(), 0.0F));
            }
            default -> {
            }
        }
    }

    // --- L'impulsion ------------------------------------------------------------------------

    /**
     * La vitesse verticale d'un corps que le geyser attrape : une chute est annulée, puis la
     * poussée s'ajoute, dans la limite de la montée maximale.
     */
    public static double vitesseApresPoussee(double vitesse) {
        // Example: falling at -1.0 gives 0.35; rising at 2.9 gives 3.0, not 3.25.
        return Math.min(MONTEE_MAX, Math.max(vitesse, 0.0) + POUSSEE);
    }

    /** Force l'éruption jusqu'au temps de jeu {@code jusqua}. Rien ne la persiste. */
    public void forcerEruption(long jusqua) {
        eruptionForceeJusqua = jusqua;
    }

    /** L'horloge reprend son tour. */
    public void calmer() {
        // Zero is below any running game time, so the calendar takes over again on the next tick.
        eruptionForceeJusqua = 0L;
    }

    /** Les buses chargées de ce niveau dans un rayon donné autour d'un point. */
    public static List<CoeurDuGeyserBlockEntity> autourDe(Level level, Vec3 centre, double rayon) {
        List<CoeurDuGeyserBlockEntity> proches = new ArrayList<>();
        for (CoeurDuGeyserBlockEntity coeur : charges(level)) {
            // The set is shared by every level on the same side, so other dimensions and removed
            // entries are filtered out here.
            if (coeur.level == level && !coeur.isRemoved()
                    && coeur.worldPosition.getCenter().distanceToSqr(centre) <= rayon * rayon) {
                proches.add(coeur);
            }
        }
        return proches;
    }

    /** Le point est-il dans la colonne, au-dessus de la buse ? */
    public boolean dansLaColonne(Vec3 point) {
        double dx = point.x - (worldPosition.getX() + 0.5);
        double dz = point.z - (worldPosition.getZ() + 0.5);
        return point.y > worldPosition.getY() && dx * dx + dz * dz <= PORTEE_CARREE;
    }

    /** Le geyser est-il en éruption ? */
    public boolean enEruption() {
        return getBlockState().getValue(CoeurDuGeyserBlock.ACTIVITE) == ActiviteGeyser.ERUPTION;
    }

    /**
     * L'ordonnée du premier bloc sans fluide au-dessus de la buse, mise en cache pendant
     * {@link #RELECTURE_SURFACE} ticks.
     */
    public int surfaceDeLEau() {
        long maintenant = level.getGameTime();
        // Integer.MIN_VALUE marks a surface never read yet.
        if (surface != Integer.MIN_VALUE && maintenant - surfaceLue < RELECTURE_SURFACE) {
            return surface;
        }
        BlockPos.MutableBlockPos curseur = worldPosition.mutable().move(Direction.UP);
        int plafond = level.getMaxBuildHeight();
        // Stops at the build ceiling, so a column of fluid up to the top still ends.
        while (curseur.getY() < plafond && !level.getFluidState(curseur).isEmpty()) {
            curseur.move(Direction.UP);
        }
        surface = curseur.getY();
        surfaceLue = maintenant;
        return surface;
    }

    /**
     * L'altitude du sommet du jet au temps donné : il monte depuis la buse jusqu'à la pleine
     * hauteur de la colonne. Sans début vu, la colonne est entière.
     */
    public float sommetVisible(long temps, float tickPartiel) {
        float plein = surfaceDeLEau() + HAUTEUR_DE_LA_COLONNE;
        if (debutVu == Long.MIN_VALUE) {
            return plein;
        }
        float ecoule = (temps - debutVu) + tickPartiel;
        // Example: 10 ticks after the start, the top is the nozzle plus 1 plus 40 blocks, capped
        // at the full height.
        return Math.min(plein, worldPosition.getY() + 1 + ecoule * JAILLISSEMENT);
    }

    /** La part de la colonne qui subsiste au temps donné, de 1 pendant l'éruption à 0 au repos. */
    public float forceVisible(long temps, float tickPartiel) {
        if (enEruption()) {
            return 1.0F;
        }
        if (finVue == Long.MIN_VALUE) {
            return 0.0F; // Aucune fin d'éruption vue par ce client.
        }
        float ecoule = (temps - finVue) + tickPartiel;
        // Example: 25 ticks after the end, 1 - 25/50 = 0.5 of the column remains.
        return Mth.clamp(1.0F - ecoule / EFFONDREMENT, 0.0F, 1.0F);
    }

    // --- Présences --------------------------------------------------------------------------

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null) {
            charges(level).add(this);
        }
    }

    @Override
    public void onChunkUnloaded() {
        // Removed before super so no unloading entity is still returned by autourDe.
        retirer();
        super.onChunkUnloaded();
    }

    @Override
    public void setRemoved() {
        retirer();
        super.setRemoved();
    }

    private void retirer() {
        CHARGES_SERVEUR.remove(this);
        CHARGES_CLIENT.remove(this);
    }

    /** Le client et le serveur intégré tiennent chacun leurs buses. */
    private static Set<CoeurDuGeyserBlockEntity> charges(Level level) {
        return level.isClientSide() ? CHARGES_CLIENT : CHARGES_SERVEUR;
    }

    // --- Le lancement -----------------------------------------------------------------------

    private void propulser(ServerLevel level, BlockPos pos, Portal portail) {
        // The launch height follows the water surface, so a deeper or higher water column moves it
        // with it.
        double lancement = surfaceDeLEau() + HAUTEUR_DE_LANCEMENT;
        double centreX = pos.getX() + 0.5;
        double centreZ = pos.getZ() + 0.5;
        double bord = 5.5;

        // La boîte sélectionne grossièrement ; le test de disque ci-dessous affine.
        AABB zone = new AABB(
                centreX - bord, pos.getY() + 1.0, centreZ - bord,
                centreX + bord, lancement + ZONE_DE_LANCEMENT, centreZ + bord);

        // Passengers are skipped; their vehicle is what gets pushed.
        for (Entity entite : level.getEntities((Entity) null, zone, CoeurDuGeyserBlockEntity::candidate)) {
            double dx = entite.getX() - centreX;
            double dz = entite.getZ() - centreZ;
            if (dx * dx + dz * dz > PORTEE_CARREE) {
                continue; // dans un coin de la boîte, hors du disque
            }
            // Cancelling skips both the push and the portal entry; taking charge skips only the
            // push.
            KarmanEvent.Poussee poussee = NeoForge.EVENT_BUS.post(
                    new KarmanEvent.Poussee(entite, pos));
            if (poussee.isCanceled()) {
                continue;
            }
            if (!poussee.priseEnCharge()) {
                // Par défaut, on pousse ce que les fluides poussent.
                if (!entite.isPushedByFluid()) {
                    continue;
                }
                Vec3 vitesse = entite.getDeltaMovement();
                // The horizontal term pulls toward the axis in proportion to the offset: 4 blocks
                // off gives 0.12 per tick.
                entite.setDeltaMovement(
                        vitesse.x - dx * RAPPEL,
                        vitesseApresPoussee(vitesse.y),
                        vitesse.z - dz * RAPPEL);
                entite.resetFallDistance();
                entite.hurtMarked = true; // pour que la nouvelle vitesse soit envoyée au client
            }
            if (entite.getY() >= lancement) {
                // Zeroing the cooldown lets an entity that just crossed a portal enter this one at
                // once.
                entite.setPortalCooldown(0);
                entite.setAsInsidePortal(portail, pos);
            }
        }
    }

    /** Les entités que la colonne peut lancer : vivantes, non spectatrices, non montées. */
    private static boolean candidate(Entity entite) {
        return entite.isAlive() && !entite.isSpectator() && !entite.isPassenger();
    }
}
