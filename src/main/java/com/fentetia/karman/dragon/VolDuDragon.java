/*
 * Simulates the cloud dragon's flight on the server one tick at a time, with or without a live
 * entity to carry it. With a host, position, rotation and health are read from it and movement
 * goes back to it as velocity; without one, these fields move on their own. tick picks one
 * behaviour per tick: wandering around an anchor, circling and harassing a player with lightning,
 * or diving to bite. Counters for dive, calm, retreat, assault, breath and lightning reload carry
 * that choice between ticks. glisserVers turns every target into smoothed velocity, and copier
 * moves the whole state to another instance.
 */
package com.fentetia.karman.dragon;

import com.fentetia.karman.dimension.ReseauDeNuages;
import com.fentetia.karman.verre.EffetsDeNuee;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Vol du dragon des nuées, simulé avec ou sans entité présente.
 */
final class VolDuDragon {

    /**
     * Health ceiling. It is forced onto the host's max-health attribute, and regeneration never
     * goes above it.
     */
    private static final int VIE_MAX = 2400;
    /**
     * Ticks per point of regeneration, counted by battement.
     */
    private static final int REGEN = 200;

    // --- position, suivie même sans entité ---
    double x, y, z;
    /**
     * Rotation in degrees, in Minecraft's convention. With no host, these are the only record of
     * facing, used by bouche and viser.
     */
    float yaw, pitch;
    /**
     * False until tick or poserAuLarge sets the anchor. The first tick then builds it from the
     * current position.
     */
    boolean ancrePrete;
    /**
     * Point the wandering weaves around. Harassing and diving reset it to the current position, so
     * wandering picks up where combat left off.
     */
    double ancreX, ancreY, ancreZ;

    // --- promenade ---
    double cap;
    /**
     * Advances once per wandering or harassing tick and drives the sine weave and bob.
     */
    double phase;
    /**
     * Cruise level index, kept in 0..3 by changerEtage.
     */
    int etage;
    /**
     * Ticks left before wandering changes level.
     */
    int sejourEtage = 700;
    double butX, butZ;
    boolean butPret;

    // --- bornes autour du centre connu ---
    boolean centreConnu;
    double centreX, centreZ;
    double rayonMin, rayonMax;

    // --- ce qui se passe quand le joueur est là ---
    int plongee;
    /**
     * After a bite, stops a new dive, and stops orbiting when closer than 26 blocks.
     */
    int calme;
    /**
     * Ticks of forced withdrawal. Each dive ends with at least 70.
     */
    int retrait;
    /**
     * Countdown, paid down only while orbiting. At zero, a dive may start from any range if the
     * prey is in sight.
     */
    int assaut = 80;
    /**
     * Either 1 or -1, the side the orbit runs toward.
     */
    double sensDuTour = 1;
    int souffle;
    int rechargeEclair = 40;
    /**
     * Limits the bite to one per dive.
     */
    boolean aMordu;
    int battement;

    /**
     * Velocity kept between ticks so changes of direction are eased.
     */
    Vec3 inertie = Vec3.ZERO;
    float sante = VIE_MAX;

    /**
     * @param hote l'entité présente, ou {@code null} ; le vol continue alors sans elle.
     */
    void tick(final ServerLevel niveau, @Nullable final DragonDesNues hote,
            @Nullable final Player proie, final RandomSource hasard) {
        // A live host is the authority: the simulated fields are overwritten from it before
        // anything else.
        if (hote != null) {
            if (!hote.isAlive()) {
                return;
            }
            // Rétablit la vie maximale si l'attribut est plus bas.
            final AttributeInstance vie = hote.getAttribute(Attributes.MAX_HEALTH);
            // A missing attribute is skipped. A low one is raised and the entity healed to match.
            if (vie != null && vie.getBaseValue() < VIE_MAX) {
                vie.setBaseValue(VIE_MAX);
                hote.setHealth(VIE_MAX);
            }
            x = hote.getX();
            y = hote.getY();
            z = hote.getZ();
            yaw = hote.getYRot();
            pitch = hote.getXRot();
            sante = hote.getHealth();
        }
        // A dead simulation does nothing, not even regenerate.
        if (sante <= 0f) {
            return;
        }
        // First tick only: anchor at the current position, heading taken from yaw, level nearest
        // the current height.
        if (!ancrePrete) {
            ancreX = x;
            ancreZ = z;
            cap = yaw * Mth.DEG_TO_RAD;
            etage = etageLePlusProche(y);
            ancreY = ReseauDeNuages.altitudeDeCroisiere(etage);
            ancrePrete = true;
            choisirBut(niveau, hasard);
        }

        // Under the breach effect the counter is not even incremented, because the && stops first.
        // Regeneration pauses without losing progress.
        final boolean breche = hote != null && hote.hasEffect(EffetsDeNuee.BRECHE);
        if (!breche && ++battement >= REGEN) {
            battement = 0;
            sante = Math.min(VIE_MAX, sante + 1f);
        }

        // Losing the prey cancels any dive in progress.
        if (proie == null) {
            plongee = 0;
        }
        if (calme > 0) {
            calme--;
        }
        if (souffle > 0) {
            souffle--;
        }

        if (proie != null && plongee > 0) {
            plonger(niveau, hote, proie);
        } else if (proie != null && retrait <= 0 && calme <= 0
                && (distance(proie) < 18 || assaut <= 0 && voit(hote, proie))) {
            // Proie toute proche, ou assaut échu avec la proie en vue : il plonge.
            plongee = distance(proie) < 18 ? 46 : 70;
            // Next countdown runs 70 to 159 ticks, since nextInt(90) gives 0..89.
            assaut = 70 + hasard.nextInt(90);
            // One chance in three reverses the orbit direction.
            if (hasard.nextInt(3) == 0) {
                sensDuTour = -sensDuTour;
            }
            aMordu = false;
            geste(hote, true, false);
            if (hote != null) {
                hote.playSound(SoundEvents.ENDER_DRAGON_GROWL, 2f, 0.6f);
            } else {
                // With no entity, the growl plays at the simulated position.
                niveau.playSound(null, x, y, z, SoundEvents.ENDER_DRAGON_GROWL, hoteSon(hote), 2f, 0.6f);
            }
            // The dive moves on the same tick it starts.
            plonger(niveau, hote, proie);
        } else if (proie != null) {
            harceler(niveau, hote, proie);
        } else {
            geste(hote, false, souffle > 0);
            if (rechargeEclair > 0) {
                rechargeEclair--;
            }
            promener(niveau, hasard);
            // On ondule de part et d'autre de l'ancre, perpendiculairement au cap,
            // plutôt que de voler droit.
            final double droiteX = -Math.sin(cap);
            final double droiteZ = Math.cos(cap);
            // Side-to-side weave of ±22 blocks with a period near 251 ticks, plus a vertical bob
            // of ±14 near 349 ticks.
            final double tisse = Math.sin(phase * 0.025) * 22;
            final double vouluX = ancreX + droiteX * tisse;
            final double vouluZ = ancreZ + droiteZ * tisse;
            final double vouluY = ancreY + Math.sin(phase * 0.018) * 14;
            final Vec3 regard = souffle > 0 && proie != null ? proie.getEyePosition() : null;
            // Wandering speed is capped at 0.9 blocks per tick.
            glisserVers(niveau, hote, vouluX, vouluY, vouluZ, 0.9, regard);
        }

        // Pushes simulated health, including regeneration, back to the host when it differs.
        if (hote != null && hote.isAlive() && hote.getHealth() != sante) {
            hote.setHealth(sante);
        }
    }

    // --------------------------------------------------------- quand le joueur est là

    /**
     * S'approche sans foncer : il tourne autour de la proie, crache la foudre
     * quand il le peut, et s'éloigne pendant le retrait.
     */
    private void harceler(final ServerLevel niveau, @Nullable final DragonDesNues hote, final Player proie) {
        geste(hote, false, souffle > 0);
        if (rechargeEclair > 0) {
            rechargeEclair--;
        }
        if (retrait > 0) {
            retrait--;
        }
        final double distance = distance(proie);
        phase += 1;

        // La foudre ne part qu'à moyenne distance, recharge prête et proie en vue.
        final boolean eclaire = rechargeEclair <= 0 && distance > 16 && distance < 88 && voit(hote, proie);
        // Orbit unless withdrawing, or unless calm is active while closer than 26 blocks.
        if (retrait <= 0 && !(distance < 26 && calme > 0)) {
            if (assaut > 0) {
                assaut--;
            }
            if (eclaire) {
                cracher(niveau, hote, proie);
                // Each strike costs a 90-tick reload.
                rechargeEclair = 90;
            }
            // Target sits 0.55 rad ahead of the dragon's bearing from the prey. Chasing a point
            // always just ahead on the circle makes the flight circle.
            final double angle = Math.atan2(z - proie.getZ(), x - proie.getX()) + sensDuTour * 0.55;
            // Wider 28-block orbit beyond 40 blocks, 22 closer in. Height is 10 or 6 above the
            // eyes with a ±4 bob.
            final double rayon = distance > 40 ? 28 : 22;
            final double cibleX = proie.getX() + Math.cos(angle) * rayon;
            final double cibleZ = proie.getZ() + Math.sin(angle) * rayon;
            final double cibleY = proie.getEyeY() + (distance > 40 ? 10 : 6) + Math.sin(phase * 0.05) * 4;
            // Faster cap of 1.35 past 48 blocks so a distant dragon closes in.
            glisserVers(niveau, hote, cibleX, cibleY, cibleZ, distance > 48 ? 1.35 : 1.0, proie.getEyePosition());
            ancreX = x;
            ancreZ = z;
            ancreY = y;
            return;
        }

        // En retrait, ou trop près pendant le calme : il prend de la hauteur et du large.
        sEloigner(niveau, hote, proie, eclaire);
    }

    /**
     * Monte au-dessus de la proie et s'en éloigne à l'horizontale, en crachant
     * encore la foudre si possible.
     */
    private void sEloigner(final ServerLevel niveau, @Nullable final DragonDesNues hote,
            final Player proie, final boolean eclaire) {
        if (eclaire) {
            cracher(niveau, hote, proie);
            rechargeEclair = 90;
        }
        double dx = x - proie.getX();
        double dz = z - proie.getZ();
        final double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Directly above the prey the horizontal vector is near zero. A fixed +x direction avoids
        // dividing by it.
        if (horizontal < 1) {
            dx = 1;
            dz = 0;
        } else {
            dx /= horizontal;
            dz /= horizontal;
        }
        final double portee = 70;
        // Heads 70 blocks out along the away direction, never descending and at least 18 above the
        // prey's feet.
        final double cibleX = proie.getX() + dx * portee;
        final double cibleZ = proie.getZ() + dz * portee;
        final double cibleY = Math.max(y, proie.getY() + 18);
        glisserVers(niveau, hote, cibleX, cibleY, cibleZ, 1.3, proie.getEyePosition());
        ancreX = x;
        ancreZ = z;
        ancreY = y;
    }

    private void promener(final ServerLevel niveau, final RandomSource hasard) {
        phase += 1;
        // A new goal is taken when none exists or the anchor comes within 70 blocks of the current
        // one.
        if (!butPret || distanceBut() < 70) {
            choisirBut(niveau, hasard);
        }
        if (--sejourEtage <= 0) {
            changerEtage(hasard);
            // Next stay lasts 550 to 999 ticks.
            sejourEtage = 550 + hasard.nextInt(450);
        }
        final double palier = ReseauDeNuages.altitudeDeCroisiere(etage);
        // Anchor height closes 0.4% of the gap each tick. A 100-block gap shrinks by 0.4 on the
        // first tick.
        ancreY += (palier - ancreY) * 0.004;

        // Le cap tourne peu à peu vers le but au lieu d'y viser droit, ce qui
        // donne un vol en arc.
        final double capVoulu = Math.atan2(butZ - ancreZ, butX - ancreX);
        // wrapDegrees keeps the turn within ±180°, so it takes the short way. From 350° toward
        // 10°, the gap is -340°, wrapped to +20°.
        final double ecart = Math.toRadians(Mth.wrapDegrees((float) Math.toDegrees(capVoulu - cap)));
        // Turns 2% of the gap per tick and moves the anchor 0.42 blocks along the heading.
        cap += ecart * 0.02;
        ancreX += Math.cos(cap) * 0.42;
        ancreZ += Math.sin(cap) * 0.42;
        resterAuLarge();
    }

    /** Garde l'ancre entre le rayon minimal et le rayon maximal autour du centre. */
    private void resterAuLarge() {
        if (!centreConnu) {
            return;
        }
        final double dx = ancreX - centreX;
        final double dz = ancreZ - centreZ;
        final double dist = Math.sqrt(dx * dx + dz * dz);
        // An anchor exactly on the center is left alone rather than dividing by zero. The outer
        // clamp applies only when the radii are ordered.
        if (dist > 0.001 && dist < rayonMin) {
            ancreX = centreX + dx / dist * rayonMin;
            ancreZ = centreZ + dz / dist * rayonMin;
        } else if (rayonMax > rayonMin && dist > rayonMax) {
            ancreX = centreX + dx / dist * rayonMax;
            ancreZ = centreZ + dz / dist * rayonMax;
        }
    }

    /**
     * Choisit le prochain but. Sans centre connu, un point au hasard à distance
     * fixe ; sinon un point décalé autour du centre, entre les deux rayons, avec
     * parfois un changement d'étage.
     */
    private void choisirBut(final ServerLevel niveau, final RandomSource hasard) {
        // The center is retried on every call until it is known.
        lireLeCentre(niveau.getSeed());
        if (!centreConnu) {
            // Fallback goal 180 blocks from the current position, not the anchor.
            final double angle = hasard.nextDouble() * Math.PI * 2;
            butX = x + Math.cos(angle) * 180;
            butZ = z + Math.sin(angle) * 180;
            butPret = true;
            return;
        }
        final double dx = ancreX - centreX;
        final double dz = ancreZ - centreZ;
        // Within 10 blocks of the center, the anchor's bearing means little, so a random angle is
        // used.
        final double angleActuel = dx * dx + dz * dz < 100
                ? hasard.nextDouble() * Math.PI * 2
                : Math.atan2(dz, dx);
        final double sens = hasard.nextBoolean() ? 1 : -1;
        // Moves 0.45 to 1.0 rad around the center, in a random direction.
        final double angle = angleActuel + sens * (0.45 + hasard.nextDouble() * 0.55);
        // With rayonMin 148 and rayonMax 300, the radius falls between 164 and 300. The span is
        // never less than 20.
        final double rayon = rayonMin + 16
                + hasard.nextDouble() * Math.max(20, rayonMax - rayonMin - 16);
        butX = centreX + Math.cos(angle) * rayon;
        butZ = centreZ + Math.sin(angle) * rayon;
        butPret = true;
        // 40% of new goals also change level.
        if (hasard.nextFloat() < 0.4f) {
            changerEtage(hasard);
        }
    }

    private void lireLeCentre(final long graine) {
        if (centreConnu) {
            return;
        }
        final double[] centre = ReseauDeNuages.centreDejaConnu(graine);
        // A null result leaves centreConnu false, and the next caller tries again.
        if (centre == null) {
            return;
        }
        centreConnu = true;
        centreX = centre[0];
        centreZ = centre[1];
        rayonMin = centre[2] + 48;
        rayonMax = centre[2] + 200;
    }

    private void changerEtage(final RandomSource hasard) {
        // At level 0 or 3 the step is forced inward; in between it is random.
        final int sens = etage <= 0 ? 1 : etage >= 3 ? -1 : hasard.nextBoolean() ? 1 : -1;
        etage = Mth.clamp(etage + sens, 0, 3);
    }

    private double distanceBut() {
        final double dx = butX - ancreX;
        final double dz = butZ - ancreZ;
        return Math.sqrt(dx * dx + dz * dz);
    }

    // ------------------------------------------------------------ la plongée elle-même

    private void plonger(final ServerLevel niveau, @Nullable final DragonDesNues hote, final Player proie) {
        plongee--;
        geste(hote, true, false);
        final Vec3 cible = proie.getEyePosition();
        // Dives straight at the eyes with the highest speed cap, 1.65.
        glisserVers(niveau, hote, cible.x, cible.y, cible.z, 1.65, cible);

        // Bite when within 8 blocks, once per dive.
        if (!aMordu && distance(proie) < 8) {
            aMordu = true;
            // Without a host, damage is a flat 18 from the magic source.
            final float degats = hote != null
                    ? (float) hote.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    : 18f;
            proie.hurt(hote != null ? hote.damageSources().mobAttack(hote) : niveau.damageSources().magic(), degats);
            // A bite ends the dive and sets 25 ticks of calm and 110 of retreat.
            plongee = 0;
            calme = 25;
            retrait = 110;
            if (hote != null) {
                hote.playSound(SoundEvents.ENDER_DRAGON_GROWL, 1.6f, 0.5f);
            }
        }
        // When the dive ends, wandering restarts here at the level nearest 30 blocks higher, and
        // moves on after 200 ticks.
        if (plongee <= 0) {
            ancreX = x;
            ancreZ = z;
            etage = etageLePlusProche(y + 30);
            sejourEtage = 200;
            geste(hote, false, false);
            // Retrait minimal après chaque plongée.
            if (retrait < 70) {
                retrait = 70;
            }
        }
    }

    // ----------------------------------------------------------------------- le souffle

    private void cracher(final ServerLevel niveau, @Nullable final DragonDesNues hote, final Player proie) {
        // Holds the breath gesture for 18 ticks, counted down in tick.
        souffle = 18;
        geste(hote, false, true);
        final Vec3 de = bouche(hote);
        final Vec3 vers = proie.getEyePosition();
        // 29 evenly spaced points from mouth to eyes, with i/28 running from 0 to 1 inclusive.
        for (int i = 0; i <= 28; i++) {
            final Vec3 point = de.lerp(vers, i / 28.0);
            niveau.sendParticles(ParticleTypes.ELECTRIC_SPARK,
                    point.x, point.y, point.z,
                    3, 0.15, 0.15, 0.15, 0.02);
        }
        final LightningBolt foudre = EntityType.LIGHTNING_BOLT.create(niveau);
        if (foudre != null) {
            // The bolt lands under the prey's eyes, at its feet height.
            foudre.moveTo(vers.x, proie.getY(), vers.z);
            foudre.setDamage(12);
            niveau.addFreshEntity(foudre);
        }
        niveau.playSound(null, de.x, de.y, de.z, SoundEvents.LIGHTNING_BOLT_THUNDER,
                hote != null ? hote.getSoundSource() : SoundSource.HOSTILE, 1.4f, 0.7f);
    }

    /** Point de départ du souffle, devant la tête dans la direction du regard. */
    private Vec3 bouche(@Nullable final DragonDesNues hote) {
        final Vec3 regard = hote != null
                ? hote.getViewVector(1f)
                : Vec3.directionFromRotation(pitch, yaw);
        // 2.4 blocks above the position and 8 along the view direction.
        return new Vec3(x, y + 2.4, z).add(regard.scale(8));
    }

    // -------------------------------------------------------------------- le déplacement

    /**
     * Avance vers un point donné sans le rejoindre sèchement : la vitesse voulue
     * est plafonnée et l'inertie, conservée d'un tick à l'autre, la suit peu à peu.
     */
    private void glisserVers(final ServerLevel niveau, @Nullable final DragonDesNues hote,
            final double x, final double y, final double z, final double plafond,
            @Nullable final Vec3 regard) {
        final Vec3 ecart = new Vec3(x - this.x, y - this.y, z - this.z);
        // Desired speed is 7% of the gap, so a 20-block gap asks for 1.4. That is then capped at
        // plafond.
        Vec3 desire = ecart.scale(0.07);
        if (desire.lengthSqr() > plafond * plafond) {
            desire = desire.normalize().scale(plafond);
        }
        // Inertia moves 7% toward the desired value horizontally and 5% vertically each tick, so
        // climbs react more slowly.
        inertie = new Vec3(
                Mth.lerp(0.07, inertie.x, desire.x),
                Mth.lerp(0.05, inertie.y, desire.y),
                Mth.lerp(0.07, inertie.z, desire.z));

        // With a host, only its velocity and rotation are set here. Without one, the simulated
        // position advances directly.
        if (hote != null) {
            hote.setDeltaMovement(inertie);
            viser(hote, regard != null ? regard.subtract(hote.position()) : inertie);
        } else {
            this.x += inertie.x;
            this.y += inertie.y;
            this.z += inertie.z;
            // Faces the look target if given, otherwise the direction of motion.
            viser(null, regard != null ? regard.subtract(this.x, this.y, this.z) : inertie);
        }
    }

    /** Tourne progressivement le dragon vers la direction donnée. */
    private void viser(@Nullable final DragonDesNues hote, final Vec3 vitesse) {
        final double horizontal = vitesse.horizontalDistance();
        // A near-zero vector gives no usable angle, so the rotation is kept.
        if (horizontal < 1e-4 && Math.abs(vitesse.y) < 1e-4) {
            return;
        }
        // Subtracting 90° turns the atan2 angle into Minecraft yaw, where 0 faces +z: heading
        // along +z gives 90 - 90 = 0.
        final float yawVoulu = (float) (Mth.atan2(vitesse.z, vitesse.x) * Mth.RAD_TO_DEG) - 90f;
        // Negated y makes pitch positive while descending, as Minecraft expects.
        final float pitchVoulu = (float) (Mth.atan2(-vitesse.y, Math.max(horizontal, 1e-4)) * Mth.RAD_TO_DEG);
        // rotLerp eases 6% per tick along the shorter arc.
        yaw = Mth.rotLerp(0.06f, hote != null ? hote.getYRot() : yaw, yawVoulu);
        pitch = Mth.rotLerp(0.06f, hote != null ? hote.getXRot() : pitch, pitchVoulu);
        if (hote != null) {
            hote.setYRot(yaw);
            hote.setXRot(pitch);
            hote.yBodyRot = yaw;
            hote.yHeadRot = yaw;
        }
    }

    /**
     * Gestures only have somewhere to go when there is an entity.
     */
    private void geste(@Nullable final DragonDesNues hote, final boolean plonge, final boolean crache) {
        if (hote != null) {
            hote.geste(plonge, crache);
        }
    }

    /**
     * Straight-line distance from the feet, used for every range test.
     */
    private double distance(final Player proie) {
        final double dx = proie.getX() - x;
        final double dy = proie.getY() - y;
        final double dz = proie.getZ() - z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /** Sans entité, la proie est considérée comme visible. */
    private boolean voit(@Nullable final DragonDesNues hote, final Player proie) {
        return hote == null || hote.hasLineOfSight(proie);
    }

    private static SoundSource hoteSon(@Nullable final DragonDesNues hote) {
        return hote != null ? hote.getSoundSource() : SoundSource.HOSTILE;
    }

    /** Place le dragon au large, à un étage tiré au hasard, avec toute sa vie. */
    void poserAuLarge(final ServerLevel niveau, final RandomSource hasard,
            final double presX, final double presZ) {
        // Random level 0..3 with its cruise altitude.
        etage = hasard.nextInt(4);
        y = ReseauDeNuages.altitudeDeCroisiere(etage);
        ancreY = y;
        lireLeCentre(niveau.getSeed());
        final double angle = hasard.nextDouble() * Math.PI * 2;
        if (centreConnu) {
            // Radius from rayonMin up to rayonMin plus at least 20. With no center, it spawns 160
            // blocks from the given point.
            final double rayon = rayonMin + hasard.nextDouble() * Math.max(20, rayonMax - rayonMin);
            x = centreX + Math.cos(angle) * rayon;
            z = centreZ + Math.sin(angle) * rayon;
        } else {
            x = presX + Math.cos(angle) * 160;
            z = presZ + Math.sin(angle) * 160;
        }
        ancreX = x;
        ancreZ = z;
        ancrePrete = true;
        // Goal set to the current position. The first wandering tick finds it within 70 blocks and
        // picks a real goal.
        butX = x;
        butZ = z;
        butPret = true;
        cap = angle;
        sante = VIE_MAX;
    }

    /**
     * Copies every instance field. inertie is shared, which is harmless because Vec3 is immutable.
     */
    void copier(final VolDuDragon source) {
        x = source.x;
        y = source.y;
        z = source.z;
        yaw = source.yaw;
        pitch = source.pitch;
        ancrePrete = source.ancrePrete;
        ancreX = source.ancreX;
        ancreY = source.ancreY;
        ancreZ = source.ancreZ;
        cap = source.cap;
        phase = source.phase;
        etage = source.etage;
        sejourEtage = source.sejourEtage;
        butX = source.butX;
        butZ = source.butZ;
        butPret = source.butPret;
        retrait = source.retrait;
        centreConnu = source.centreConnu;
        centreX = source.centreX;
        centreZ = source.centreZ;
        rayonMin = source.rayonMin;
        rayonMax = source.rayonMax;
        plongee = source.plongee;
        assaut = source.assaut;
        sensDuTour = source.sensDuTour;
        calme = source.calme;
        souffle = source.souffle;
        rechargeEclair = source.rechargeEclair;
        aMordu = source.aMordu;
        battement = source.battement;
        inertie = source.inertie;
        sante = source.sante;
    }

    /**
     * Only a strictly smaller gap replaces the best, so ties go to the lower level.
     */
    private static int etageLePlusProche(final double y) {
        int meilleur = 0;
        int ecart = Integer.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            final int distance = Math.abs(ReseauDeNuages.altitudeDeCroisiere(i) - Mth.floor(y));
            if (distance < ecart) {
                ecart = distance;
                meilleur = i;
            }
        }
        return meilleur;
    }
}
