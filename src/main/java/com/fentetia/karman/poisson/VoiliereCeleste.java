package com.fentetia.karman.poisson;

import com.fentetia.karman.nuage.NuageFluids;
import com.fentetia.karman.nuage.NuageSons;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Poisson de nuage doté d'ailes : la Voiliere Celeste.
 */
public class VoiliereCeleste extends PoissonCeleste {

    /** Synchronisé : la voilière est en vol plané. */
    private static final EntityDataAccessor<Boolean> PLANE =
            SynchedEntityData.defineId(VoiliereCeleste.class, EntityDataSerializers.BOOLEAN);

    private static final int REPOS_MIN = 8 * 20;
    private static final int REPOS_MAX = 21 * 20;
    private static final int ENVIE = 30;
    private static final int ENVIE_EN_FUITE = 12;
    private static final double BOND_MIN = 48.0;
    private static final double BOND_MAX = 130.0;
    /** Profondeur maximale sondée pour retrouver la surface du nuage. */
    private static final int SOUS_LA_SURFACE = 8;
    /** Écart de hauteur maximal accepté pour suivre le toit d'une voisine. */
    private static final int PLUS_BAS_A_L_ARRIVEE = 520;
    /** Plafond d'une montée par battues, au-dessus de la hauteur de départ. */
    private static final int MONTEE_MAX = 168;
    /** Part des bonds qui cherchent un toit plus haut. */
    private static final float PART_DE_MONTEES = 0.45f;
    /** Un toit d'arrivée : trois blocs de nuage dessous et deux de marge de chaque côté. */
    private static final int FOND_A_L_ARRIVEE = 3;
    private static final int MARGE_A_L_ARRIVEE = 2;
    /** Longueur du couloir de nuage vérifié devant et derrière l'arrivée. */
    private static final int NUAGE_AVANT = 6;
    private static final int NUAGE_APRES = 9;

    /** Élan horizontal du bond, en blocs/tick. */
    private static final double ELAN = 0.78;
    private static final double JAILLISSEMENT = ELAN;
    private static final double PESANTEUR = 0.06;
    private static final double VITESSE_PLANEE = 0.58;
    private static final double FREIN = 0.997;
    private static final double DESCENTE_MAX = 0.45;
    private static final double VIRAGE = 4.0;
    /** Ticks accordés pour sortir du nuage au début d'un bond. */
    private static final int SORTIE_MAX = 16;
    /** Durée maximale d'une planée, en ticks. */
    private static final int VOL_MAX = 900;
    private static final int APPROCHE_MAX = 100;

    /** Le toit où se poser pendant le vol. */
    @Nullable private Vec3 arrivee;
    /** Le toit annoncé aux voisines, dès la préparation du bond. */
    @Nullable private Vec3 viseePartagee;
    private boolean auSommet;
    private boolean sortie;
    private int ticksDeVol;
    /**
     * The first rest lasts between 40 and 459 ticks.
     */
    private int repos = 40 + this.random.nextInt(REPOS_MAX);
    /** Altitude au départ du bond, pour plafonner la montée. */
    private int hauteurDeDepart;

    public VoiliereCeleste(EntityType<? extends VoiliereCeleste> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder attributs() {
        return PoissonCeleste.attributs(14.0, 0.55);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PLANE, false);
    }

    @Override
    protected void registerGoals() {
        // The jump comes first and locks movement and jumping, so staying with the group cannot
        // pull the voliere off course.
        this.goalSelector.addGoal(0, new Bond());
        this.goalSelector.addGoal(2, new ResterDansLaBande());
        this.goalSelector.addGoal(3, new PanicGoal(this, 1.35));
        super.registerGoals();
    }

    @Override
    public int getMaxSpawnClusterSize() {
        return 12;
    }

    /** Le toit qu'annonce cette voilière à ses voisines. */
    @Nullable
    Vec3 capVisible() {
        // Neighbours see the target from the moment the jump is planned, through viseePartagee,
        // and not only once the voliere is airborne.
        return this.arrivee != null ? this.arrivee : this.viseePartagee;
    }

    @Override
    public boolean plane() {
        return this.entityData.get(PLANE);
    }

    @Override
    public void aiStep() {
        if (!this.level().isClientSide) {
            if (this.repos > 0) {
                this.repos--;
            }
            // Sans arrivée, dans le nuage ou au sol : la planée s'arrête.
            if (this.arrivee == null && this.plane() && (this.isInWater() || this.onGround())) {
                this.entityData.set(PLANE, false);
            }
            // En chute libre hors du nuage : chercher un toit tous les dix ticks, sinon planer.
            if (this.arrivee == null && !this.isInWater() && !this.onGround()
                    && this.getDeltaMovement().y < -0.05) {
                // Below height 26 the voliere falls without gliding or looking for a roof.
                if (this.getY() < 26.0) {
                    this.entityData.set(PLANE, false);
                } else if (this.tickCount % 10 == 0) {
                    this.seRattraper();
                    if (this.arrivee == null) {
                        this.entityData.set(PLANE, true);
                    }
                } else {
                    this.entityData.set(PLANE, true);
                }
            }
        }
        super.aiStep();
    }

    @Override
    public void travel(Vec3 entree) {
        // Bond en cours vers un toit.
        if (isEffectiveAi() && this.arrivee != null) {
            this.planer();
            return;
        }
        // Planée d'attente, sans arrivée.
        if (isEffectiveAi() && this.plane() && !this.isInWater()) {
            this.planerEnAttente();
            return;
        }
        super.travel(entree);
    }

    /**
     * Vol libre sans arrivée : cap conservé (ou celui du corps si la vitesse est trop
     * faible), descente régulière.
     */
    private void planerEnAttente() {
        Vec3 v = this.getDeltaMovement();
        double horiz = Math.sqrt(v.x * v.x + v.z * v.z);
        double dx;
        double dz;
        // Below 0.35 blocks per tick the velocity's direction is not reliable, so the body's yaw
        // is used instead.
        if (horiz < 0.35) {
            float yaw = this.getYRot() * Mth.DEG_TO_RAD;
            dx = -Mth.sin(yaw) * VITESSE_PLANEE;
            dz = Mth.cos(yaw) * VITESSE_PLANEE;
        } else {
            dx = v.x / horiz * VITESSE_PLANEE;
            dz = v.z / horiz * VITESSE_PLANEE;
        }
        Vec3 m = new Vec3(dx, -0.42, dz);
        this.setDeltaMovement(m);
        this.move(MoverType.SELF, m);
        this.orienter(m);
        // The fall distance is cleared every gliding tick so that landing deals no fall damage.
        this.resetFallDistance();
    }

    private void bondir(Vec3 toit) {
        bondir(toit, false);
    }

    /**
     * Bond vers {@code toit}. Depuis le vide ({@code porteAFaux}), pas de nouvel élan
     * vers le haut : la voilière plane directement.
     */
    private void bondir(Vec3 toit, boolean porteAFaux) {
        this.arrivee = toit;
        this.viseePartagee = toit;
        this.hauteurDeDepart = Mth.floor(this.getY());
        this.ticksDeVol = 0;
        this.entityData.set(PLANE, true);
        this.getNavigation().stop();

        double dx = toit.x - this.getX();
        double dz = toit.z - this.getZ();
        // A lower bound of 0.001 keeps the direction finite when the target lies straight
        // overhead.
        double dist = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
        // A jump from mid-air adds at most 0.1 of lift and keeps any existing downward speed. A
        // target more than 6 blocks up gets a stronger 1.05 launch.
        double montee = porteAFaux
                ? Math.min(0.1, this.getDeltaMovement().y)
                : toit.y > this.getY() + 6 ? 1.05 : JAILLISSEMENT;
        Vec3 m = new Vec3(dx / dist * ELAN, montee, dz / dist * ELAN);
        this.setDeltaMovement(m);
        this.orienter(m);
        // A launch of 0.15 or less is treated as already past the peak, so gliding starts at once.
        this.auSommet = porteAFaux || montee <= 0.15;
        // Starting outside the cloud counts as having already left it, so the exit timer does not
        // apply.
        this.sortie = porteAFaux || !this.isInWater();
        this.playSound(SoundEvents.PHANTOM_FLAP, 1.0f, 0.6f + this.random.nextFloat() * 0.2f);
        this.bouffee(16);
    }

    /**
     * Rattrape la chute libre : le toit d'une voisine, sinon, pour la meneuse seulement,
     * un toit plus bas.
     */
    private void seRattraper() {
        int bas = Mth.floor(this.getY());
        Vec3 toit = this.suivreLaBande(bas);
        if (toit != null) {
            this.bondir(toit, true);
            return;
        }
        if (!this.estLaMeneuse()) {
            return;
        }
        toit = this.chercherEnDescente(bas);
        if (toit != null) {
            this.bondir(toit, true);
        }
    }

    private void planer() {
        this.ticksDeVol++;
        boolean dansLeNuage = this.isInWater();
        if (!dansLeNuage) {
            this.sortie = true;
        }
        // Tests the cloud at the target's height straight below the current column, not at the
        // target itself, so landing may happen on any cloud reached at that height once out.
        boolean cible = estNuage(BlockPos.containing(this.getX(), this.arrivee.y - 0.5, this.getZ()));
        // On amerrit au-dessus du nuage visé ou au sol, ou si l'on n'est pas sorti à temps.
        if ((this.sortie && (dansLeNuage && cible || this.onGround()))
                || (!this.sortie && this.ticksDeVol > SORTIE_MAX)) {
            this.amerrir(dansLeNuage);
            return;
        }
        // Vol trop long : chercher un nouveau toit si l'on est hors du nuage, sinon se poser.
        if (this.ticksDeVol > VOL_MAX) {
            // When the flight runs too long outside the cloud, the voliere looks for another roof.
            // Inside the cloud, or if nothing is found, it lands.
            if (!dansLeNuage) {
                this.arrivee = null;
                this.seRattraper();
                if (this.arrivee != null) {
                    return;
                }
            }
            this.amerrir(dansLeNuage);
            return;
        }

        Vec3 vel = this.getDeltaMovement();
        double horiz = Math.sqrt(vel.x * vel.x + vel.z * vel.z);
        double cap = Math.atan2(vel.z, vel.x);

        // Virage limité vers l'arrivée, sauf tout près du but.
        double dx = this.arrivee.x - this.getX();
        double dz = this.arrivee.z - this.getZ();
        double proche = Math.sqrt(dx * dx + dz * dz);
        if (proche > 1.5) {
            double ecart = Mth.wrapDegrees((Math.atan2(dz, dx) - cap) * Mth.RAD_TO_DEG);
            cap += Mth.clamp(ecart, -VIRAGE, VIRAGE) * Mth.DEG_TO_RAD;
        }

        double up = vel.y;
        // Climbing holds while the target is more than 4 blocks up and the climb stays under
        // MONTEE_MAX above the launch height; both conditions bound how high a chain of flaps can
        // go.
        if (!this.auSommet && this.arrivee.y - this.getY() > 4.0
                && this.getY() < this.hauteurDeDepart + MONTEE_MAX) {
            // Montée par battues tant que l'arrivée est plus haut et le plafond pas atteint.
            up = Math.max(up - 0.012, 0.95);
        } else if (!this.auSommet) {
            // Fin de la montée : la pesanteur reprend jusqu'au sommet.
            up -= PESANTEUR;
            // The glide phase starts only once vertical speed has dropped to zero or below, which
            // is the top of the arc.
            this.auSommet = up <= 0.0;
        } else {
            // FREIN slows horizontal speed by 0.3% per tick but never below VITESSE_PLANEE, which
            // also keeps the divisor below positive.
            horiz = Math.max(VITESSE_PLANEE, horiz * FREIN);
            // Piqué plus raide si l'arrivée est loin en dessous.
            double descente = this.arrivee.y < this.getY() - 40.0 ? 1.35 : DESCENTE_MAX;
            // The wanted sink rate is the height gap spread over the ticks left, proche / horiz.
            // For example, 30 blocks down over 60 blocks at 0.6 per tick gives -0.3. It is clamped
            // between a small climb of 0.02 and the dive limit.
            double vers = Mth.clamp((this.arrivee.y - this.getY()) / Math.max(1.0, proche / horiz),
                    -descente, 0.02);
            // Moves only a fifth of the way toward the wanted rate each tick, so the pitch changes
            // smoothly.
            up += (vers - up) * 0.2;
            if (!cible) {
                // With no cloud under the column at the target height, the glide may not sink
                // below the target's height, so it cannot drop under the roof before reaching it.
                up = Math.max(up, Mth.clamp(this.arrivee.y - this.getY(), -descente, 0.1));
            }
        }

        Vec3 m = new Vec3(Math.cos(cap) * horiz, up, Math.sin(cap) * horiz);
        this.setDeltaMovement(m);
        this.move(MoverType.SELF, m);
        this.orienter(m);
        this.resetFallDistance();
        if (this.horizontalCollision) {
            // Un mur met fin au vol.
            this.amerrir(false);
        }
    }

    private void amerrir(boolean auNuage) {
        this.arrivee = null;
        this.viseePartagee = null;
        this.entityData.set(PLANE, false);
        this.setXRot(0.0f);
        // Rests for 160 to 419 ticks before the next jump.
        this.repos = REPOS_MIN + this.random.nextInt(REPOS_MAX - REPOS_MIN);
        if (auNuage) {
            this.setDeltaMovement(this.getDeltaMovement().multiply(0.3, 0.3, 0.3));
            this.playSound(NuageSons.REBOND.get(), 0.7f, 0.9f + this.random.nextFloat() * 0.2f);
            this.bouffee(20);
        }
    }

    private void orienter(Vec3 vel) {
        double horiz = Math.sqrt(vel.x * vel.x + vel.z * vel.z);
        // The game's yaw 0 faces +Z, while atan2 measures from +X, hence the 90° shift. Pitch is
        // negated because the game treats a positive pitch as looking down.
        float yaw = (float) (Mth.atan2(vel.z, vel.x) * Mth.RAD_TO_DEG) - 90.0f;
        this.setYRot(yaw);
        this.yBodyRot = yaw;
        this.yHeadRot = yaw;
        this.setXRot((float) -(Mth.atan2(vel.y, horiz) * Mth.RAD_TO_DEG));
    }

    /** Bouffée de particules de nuage autour de la voilière. */
    private void bouffee(int n) {
        if (this.level() instanceof ServerLevel serveur) {
            serveur.sendParticles(ParticleTypes.CLOUD,
                    this.getX(), this.getY() + 0.3, this.getZ(), n, 0.9, 0.15, 0.9, 0.04);
        }
    }

    private boolean estNuage(BlockPos pos) {
        return this.level().getFluidState(pos).getFluidType() == NuageFluids.TYPE.value();
    }

    /** Altitude de la surface au-dessus de la voilière (l'air juste au-dessus du fluide), ou MIN_VALUE. */
    private int surfaceAuDessus() {
        BlockPos.MutableBlockPos pos = this.blockPosition().mutable();
        // Probes the voliere's own block and up to 8 above it. The first non-cloud block counts as
        // the surface only if it is air.
        for (int i = 0; i <= SOUS_LA_SURFACE; i++) {
            if (!estNuage(pos)) {
                return this.level().getBlockState(pos).isAir() ? pos.getY() : Integer.MIN_VALUE;
            }
            pos.move(0, 1, 0);
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Revérifie la visée depuis la position actuelle, sinon cherche une autre arrivée ;
     * {@code null} si la surface est introuvable ou si rien ne convient.
     */
    @Nullable
    private Vec3 viserDepuisIci(Vec3 visee) {
        int surface = surfaceAuDessus();
        if (surface == Integer.MIN_VALUE) {
            return null;
        }
        // The planned target is re-checked from the actual launch point. If it fails, a new target
        // is searched for.
        if (nuageDansLAxe(visee) && trajetLibre(surface, visee)) {
            return visee;
        }
        return chercherArrivee(surface);
    }

    /** Le toit d'une voisine, sinon, pour la meneuse seulement, un toit au hasard. */
    @Nullable
    private Vec3 chercherArrivee(int surface) {
        Vec3 toit = this.suivreLaBande(surface);
        if (toit != null) {
            return toit;
        }
        if (!this.estLaMeneuse()) {
            return null;
        }
        // 45% of the leader's jumps look for a higher roof. If none is found, a lower one is
        // tried.
        boolean surUnIlot = this.random.nextFloat() < PART_DE_MONTEES;
        toit = this.chercherAuHasard(surface, surUnIlot);
        return toit == null && surUnIlot ? this.chercherEnDescente(surface) : toit;
    }

    /** La meneuse est la voilière au plus petit identifiant du voisinage. */
    private boolean estLaMeneuse() {
        int id = this.getId();
        for (VoiliereCeleste autre : this.level().getEntitiesOfClass(
                VoiliereCeleste.class, this.getBoundingBox().inflate(20), v -> v != this)) {
            if (autre.getId() < id) {
                return false;
            }
        }
        return true;
    }

    /** Un toit proche de celui qu'annonce une voisine, ou {@code null}. */
    @Nullable
    private Vec3 suivreLaBande(int surface) {
        for (VoiliereCeleste autre : this.level().getEntitiesOfClass(
                VoiliereCeleste.class, this.getBoundingBox().inflate(24), v -> v != this)) {
            Vec3 cap = autre.capVisible();
            if (cap == null) {
                continue;
            }
            // Jitters the announced roof by up to ±5 blocks on each axis, so followers do not all
            // aim at the same block.
            Vec3 pres = cap.add((this.random.nextDouble() - 0.5) * 10,
                    0,
                    (this.random.nextDouble() - 0.5) * 10);
            // Searches from 8 blocks above down to 12 blocks below the neighbour's roof.
            Vec3 toit = toit(Mth.floor(pres.x), Mth.floor(pres.z), Mth.floor(cap.y) + 8,
                    Mth.floor(cap.y) - 12);
            if (toit != null && (nuageDansLAxe(toit) && Math.abs(toit.y - surface) <= PLUS_BAS_A_L_ARRIVEE)) {
                return toit;
            }
        }
        return null;
    }

    @Nullable
    private Vec3 chercherAuHasard(int surface, boolean surUnIlot) {
        if (!surUnIlot) {
            return chercherEnDescente(surface);
        }
        // A climbing jump looks between 56 blocks and MONTEE_MAX above the surface.
        return chercherDans(surface, surface + 56, surface + MONTEE_MAX);
    }

    /** Un toit plus bas, dans l'une de trois strates successives. */
    @Nullable
    private Vec3 chercherEnDescente(int surface) {
        int strate = 1 + this.random.nextInt(3);
        // Three layers of 160 blocks each, starting 56 below the surface and spaced 140 apart. For
        // example, layer 1 spans surface-216 to surface-56, and layer 3 spans surface-496 to
        // surface-336.
        int yHaut = surface - (strate - 1) * 140 - 56;
        Vec3 toit = chercherDans(surface, yHaut - 160, yHaut);
        // A failed deep layer falls back to the nearest layer. Layer 1 gets no second try.
        return toit == null && strate != 1 ? chercherDans(surface, surface - 216, surface - 56) : toit;
    }

    @Nullable
    private Vec3 chercherDans(int surface, int yBas, int yHaut) {
        if (yHaut < yBas) {
            int tmp = yHaut;
            yHaut = yBas;
            yBas = tmp;
        }
        // The floor stays at least 4 blocks above the world's minimum build height. The bounds are
        // swapped first so either order is accepted.
        yBas = Math.max(this.level().getMinBuildHeight() + 4, yBas);

        // 48 à 130 blocs, cap autour de celui de la bande.
        float centre = capDeLaBande();
        for (int essai = 0; essai < 8; essai++) {
            // Spreads up to ±55° around the group's heading, or around its own yaw when alone. The
            // -sin/cos pair follows the game's yaw convention, where 0 points toward +Z.
            float cap = (Float.isNaN(centre) ? this.getYRot() : centre)
                    + (this.random.nextFloat() - 0.5f) * 110.0f;
            cap *= Mth.DEG_TO_RAD;
            double dist = Mth.lerp(this.random.nextDouble(), BOND_MIN, BOND_MAX);
            int x = Mth.floor(this.getX() - Mth.sin(cap) * dist);
            int z = Mth.floor(this.getZ() + Mth.cos(cap) * dist);
            Vec3 toit = toit(x, z, yHaut, yBas);
            if (toit != null && (nuageDansLAxe(toit) && trajetLibre(surface, toit))) {
                return toit;
            }
        }
        return null;
    }

    /** Le cap moyen des voisines, ou NaN si l'on est seule. */
    private float capDeLaBande() {
        double mx = 0.0;
        double mz = 0.0;
        int n = 0;
        for (VoiliereCeleste autre : this.level().getEntitiesOfClass(
                VoiliereCeleste.class, this.getBoundingBox().inflate(20), v -> v != this)) {
            mx += -Mth.sin(autre.getYRot() * Mth.DEG_TO_RAD);
            mz += Mth.cos(autre.getYRot() * Mth.DEG_TO_RAD);
            n++;
        }
        // Headings that cancel out, such as two neighbours facing opposite ways, give no average
        // direction.
        if (n == 0 || mx * mx + mz * mz < 1.0E-4) {
            return Float.NaN;
        }
        // The 90° shift turns an atan2 angle back into a game yaw.
        return (float) (Mth.atan2(mz, mx) * Mth.RAD_TO_DEG) - 90.0f;
    }

    /**
     * Le toit posable d'une colonne, cherché du plafond vers le plancher, ou {@code null}.
     */
    @Nullable
    private Vec3 toit(int x, int z, int yHaut, int yBas) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Both ends of the range must be loaded, otherwise the column is skipped as if it had no
        // roof.
        if (!this.level().isLoaded(pos.set(x, yBas, z)) || !this.level().isLoaded(pos.set(x, yHaut, z))) {
            return null;
        }
        // Steps down by 3. A valid roof has cloud in the 3 blocks below it, so it spans 4 blocks
        // and cannot fall between two probes.
        for (int y = yHaut; y >= yBas; y -= 3) {
            pos.set(x, y, z);
            if (!estNuage(pos)) {
                continue;
            }
            // Climbs to the top of the cloud column, but never above yHaut. A column still topped
            // with cloud there is rejected on the next check.
            while (estNuage(pos.above()) && pos.getY() < yHaut) {
                pos.move(Direction.UP);
            }
            if (estNuage(pos.above())) {
                continue;
            }
            boolean assez = true;
            for (int d = 1; d <= FOND_A_L_ARRIVEE; d++) {
                if (!estNuage(pos.below(d))) {
                    assez = false;
                    break;
                }
            }
            if (!assez || !estNuage(pos.east(MARGE_A_L_ARRIVEE)) || !estNuage(pos.west(MARGE_A_L_ARRIVEE))
                    || !estNuage(pos.south(MARGE_A_L_ARRIVEE)) || !estNuage(pos.north(MARGE_A_L_ARRIVEE))) {
                continue;
            }
            // Centre de la case.
            return new Vec3(x + 0.5, pos.getY() + 0.9, z + 0.5);
        }
        return null;
    }

    /**
     * Vrai si le nuage s'étend sous le toit le long de l'axe d'approche, de part et
     * d'autre de l'arrivée.
     */
    private boolean nuageDansLAxe(Vec3 toit) {
        double dx = this.getX() - toit.x;
        double dz = this.getZ() - toit.z;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < 1.0E-3) {
            return false;
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // Samples one point per block along the approach line through the roof. It covers
        // NUAGE_APRES points on the side facing the voliere and NUAGE_AVANT points beyond. The
        // voliere's own position must differ from the roof, otherwise no direction exists.
        for (int i = -NUAGE_APRES; i <= NUAGE_AVANT; i++) {
            double x = toit.x + dx / horiz * i;
            double z = toit.z + dz / horiz * i;
            pos.set(x, toit.y - 0.5, z);
            if (!this.level().isLoaded(pos) || !estNuage(pos)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Vérifie, tous les quatre blocs le long du cap, que la trajectoire approchée du bond
     * ne traverse aucun bloc solide.
     */
    private boolean trajetLibre(int surface, Vec3 toit) {
        double dx = toit.x - this.getX();
        double dz = toit.z - this.getZ();
        double horiz = Math.sqrt(dx * dx + dz * dz);
        if (horiz < 1.0) {
            return false;
        }
        double hx = dx / horiz;
        double hz = dz / horiz;
        boolean montee = toit.y > surface + 6.0;
        // Arc height estimate. For a plain jump, 0.78 up with 0.06 gravity peaks at 0.78² / (2 ×
        // 0.06) = 5.07 blocks. A climbing jump is taken to rise 3 blocks above the target, capped
        // at MONTEE_MAX.
        double haut = montee ? Math.min(MONTEE_MAX, toit.y - surface + 3.0) : 5.07;
        // A target more than 4 blocks above the estimated peak is out of reach.
        if (toit.y > surface + haut + 4.0) {
            return false;
        }
        // Horizontal distance to the peak. A plain jump takes 0.78 / 0.06 = 13 ticks at 0.78 per
        // tick, giving 10.14 blocks. A climb rises at about 0.95 per tick, so it covers haut /
        // 0.95 ticks × ELAN.
        double apex = montee ? haut / 0.95 * ELAN : 10.140000000000002;
        double yApex = surface + haut;
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int i = 4, n = Mth.ceil(horiz); i < n; i += 4) {
            // Parabolic rise up to the peak, then a straight line from the peak down to the target
            // over the remaining distance. Math.max avoids a division by zero when the peak lies
            // at or past the target.
            double y = i < apex
                    ? surface + haut * (1.0 - Math.pow(1.0 - i / apex, 2.0))
                    : yApex + (toit.y - yApex) * (i - apex) / Math.max(1.0, horiz - apex);
            // Le cœur et un bloc de chaque côté.
            for (int c = -1; c <= 1; c++) {
                for (int d = 0; d <= 1; d++) {
                    // Offsets by c perpendicular to the heading and by d downward, so it samples a
                    // 3-wide, 2-high corridor. Unloaded blocks count as blocked.
                    pos.set(this.getX() + hx * i - hz * c, y - d, this.getZ() + hz * i + hx * c);
                    if (!this.level().isLoaded(pos) || !this.level().getBlockState(pos)
                            .getCollisionShape(this.level(), pos).isEmpty()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** Gagne la surface du nuage puis bondit vers un toit. */
    private final class Bond extends Goal {

        @Nullable private Vec3 depart;
        @Nullable private Vec3 visee;
        private int approche;

        private Bond() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            if (VoiliereCeleste.this.repos > 0 || VoiliereCeleste.this.plane()
                    || !VoiliereCeleste.this.isInWater() || VoiliereCeleste.this.isPassenger()) {
                return false;
            }
            int envie = VoiliereCeleste.this.getLastHurtByMob() != null ? ENVIE_EN_FUITE : ENVIE;
            // Starts on average once per ENVIE ticks, or more often when the voliere has been hurt
            // by a mob.
            if (VoiliereCeleste.this.getRandom().nextInt(reducedTickDelay(envie)) != 0) {
                return false;
            }
            int surface = VoiliereCeleste.this.surfaceAuDessus();
            if (surface == Integer.MIN_VALUE) {
                return false;
            }
            Vec3 toit = VoiliereCeleste.this.chercherArrivee(surface);
            if (toit == null) {
                return false;
            }
            // Tremplin à deux blocs dans le cap du saut, juste sous la surface.
            double dx = toit.x - VoiliereCeleste.this.getX();
            double dz = toit.z - VoiliereCeleste.this.getZ();
            double horiz = Math.sqrt(dx * dx + dz * dz);
            // The launch point is 2 blocks toward the target and one block below the surface. The
            // target passed nuageDansLAxe, so the distance is not zero.
            this.depart = new Vec3(VoiliereCeleste.this.getX() + dx / horiz * 2,
                    surface - 1,
                    VoiliereCeleste.this.getZ() + dz / horiz * 2);
            this.visee = toit;
            VoiliereCeleste.this.viseePartagee = toit;
            return true;
        }

        @Override
        public void start() {
            this.approche = 0;
            VoiliereCeleste.this.getNavigation().moveTo(this.depart.x, this.depart.y, this.depart.z, 1.6);
        }

        @Override
        public boolean canContinueToUse() {
            // Once airborne the goal lasts until the glide ends. Before that, it lasts until the
            // approach runs out of APPROCHE_MAX ticks or the voliere leaves the cloud.
            return VoiliereCeleste.this.plane() || (this.visee != null && this.approche < APPROCHE_MAX
                    && VoiliereCeleste.this.isInWater());
        }

        @Override
        public boolean isInterruptable() {
            return false;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            if (VoiliereCeleste.this.plane() || this.visee == null) {
                return;
            }
            this.approche++;
            // Jumps once within 0.8 of the launch height. The target is dropped either way, so a
            // failed check does not retry.
            if (VoiliereCeleste.this.getY() >= this.depart.y - 0.8) {
                Vec3 cap = VoiliereCeleste.this.viserDepuisIci(this.visee);
                if (cap != null) {
                    VoiliereCeleste.this.bondir(cap);
                }
                this.visee = null;
            } else if (this.approche % 20 == 0 || VoiliereCeleste.this.getNavigation().isDone()) {
                VoiliereCeleste.this.getNavigation().moveTo(this.depart.x, this.depart.y, this.depart.z, 1.6);
            }
        }

        @Override
        public void stop() {
            this.depart = null;
            this.visee = null;
            if (!VoiliereCeleste.this.plane()) {
                VoiliereCeleste.this.viseePartagee = null;
                // Un saut avorté ne recommence pas aussitôt.
                if (VoiliereCeleste.this.repos == 0) {
                    // Waits 80 ticks before trying again, unless a rest is already running.
                    VoiliereCeleste.this.repos = REPOS_MIN / 2;
                }
            }
        }
    }

    /** La bande reste groupée : se rejoindre dans l'eau du nuage. */
    private final class ResterDansLaBande extends Goal {

        @Nullable private VoiliereCeleste voisine;

        private ResterDansLaBande() {
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (VoiliereCeleste.this.plane() || !VoiliereCeleste.this.isInWater()) {
                return false;
            }
            this.voisine = this.plusProche();
            // Starts beyond 6 blocks and stops within 4 blocks, so the goal does not switch on and
            // off at the edge.
            return this.voisine != null && VoiliereCeleste.this.distanceToSqr(this.voisine) > 36.0;
        }

        @Override
        public boolean canContinueToUse() {
            return this.voisine != null && this.voisine.isAlive() && !VoiliereCeleste.this.plane()
                    && VoiliereCeleste.this.isInWater() && VoiliereCeleste.this.distanceToSqr(this.voisine) > 16.0;
        }

        @Override
        public void tick() {
            if (this.voisine != null && (VoiliereCeleste.this.tickCount % 20 == 0
                    || VoiliereCeleste.this.getNavigation().isDone())) {
                VoiliereCeleste.this.getNavigation().moveTo(this.voisine, 1.15);
            }
        }

        @Nullable
        private VoiliereCeleste plusProche() {
            VoiliereCeleste meilleure = null;
            // Only neighbours within 24 blocks count.
            double meilleureDist = 24.0 * 24.0;
            for (VoiliereCeleste autre : VoiliereCeleste.this.level().getEntitiesOfClass(
                    VoiliereCeleste.class, VoiliereCeleste.this.getBoundingBox().inflate(24),
                    v -> v != VoiliereCeleste.this)) {
                double d = VoiliereCeleste.this.distanceToSqr(autre);
                if (d < meilleureDist) {
                    meilleureDist = d;
                    meilleure = autre;
                }
            }
            return meilleure;
        }
    }
}
