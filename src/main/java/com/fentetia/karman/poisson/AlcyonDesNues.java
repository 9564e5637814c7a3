package com.fentetia.karman.poisson;

import com.fentetia.karman.dimension.GeysersDuMonde;
import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.dimension.ReseauDeNuages;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * L'alcyon des nues : dans la mer de Karman, il vole d'accueil en accueil,
 * s'y pose un temps, puis repart vers un autre.
 */
public class AlcyonDesNues extends FlyingMob {

    /** Vitesse de croisiere. */
    private static final double VITESSE = 0.36;
    /** Distance a laquelle un alcyon est arrive a son but. */
    private static final double ARRIVEE = 22.0;

    /** Le point vise, s'il en a choisi un. */
    private Vec3 but;
    /** Le dernier accueil choisi, pour ne pas y revenir aussitot. */
    private BlockPos derniere;
    /** Ticks de repos restants apres une arrivee. */
    private int pose;

    /** Ticks presque immobile : au-dela de trente, il releve son but. */
    private int coince;

    /** Hauteur ajoutee au but quand il reste coince (48 au plus), remise a zero a l'arrivee. */
    private int surplus;

    /**
     * It has no gravity: all vertical motion comes from aiStep.
     */
    public AlcyonDesNues(EntityType<? extends AlcyonDesNues> type, Level niveau) {
        super(type, niveau);
        setNoGravity(true);
    }

    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 24.0)
                .add(Attributes.MOVEMENT_SPEED, 0.4)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    /**
     * Toutes les 120 ticks, dans la mer de Karman : autour de chaque joueur qui a
     * moins de trois alcyons a 400 blocs, en fait apparaitre jusqu'a en avoir
     * trois ou quatre, pres d'un accueil voisin.
     */
    public static void apresTick(LevelTickEvent.Post evenement) {
        // The method only acts on the server and only in the Karman sea dimension.
        if (!(evenement.getLevel() instanceof ServerLevel niveau)
                || niveau.dimension() != MerDeKarman.NIVEAU) {
            return;
        }
        // It runs once every 120 ticks of game time (6 seconds).
        if (niveau.getGameTime() % 120L != 0L) {
            return;
        }
        niveau.players().forEach(joueur -> {
            // The count covers a box extended 400 blocks on each side of the player, so players
            // close together share the same alcyons.
            int presents = niveau.getEntitiesOfClass(AlcyonDesNues.class,
                    joueur.getBoundingBox().inflate(400.0)).size();
            if (presents >= 3) {
                return;
            }
            // Un accueil au hasard autour du joueur.
            List<BlockPos> accueils = ReseauDeNuages.accueilsAutour(niveau.getSeed(),
                    GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                    joueur.getX(), joueur.getZ(), 2);
            // No welcome point within a radius of 2 means nothing spawns for this player in this
            // pass.
            if (accueils.isEmpty()) {
                return;
            }
            BlockPos mer = accueils.get(niveau.random.nextInt(accueils.size()));
            // The target is 3 or 4 alcyons. With 2 present and a target of 4, two are spawned.
            int vouloir = 3 + niveau.random.nextInt(2);
            for (int i = presents; i < vouloir; i++) {
                AlcyonDesNues alcyon = PoissonsCelestes.ALCYON.get().create(niveau);
                // If creation fails, the whole pass for this player stops.
                if (alcyon == null) {
                    return;
                }
                double angle = niveau.random.nextDouble() * Math.PI * 2;
                // Each new alcyon appears 12 to 28 blocks out horizontally from the welcome point,
                // and 0 to 6 blocks above it.
                double ecart = 12.0 + niveau.random.nextDouble() * 16.0;
                alcyon.moveTo(mer.getX() + Math.cos(angle) * ecart,
                        mer.getY() + niveau.random.nextDouble() * 6.0,
                        mer.getZ() + Math.sin(angle) * ecart, 0, 0);
                niveau.addFreshEntity(alcyon);
            }
        });
    }

    /**
     * Cote serveur et dans la mer de Karman seulement : il se repose, choisit un
     * but, puis vole vers lui en ondulant.
     */
    @Override
    public void aiStep() {
        super.aiStep();
        // Client-side copies and entities without effective AI keep only vanilla movement.
        if (level().isClientSide() || !isEffectiveAi()) {
            return;
        }
        if (!(level() instanceof ServerLevel niveau) || niveau.dimension() != MerDeKarman.NIVEAU) {
            return;
        }

        // While resting, speed drops by 10% per tick; after 160 ticks it is about 160 powers of
        // 0.9, which is practically zero.
        if (pose > 0) {
            // Au repos : il ralentit.
            pose--;
            setDeltaMovement(getDeltaMovement().scale(0.9));
            if (pose == 0) {
                but = null; // repos fini : un nouveau but sera choisi.
            }
            return;
        }

        // But atteint ou absent : se poser, ou en choisir un.
        if (but == null || position().distanceTo(but) < ARRIVEE) {
            // Arriving starts the rest period and clears the extra height, so the next target is
            // chosen at the welcome point's own height.
            if (but != null) {
                // Arrive : repos de 160 ticks.
                pose = 160;
                surplus = 0;
                coince = 0;
                return;
            }
            choisir(niveau);
        }
        if (but == null) {
            return;
        }

        Vec3 vers = but.subtract(position());
        double distance = vers.length();
        // Guards against dividing by zero when the alcyon is exactly on its target.
        if (distance < 1.0E-4) {
            return;
        }
        // Sa direction oscille autour du cap, par inertie.
        Vec3 dir = vers.scale(1.0 / distance);
        Vec3 cote = new Vec3(-dir.z, 0, dir.x);
        // dir is a unit vector, so the side vector is only near zero when flying almost straight
        // up or down. In that case it is left unnormalised.
        if (cote.lengthSqr() > 1.0E-4) {
            cote = cote.normalize();
        }
        // The side sway has a period of about 209 ticks (2π / 0.03); the vertical sway is slower.
        double temps = tickCount * 0.03;
        Vec3 vise = dir.scale(VITESSE)
                .add(cote.scale(Math.sin(temps) * 0.08))
                .add(0.0, Math.sin(temps * 0.7) * 0.03, 0.0);
        // Blends 82% of the current velocity with 18% of the aimed velocity. This smoothing gives
        // the inertia.
        Vec3 mouvement = getDeltaMovement().scale(0.82).add(vise.scale(0.18));

        // Presque immobile trop longtemps : il releve son but de 8 blocs.
        if (mouvement.horizontalDistanceSqr() < 0.004) {
            coince++;
            if (coince > 30) {
                // surplus is capped at 48, but the target itself is raised by 8 each time without
                // a cap.
                surplus = Math.min(48, surplus + 8);
                coince = 0;
                but = but.add(0.0, 8.0, 0.0);
            }
        } else {
            coince = 0;
        }

        setDeltaMovement(mouvement);
        // The factor converts radians to degrees.
        float yaw = (float) (Mth.atan2(-mouvement.x, mouvement.z) * Mth.RAD_TO_DEG);
        float plat = (float) mouvement.horizontalDistance();
        float pitch = (float) (Mth.atan2(-mouvement.y, plat) * Mth.RAD_TO_DEG);
        setYRot(yaw);
        // The body pitch is clamped to ±35°, so climbs and dives look gentler than the real
        // motion.
        setXRot(Mth.clamp(pitch, -35.0F, 35.0F));
        yBodyRot = yaw;
        yHeadRot = yaw;
    }

    /**
     * Choisit le prochain but : pres de l'accueil le plus proche a plus de 80
     * blocs, hors le dernier choisi ; a defaut un accueil au hasard, et sans
     * aucun accueil, un point a 80 blocs dans une direction au hasard.
     */
    private void choisir(ServerLevel niveau) {
        // Peu d'accueils tout pres : on cherche plus loin.
        int proches = accueilsProches(niveau);
        // With fewer than two welcome points within a radius of 2, the search widens to a radius
        // of 4.
        int rayon = proches < 2 ? 4 : 2;
        List<BlockPos> accueils = ReseauDeNuages.accueilsAutour(niveau.getSeed(),
                GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                getX(), getZ(), rayon);
        BlockPos choisie = null;
        double meilleure = Double.MAX_VALUE;
        for (BlockPos accueil : accueils) {
            // The last welcome point chosen is skipped, so the alcyon never goes straight back to
            // it, unless the random fallback picks it.
            if (accueil.equals(derniere)) {
                continue;
            }
            double ecart = distanceToSqr(accueil.getX(), getY(), accueil.getZ());
            // Le plus proche parmi ceux a au moins 80 blocs.
            if (ecart >= 80.0 * 80.0 && ecart < meilleure) {
                meilleure = ecart;
                choisie = accueil;
            }
        }
        // When every welcome point is nearer than 80 blocks, or only the last one exists, one is
        // picked at random. That pick may be the last one.
        if (choisie == null && !accueils.isEmpty()) {
            choisie = accueils.get(random.nextInt(accueils.size()));
        }
        if (choisie == null) {
            double angle = random.nextDouble() * Math.PI * 2;
            // With no welcome point at all, the target is 80 blocks away at the current height,
            // and derniere stays unchanged.
            but = position().add(Math.cos(angle) * 80.0, 0.0, Math.sin(angle) * 80.0);
            return;
        }
        derniere = choisie;
        // Le but est a 24 blocs de l'accueil, dans une direction au hasard, releve du surplus.
        double angle = random.nextDouble() * Math.PI * 2;
        // The target's Y is the welcome point's Y plus surplus. X and Z are offset 24 blocks from
        // the block centre.
        but = new Vec3(choisie.getX() + 0.5 + Math.cos(angle) * 24.0, choisie.getY() + surplus,
                choisie.getZ() + 0.5 + Math.sin(angle) * 24.0);
    }

    /**
     * Counts welcome points within the narrow radius of 2 around the current position.
     */
    private int accueilsProches(ServerLevel niveau) {
        return ReseauDeNuages.accueilsAutour(niveau.getSeed(),
                GeysersDuMonde.de(niveau.registryAccess(), niveau.dimensionType()),
                getX(), getZ(), 2).size();
    }

    /** Il ne disparait jamais par eloignement. */
    @Override
    public boolean removeWhenFarAway(double distanceAuCarre) {
        return false;
    }

    /** Il flotte : la chute ne l'atteint pas. */
    @Override
    public boolean causeFallDamage(float chute, float multiplicateur, DamageSource source) {
        return false;
    }

    /**
     * The target and the last welcome point are saved only when set. pose and coince are not
     * saved, so a reloaded alcyon starts without rest.
     */
    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        if (but != null) {
            tag.putDouble("ButX", but.x);
            tag.putDouble("ButY", but.y);
            tag.putDouble("ButZ", but.z);
        }
        if (derniere != null) {
            tag.putInt("DerniereX", derniere.getX());
            tag.putInt("DerniereY", derniere.getY());
            tag.putInt("DerniereZ", derniere.getZ());
        }
        tag.putInt("Surplus", surplus);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.contains("ButX")) {
            but = new Vec3(tag.getDouble("ButX"), tag.getDouble("ButY"), tag.getDouble("ButZ"));
        }
        if (tag.contains("DerniereX")) {
            derniere = new BlockPos(tag.getInt("DerniereX"), tag.getInt("DerniereY"),
                    tag.getInt("DerniereZ"));
        }
        // A missing tag gives 0, the same as a fresh entity.
        surplus = tag.getInt("Surplus");
    }
}
