package com.fentetia.karman.dragon;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.Util;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.entity.PartEntity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Le Dragon des Nues. Vol scripté par le {@link VolDuDragon}, sans gravité ni collisions.
 *
 * <p>Le corps est fait de morceaux posés le long du {@link #sillage}, le tracé laissé par la tête.
 * Côté client, les positions reçues sont mémorisées avec leur heure d'arrivée, puis le rendu
 * interpole entre ces repères avec un léger retard pour lisser les paquets.
 */
public class DragonDesNues extends Mob {
    private static final EntityDataAccessor<Byte> GESTE =
            SynchedEntityData.defineId(DragonDesNues.class, EntityDataSerializers.BYTE);

    private static final int EXPERIENCE = 36000;
    private static final int DUREE_DE_MORT = 350;
    private static final int NB_MORCEAUX = 22;
    private static final double ECART_MORCEAUX = 11;
    private static final double RECUL_DE_LA_TETE = 6;
    /** Un recalage trop loin est une vraie téléportation, pas une dérive à lisser. */
    private static final double SAUT_MAX = 64;
    private static final int REPERES_MAX = 40;

    private boolean butinPose;

    @Nullable
    private CheminDeMort mort;

    private final ServerBossEvent barre =
            new ServerBossEvent(
                    Component.translatable("entity.fentetia_karman.dragon_des_nues"),
                    BossEvent.BossBarColor.YELLOW,
                    BossEvent.BossBarOverlay.NOTCHED_20
            );

    private final VolDuDragon vol = new VolDuDragon();

    /**
     * Le corps du dragon n'est pas fait d'une seule boîte : ses morceaux sont des entités
     * réparties le long de {@link #sillage}.
     */
    private final MorceauDeDragon[] morceaux = new MorceauDeDragon[NB_MORCEAUX];

    /** Posé par un œuf, un distributeur, une commande ou une invocation. */
    private boolean creatif;

    /**
     * Là où le dragon est allé. L'index 0 est la tête, le reste remonte vers la queue. Le serveur
     * l'entretient à chaque tick, le client à chaque position reçue ; les morceaux s'y placent.
     */
    private final List<Vec3> sillage = new ArrayList<>();

    /**
     * L'historique des positions reçues côté client, le plus récent en fin de file. Chaque repère
     * est daté à sa réception ; {@link #aLInstant} interpole entre eux à un instant retardé.
     */
    private final ArrayDeque<Repere> reperes = new ArrayDeque<>();

    /** Retard du rendu, pour lisser l'arrivée irrégulière des paquets. */
    private static final long RETARD_MS = 150;

    public DragonDesNues(EntityType<? extends DragonDesNues> type, Level niveau) {
        super(type, niveau);
        this.noPhysics = true;
        this.noCulling = true;
        setNoGravity(true);
        setPersistenceRequired();
        this.xpReward = 0;
        for (int i = 0; i < morceaux.length; i++) {
            // Morceaux larges près de la tête, plus étroits vers la queue.
            float large = i < 14 ? 12.0F : i < 18 ? 8.0F : 5.5F;
            morceaux[i] = new MorceauDeDragon(this, large, large * 0.72F);
        }
        // Réserve un bloc d'identifiants : le nôtre, puis un par morceau.
        setId(ENTITY_COUNTER.getAndAdd(morceaux.length + 1) + 1);
    }

    @Override
    public void setId(int identifiant) {
        super.setId(identifiant);
        // Guards the call made by the Mob constructor before the field initializers run, when
        // morceaux is still null; pieces are numbered later by the explicit setId in our
        // constructor.
        if (morceaux == null) return;
        for (int i = 0; i < morceaux.length; i++) {
            // Piece i gets identifiant + i + 1, matching the block reserved in the constructor;
            // any change to the piece count must keep both in step.
            if (morceaux[i] != null) morceaux[i].setId(identifiant + i + 1);
        }
    }

    @Override
    public boolean isMultipartEntity() {
        return true;
    }

    @Override
    public PartEntity<?>[] getParts() {
        return morceaux;
    }

    /** Rendu jusqu'à 520 blocs. */
    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 520.0 * 520.0;
    }

    /** Le corps s'étend loin derrière la tête : on ne juge pas la silhouette sur la seule boîte. */
    @Override
    public AABB getBoundingBoxForCulling() {
        return getBoundingBox().inflate(220.0);
    }

    /**
     * Le point du sillage à {@code distance} de la tête, mesurée le long du tracé, ou {@code null}
     * si le sillage n'est pas encore assez long.
     */
    public Vec3 pointDuSillage(double distance) {
        if (sillage.size() < 2) return null;
        double reste = distance;
        Vec3 precedent = null;
        for (Vec3 point : sillage) {
            if (precedent != null) {
                double pas = precedent.distanceTo(point);
                // Steps shorter than 1.0E-4 are passed over so t = reste / pas never divides by
                // almost zero; their length is still subtracted.
                if (pas >= reste && pas > 1.0E-4) {
                    double t = reste / pas;
                    return new Vec3(
                            Mth.lerp(t, precedent.x, point.x),
                            Mth.lerp(t, precedent.y, point.y),
                            Mth.lerp(t, precedent.z, point.z));
                }
                reste -= pas;
            }
            precedent = point;
        }
        return null;
    }

    public static AttributeSupplier.Builder attributs() {
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 2400.0)
                .add(Attributes.MOVEMENT_SPEED, 0.40)
                .add(Attributes.FOLLOW_RANGE, 128.0)
                .add(Attributes.ATTACK_DAMAGE, 18.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.ARMOR, 12.0);
    }

    public boolean plonge() {
        return (entityData.get(GESTE) & 1) != 0;
    }

    public boolean crache() {
        return (entityData.get(GESTE) & 2) != 0;
    }

    void geste(boolean plonge, boolean crache) {
        byte etat = 0;
        if (plonge) etat |= 1;
        if (crache) etat |= 2;
        entityData.set(GESTE, etat);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(GESTE, (byte) 0);
    }

    /** Phase de vol courante. */
    public double phase() {
        return vol.phase;
    }

    @Override
    protected void registerGoals() {
        // Aucun goal : vol scripté par le VolDuDragon.
    }

    /**
     * Applique chaque position reçue sans interpolation vanilla, puis, côté client, la mémorise
     * dans {@link #reperes} avec son heure d'arrivée et l'ajoute au sillage.
     */
    @Override
    public void lerpTo(double x, double y, double z, float yRot, float xRot, int increments) {
        super.lerpTo(x, y, z, yRot, xRot, 1);
        if (level().isClientSide) {
            long quand = Util.getMillis();
            // Timestamps are forced strictly increasing, so two packets read in the same
            // millisecond still give a non-zero span for interpolation.
            if (!reperes.isEmpty() && quand <= reperes.peekLast().quand) {
                quand = reperes.peekLast().quand + 1;
            }
            reperes.addLast(new Repere(quand, x, y, z, yRot, xRot));
            while (reperes.size() > REPERES_MAX) reperes.removeFirst();
            // During the death animation the trail is frozen, since the death path was built from
            // it and must not shift under the body.
            if (deathTime <= 0) ajouterAuSillage(x, y, z);
        }
    }

    /** Où le rendu dessine le dragon, avec le retard de lissage. */
    public Vec3 positionLisse() {
        if (reperes.size() < 2) return position();
        return aLInstant(Util.getMillis() - RETARD_MS).position;
    }

    public float yawLisse() {
        if (reperes.size() < 2) return getYRot();
        return aLInstant(Util.getMillis() - RETARD_MS).yaw;
    }

    public float pitchLisse() {
        if (reperes.size() < 2) return getXRot();
        return aLInstant(Util.getMillis() - RETARD_MS).pitch;
    }

    /** Le repère à l'instant {@code temps} : interpolé entre deux repères, ou extrapolé brièvement au-delà du plus récent. */
    private Repere aLInstant(long temps) {
        Repere avant = null;
        Repere apres = null;
        for (Repere repere : reperes) {
            if (repere.quand > temps) {
                apres = repere;
                break;
            }
            avant = repere;
        }
        // Every mark is newer than the requested instant: the oldest one is returned rather than
        // extrapolating backwards.
        if (avant == null) return reperes.peekFirst();
        if (apres == null) {
            Repere plusVieux = null;
            for (Repere repere : reperes) {
                if (repere == avant) break;
                plusVieux = repere;
            }
            // With a single usable mark, or two with the same time, there is no segment to extend,
            // so the newest mark stands still.
            if (plusVieux == null || avant.quand <= plusVieux.quand) return avant;
            // Sans nouveau paquet, on prolonge le dernier segment connu, au plus de 80 ms.
            double extra = Math.min(80.0, temps - avant.quand);
            // u above 1 extends the line from plusVieux through avant; e.g. marks 50 ms apart and
            // 20 ms past the last gives u = 1.4.
            double u = 1.0 + extra / (avant.quand - plusVieux.quand);
            return Repere.entre(plusVieux, avant, u);
        }
        double duree = apres.quand - avant.quand;
        // A span of 1 ms or less is treated as already reached, avoiding a division by a near-zero
        // duration.
        double u = duree <= 1 ? 1.0 : (temps - avant.quand) / duree;
        return Repere.entre(avant, apres, Mth.clamp(u, 0.0, 1.0));
    }

    /**
     * Le point à {@code distance} le long d'un chemin qui part de {@code tete} et rejoint le
     * sillage, en sautant les points du sillage encore situés devant la tête.
     */
    public Vec3 pointVisuel(double distance, Vec3 tete) {
        if (sillage.isEmpty()) return null;
        // Le sens de marche : du deuxième point vers le premier.
        Vec3 avant = sillage.size() >= 2
                ? sillage.get(0).subtract(sillage.get(1))
                : sillage.get(0).subtract(tete);
        // A zero direction would make every dot product zero; a fixed axis keeps the test defined.
        if (avant.lengthSqr() < 1.0E-6) avant = new Vec3(0, 0, 1);
        double reste = distance;
        Vec3 precedent = tete;
        boolean derriere = false;
        for (int i = 0; i < sillage.size(); i++) {
            Vec3 point = sillage.get(i);
            // Trail points still ahead of the head along the direction of travel are skipped until
            // the first one behind it; after that every point counts, even if the trail curves
            // forward again.
            if (!derriere && point.subtract(tete).dot(avant) > 0.02) continue;
            derriere = true;
            double pas = precedent.distanceTo(point);
            if (pas >= reste && pas > 1.0E-4) {
                double t = reste / pas;
                return new Vec3(
                        Mth.lerp(t, precedent.x, point.x),
                        Mth.lerp(t, precedent.y, point.y),
                        Mth.lerp(t, precedent.z, point.z));
            }
            reste -= pas;
            precedent = point;
        }
        return null;
    }

    @Override
    public void aiStep() {
        if (!isAlive()) {
            if (!level().isClientSide) barre.setProgress(0.0F);
            super.aiStep();
            return;
        }
        if (!level().isClientSide) {
            piloter();
            tonnerre();
            barre.setProgress(getHealth() / getMaxHealth());
        }
        super.aiStep();
        if (!level().isClientSide) noterLeSillage();
    }

    /** Fait avancer le vol d'un pas hors du tick normal, côté serveur. */
    public void poursuivre() {
        if (level().isClientSide || !isAlive()) return;
        piloter();
        move(MoverType.SELF, getDeltaMovement());
        noterLeSillage();
        hasImpulse = true;
    }

    private void noterLeSillage() {
        ajouterAuSillage(getX(), getY(), getZ());
    }

    private void ajouterAuSillage(double x, double y, double z) {
        // Trail points sit 2.4 above the feet; placerLesMorceaux uses the same offset for its
        // fallback line so both cases agree.
        Vec3 point = new Vec3(x, y + 2.4, z);
        if (!sillage.isEmpty()) {
            Vec3 dernier = sillage.get(0);
            double ecart = dernier.distanceTo(point);
            // Un paquet qui téléporte le dragon ne laisse pas un bandeau traverser une vallée.
            if (ecart > SAUT_MAX) sillage.clear();
            else if (ecart > 6.0) {
                // Gaps over 6 are filled every 2 blocks or so; e.g. a gap of 10 gives pas = 5 and
                // four extra points at 2, 4, 6 and 8, then the point itself.
                int pas = (int) Math.ceil(ecart / 2.0);
                for (int i = 1; i < pas; i++) {
                    // Inserted at index 0 in increasing order, so the newest interpolated point
                    // ends next to the head point added below.
                    sillage.add(0, dernier.lerp(point, i / (double) pas));
                }
            }
        }
        sillage.add(0, point);
        while (sillage.size() > 420) sillage.remove(sillage.size() - 1);
        placerLesMorceaux();
    }

    /** Complète le sillage local avec celui envoyé par le serveur. */
    void reprendreLeSillage(List<Vec3> points) {
        if (deathTime > 0 || points.isEmpty()) return;
        // Server points are appended after the local ones, so the local head stays at index 0 and
        // the received history extends the tail.
        List<Vec3> neuf = new ArrayList<>(sillage);
        neuf.addAll(points);
        sillage.clear();
        sillage.addAll(neuf.subList(0, Math.min(neuf.size(), 420)));
    }

    /** Un point sur deux, pour alléger l'envoi. */
    private List<Vec3> sillageAEnvoyer() {
        List<Vec3> points = new ArrayList<>(sillage.size() / 2 + 1);
        for (int i = 0; i < sillage.size(); i += 2) points.add(sillage.get(i));
        return points;
    }

    /** Pose chaque morceau sur le sillage, à intervalle régulier derrière la tête. */
    private void placerLesMorceaux() {
        Vec3 regard = getLookAngle();
        if (regard.lengthSqr() < 1.0E-4) regard = new Vec3(0, 0, 1);
        for (int i = 0; i < morceaux.length; i++) {
            MorceauDeDragon morceau = morceaux[i];
            if (morceau == null) continue;
            // Piece i sits 6 + 11 * i along the trail: piece 0 at 6, piece 21 at 237.
            double distance = RECUL_DE_LA_TETE + i * ECART_MORCEAUX;
            Vec3 point = pointDuSillage(distance);
            // Tant que le sillage est trop court, on recule en ligne droite derrière la tête.
            if (point == null) {
                point = position().add(0, 2.4, 0).subtract(regard.scale(distance));
            }
            // The point is the middle of the piece, so its feet are placed half its height below.
            morceau.setPos(point.x, point.y - morceau.getBbHeight() * 0.5, point.z);
        }
    }

    private void piloter() {
        if (!(level() instanceof ServerLevel serveur)) return;
        PresenceDuDragon presence = PresenceDuDragon.get(serveur);
        // Only non-creative dragons defer to the presence registry; a creative one is never
        // discarded here.
        if (!creatif && presence.doitCeder(this)) {
            discard();
            return;
        }
        // On reprend là où le vol simulé est rendu.
        if (presence.doitRattraper(this)) {
            reprendre(presence.volSimule());
            presence.noteRattrape();
        }
        vol.tick(serveur, this, proie(), random);
    }

    VolDuDragon vol() {
        return vol;
    }

    /** Reprend l'état du vol simulé : santé, orientation, élan et position. */
    void reprendre(VolDuDragon source) {
        vol.copier(source);
        setHealth(source.sante);
        setYRot(source.yaw);
        setXRot(source.pitch);
        yBodyRot = source.yaw;
        yHeadRot = source.yaw;
        setDeltaMovement(source.inertie);
        // The position is set last, after rotation and momentum, so the teleport carries the final
        // orientation.
        teleportTo(source.x, source.y, source.z);
    }

    private Player proie() {
        return level().getNearestPlayer(
                getX(), getY(), getZ(), 140.0, cible -> cible instanceof Player joueur && !joueur.isSpectator() && joueur.isAlive()
        );
    }

    /** Tonnerre qui le suit. */
    private void tonnerre() {
        // Thunder sounds every 28 ticks, and a second, softer and higher one every other time,
        // i.e. each 56 ticks.
        if (tickCount % 28 != 0) return;
        float hauteur = 0.42F + random.nextFloat() * 0.12F;
        playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.15F, hauteur);
        if (((tickCount / 28) & 1) == 0) {
            playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 0.55F, hauteur + 0.15F);
        }
    }

    @Override
    public void travel(Vec3 deplacement) {
        // Movement is applied only where this instance controls the entity; otherwise nothing
        // moves here, and vanilla travel with gravity is bypassed entirely.
        if (isControlledByLocalInstance()) {
            // Le VolDuDragon a déjà fixé deltaMovement : on l'applique tel quel, sans gravité.
            move(MoverType.SELF, getDeltaMovement());
        }
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public boolean causeFallDamage(float chute, float multiplicateur, DamageSource source) {
        return false;
    }

    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public void startSeenByPlayer(ServerPlayer joueur) {
        super.startSeenByPlayer(joueur);
        barre.addPlayer(joueur);
        // The trail is sent only to clients that registered the channel; others draw pieces from
        // their own received positions.
        if (isAlive() && !sillage.isEmpty() && joueur.connection.hasChannel(SillageDuDragon.TYPE)) {
            PacketDistributor.sendToPlayer(joueur, new SillageDuDragon(getId(), sillageAEnvoyer()));
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer joueur) {
        super.stopSeenByPlayer(joueur);
        barre.removePlayer(joueur);
    }

    @Override
    public void die(DamageSource source) {
        super.die(source);
        barre.setProgress(0.0F);
        // Seul un dragon non créatif est suivi par le registre de présence.
        if (!creatif && level() instanceof ServerLevel serveur) {
            PresenceDuDragon.get(serveur).marquerMort(this);
        }
    }

    @Override
    protected void dropAllDeathLoot(ServerLevel niveau, DamageSource source) {
    }

    @Override
    protected void tickDeath() {
        deathTime++;
        CheminDeMort chemin = mortVue();
        // t counts from 0 on the first death tick, since deathTime is incremented above.
        double t = deathTime - 1;

        // Le corps suit le chemin de mort — côté client on le tient plutôt à la position reçue,
        // qui suit déjà cette trajectoire.
        if (!level().isClientSide) {
            Vec3 ici = chemin.tetePlacee(t);
            setPos(ici.x, ici.y, ici.z);
            setDeltaMovement(Vec3.ZERO);
            // Le corps s'oriente selon la direction du chemin.
            Vec3 sens = chemin.sens(t);
            setYRot((float) (Mth.atan2(-sens.x, sens.z) * Mth.RAD_TO_DEG));
            setXRot((float) (Mth.atan2(-sens.y, Math.sqrt(sens.x * sens.x + sens.z * sens.z)) * Mth.RAD_TO_DEG));
        }
        yBodyRot = getYRot();
        yHeadRot = getYRot();

        if (level().isClientSide) etincelerEnMourant(chemin, t);

        // Tick 325 runs on both sides: particles on the client, visual lightning on the server.
        if (deathTime - 1 == CheminDeMort.ECLAT) eclater(chemin);

        if (!(level() instanceof ServerLevel serveur)) return;

        // The death sound and the loot happen only on the first death tick; butinPose also
        // prevents a second drop.
        if (deathTime == 1) {
            if (!this.isSilent()) {
                // Son de mort de l'Ender Dragon.
                level().globalLevelEvent(1028, blockPosition(), 0);
            }
            deposerLeButin(serveur);
        }

        boolean butin = serveur.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT);
        int tic = deathTime - 1;
        // Dix versements de 8 % pendant l'agonie, puis 20 % à l'éclat : EXPERIENCE en tout.
        if (butin && tic >= 100 && tic <= 280 && tic % 20 == 0) {
            donnerLExperience(serveur, EXPERIENCE * 8 / 100);
        }
        if (butin && tic == CheminDeMort.ECLAT) {
            donnerLExperience(serveur, EXPERIENCE * 20 / 100);
        }
        // Removal at 350 comes 25 ticks after the burst, leaving its particles time to play.
        if (deathTime >= DUREE_DE_MORT) {
            remove(RemovalReason.KILLED);
        }
    }

    /**
     * Le chemin de mort, créé une fois. Côté client, il part de la position lissée et du sillage
     * pour ne pas téléporter le corps.
     */
    public CheminDeMort mortVue() {
        if (mort == null) {
            // Built on first use and then kept, so the path does not change during the agony; the
            // client starts from what it was drawing, the server from its true state.
            mort = level().isClientSide
                    ? new CheminDeMort(positionLisse(), elanVu(), yawLisse(), sillage)
                    : new CheminDeMort(position(), getDeltaMovement(), getYRot(), List.of());
        }
        return mort;
    }

    /** L'élan courant, tiré des deux points de tête du sillage, ou à défaut du regard. */
    private Vec3 elanVu() {
        if (sillage.size() >= 2) return sillage.get(0).subtract(sillage.get(1));
        return getLookAngle();
    }

    /**
     * Donne l'expérience au dernier joueur qui l'a blessé s'il est encore là et proche, sinon au
     * joueur le plus proche, sinon au-dessus du dragon.
     */
    private void donnerLExperience(ServerLevel serveur, int quantite) {
        Player cible =
                lastHurtByPlayer != null
                        && lastHurtByPlayer.isAlive()
                        && lastHurtByPlayer.level() == serveur
                        && lastHurtByPlayer.distanceToSqr(this) <= 300.0 * 300.0
                        ? lastHurtByPlayer
                        : serveur.getNearestPlayer(
                                getX(),
                                getY(),
                                getZ(),
                                300.0,
                                candidat -> candidat instanceof Player joueur && !joueur.isSpectator() && joueur.isAlive());
        Vec3 ou = cible != null ? cible.position().add(0, 3.5, 0) : position().add(0, 2.0, 0);
        ExperienceOrb.award(serveur, ou, quantite);
    }

    /** Étincelles qui tournent autour du centre du chemin, sur un rayon qui se resserre. */
    private void etincelerEnMourant(CheminDeMort chemin, double t) {
        // Sparks only between ticks 70 and 325, every second tick, with clouds every sixth.
        if (t < CheminDeMort.MONTEE || t >= CheminDeMort.ECLAT) return;
        if (deathTime % 2 != 0) return;
        Vec3 centre = chemin.centre();
        float serre = chemin.serrage(t);
        // The radius shrinks from 15 to 3 as the path tightens.
        double rayon = Mth.lerp(serre, 15.0, 3.0);
        for (int i = 0; i < 2; i++) {
            double angle = t * 0.37 + i * Math.PI;
            double x = centre.x + Math.cos(angle) * rayon;
            double y = centre.y + Math.sin(angle * 1.3) * rayon * 0.5;
            double z = centre.z + Math.sin(angle) * rayon;
            level().addParticle(ParticleTypes.ELECTRIC_SPARK, x, y, z, 0.0, 0.02, 0.0);
            if (deathTime % 6 == 0) {
                level().addParticle(ParticleTypes.CLOUD, x, y, z, 0.0, 0.03, 0.0);
            }
        }
    }

    /** L'éclat final : particules côté client, éclairs visuels côté serveur. */
    private void eclater(CheminDeMort chemin) {
        Vec3 centre = chemin.centre();
        if (level().isClientSide) {
            level().addParticle(ParticleTypes.FLASH, centre.x, centre.y, centre.z, 0.0, 0.0, 0.0);
            for (int i = 0; i < 120; i++) {
                double ang = random.nextDouble() * Math.PI * 2;
                double leve = (random.nextDouble() - 0.4) * 1.2;
                double force = 0.25 + random.nextDouble() * 0.55;
                level().addParticle(
                        ParticleTypes.CLOUD,
                        centre.x,
                        centre.y,
                        centre.z,
                        Math.cos(ang) * force,
                        leve * force,
                        Math.sin(ang) * force);
            }
            for (int i = 0; i < 40; i++) {
                level().addParticle(
                        ParticleTypes.END_ROD,
                        centre.x,
                        centre.y,
                        centre.z,
                        (random.nextDouble() - 0.5) * 0.9,
                        (random.nextDouble() - 0.3) * 0.9,
                        (random.nextDouble() - 0.5) * 0.9);
            }
            for (int i = 0; i < 30; i++) {
                level().addParticle(
                        ParticleTypes.POOF,
                        centre.x + (random.nextDouble() - 0.5) * 5.0,
                        centre.y + (random.nextDouble() - 0.5) * 5.0,
                        centre.z + (random.nextDouble() - 0.5) * 5.0,
                        0.0,
                        0.05,
                        0.0);
            }
            return;
        }
        if (!(level() instanceof ServerLevel serveur)) return;
        for (int i = 0; i < 6; i++) {
            LightningBolt eclair = EntityType.LIGHTNING_BOLT.create(serveur);
            if (eclair != null) {
                double ang = i / 6.0 * Math.PI * 2;
                eclair.setVisualOnly(true);
                eclair.moveTo(centre.x + Math.cos(ang) * 5, centre.y - 2, centre.z + Math.sin(ang) * 5);
                serveur.addFreshEntity(eclair);
            }
        }
    }

    private void deposerLeButin(ServerLevel niveau) {
        // Done once and only when mob loot is enabled; the flag is not saved.
        if (butinPose || !niveau.getGameRules().getBoolean(GameRules.RULE_DOMOBLOOT)) return;
        butinPose = true;
        deposer(niveau, new ItemStack(DragonsDesNues.CORNE.get()), 0.0, 0.0);
        deposer(niveau, new ItemStack(DragonsDesNues.TETE.get()), 0.45, 0.2);
    }

    private void deposer(ServerLevel niveau, ItemStack pile, double dx, double dz) {
        ButinDuDragon butin = DragonsDesNues.BUTIN.get().create(niveau);
        if (butin == null) return;
        butin.setItem(pile);
        butin.setPos(getX() + dx, getY() + 1.5, getZ() + dz);
        butin.setDeltaMovement(dx * 0.02, -0.01, dz * 0.02);
        butin.setGlowingTag(true);
        niveau.addFreshEntity(butin);
    }

    boolean estCreatif() {
        return creatif;
    }

    /** Retire la barre de boss à tous les joueurs quand le dragon quitte le monde. */
    @Override
    public void remove(RemovalReason raison) {
        if (!level().isClientSide) barre.removeAllPlayers();
        super.remove(raison);
    }

    @Override
    public SpawnGroupData finalizeSpawn(
            ServerLevelAccessor niveau,
            DifficultyInstance difficulte,
            MobSpawnType raison,
            @Nullable SpawnGroupData data
    ) {
        data = super.finalizeSpawn(niveau, difficulte, raison, data);
        // Un œuf, un distributeur, une commande : l'opérateur décide, et il assume.
        if (raison == MobSpawnType.SPAWN_EGG
                || raison == MobSpawnType.DISPENSER
                || raison == MobSpawnType.COMMAND
                || raison == MobSpawnType.MOB_SUMMONED) {
            creatif = true;
        } else if (niveau.getLevel() instanceof ServerLevel serveur
                && !PresenceDuDragon.get(serveur).accepter(this)) {
            // Le ciel n'en contient qu'un.
            discard();
        }
        return data;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Creatif", creatif);

        tag.putBoolean("AncrePrete", vol.ancrePrete);
        tag.putDouble("AncreX", vol.ancreX);
        tag.putDouble("AncreY", vol.ancreY);
        tag.putDouble("AncreZ", vol.ancreZ);
        tag.putDouble("Cap", vol.cap);
        tag.putDouble("Phase", vol.phase);
        tag.putInt("Etage", vol.etage);
        tag.putInt("SejourEtage", vol.sejourEtage);
        tag.putDouble("ButX", vol.butX);
        tag.putDouble("ButZ", vol.butZ);
        tag.putBoolean("ButPret", vol.butPret);
        tag.putBoolean("CentreConnu", vol.centreConnu);
        tag.putDouble("CentreX", vol.centreX);
        tag.putDouble("CentreZ", vol.centreZ);
        tag.putDouble("RayonMin", vol.rayonMin);
        tag.putDouble("RayonMax", vol.rayonMax);
        tag.putInt("Battement", vol.battement);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        creatif = tag.getBoolean("Creatif");

        vol.ancrePrete = tag.getBoolean("AncrePrete");
        vol.ancreX = tag.getDouble("AncreX");
        vol.ancreY = tag.getDouble("AncreY");
        vol.ancreZ = tag.getDouble("AncreZ");
        vol.cap = tag.getDouble("Cap");
        vol.phase = tag.getDouble("Phase");
        vol.etage = tag.getInt("Etage");
        // Absent from older saves, SejourEtage defaults to 700 rather than 0.
        vol.sejourEtage = tag.contains("SejourEtage") ? tag.getInt("SejourEtage") : 700;
        vol.butX = tag.getDouble("ButX");
        vol.butZ = tag.getDouble("ButZ");
        vol.butPret = tag.getBoolean("ButPret");
        vol.centreConnu = tag.getBoolean("CentreConnu");
        vol.centreX = tag.getDouble("CentreX");
        vol.centreZ = tag.getDouble("CentreZ");
        vol.rayonMin = tag.getDouble("RayonMin");
        vol.rayonMax = tag.getDouble("RayonMax");
        vol.battement = tag.getInt("Battement");

        // Le vol repart de la santé chargée.
        vol.sante = getHealth();
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.LIGHTNING_BOLT_THUNDER;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.ENDER_DRAGON_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.ENDER_DRAGON_DEATH;
    }

    @Override
    public float getVoicePitch() {
        return 0.45F;
    }

    @Override
    public int getAmbientSoundInterval() {
        return 80;
    }

    /** Ce qu'on sait de l'endroit où le dragon était à une heure donnée. */
    private static final class Repere {
        final long quand;
        final double x;
        final double y;
        final double z;
        final float yaw;
        final float pitch;

        /** Calculée une fois, pour {@link #positionLisse}. */
        final Vec3 position;

        Repere(long quand, double x, double y, double z, float yaw, float pitch) {
            this.quand = quand;
            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
            this.position = new Vec3(x, y, z);
        }

        static Repere entre(Repere a, Repere b, double u) {
            // The time is 0 because interpolated marks are only read for position and angles,
            // never stored in reperes.
            return new Repere(
                    0L,
                    Mth.lerp(u, a.x, b.x),
                    Mth.lerp(u, a.y, b.y),
                    Mth.lerp(u, a.z, b.z),
                    Mth.rotLerp((float) u, a.yaw, b.yaw),
                    Mth.rotLerp((float) u, a.pitch, b.pitch));
        }
    }
}
