package com.fentetia.karman.client.dragon;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.fentetia.karman.dragon.CheminDeMort;
import com.fentetia.karman.dragon.DragonDesNues;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

/**
 * Rendu du dragon des nues : la tête passe par le rendu classique de l'entité, le corps est une chaîne
 * d'anneaux ({@link SegmentDeDragonModel}) posés le long du chemin de l'entité, avec leur lueur et des
 * étincelles. Pendant l'agonie, tête et anneaux suivent le {@link CheminDeMort}.
 */
public class DragonDesNuesRenderer extends MobRenderer<DragonDesNues, DragonDesNuesModel> {

    /**
     * 58 rings spaced PAS apart, starting 3.4 behind the head, reach about 3.4 + 57 × 4.15 ≈ 240
     * blocks of path.
     */
    private static final int ANNEAUX = 58;
    /** Pas entre les centres de deux anneaux voisins. */
    private static final double PAS = 4.15;

    private final SegmentDeDragonModel segment;
    private final RandomSource hasard = RandomSource.create();
    /** Grossissement courant de la tête (réduit pendant l'agonie). */
    private float echelle = 1F;

    public DragonDesNuesRenderer(EntityRendererProvider.Context contexte) {
        super(contexte, new DragonDesNuesModel(contexte.bakeLayer(DragonDesNuesModel.LAYER)), 2.2F);
        this.segment = new SegmentDeDragonModel(contexte.bakeLayer(SegmentDeDragonModel.LAYER));
        // Yeux incandescents
        addLayer(new EyesLayer<DragonDesNues, DragonDesNuesModel>(this) {
            @Override
            public RenderType renderType() {
                return RenderType.eyes(DragonDesNuesModel.LUEUR);
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(DragonDesNues entite) {
        return DragonDesNuesModel.TEXTURE;
    }

    @Override
    protected void scale(DragonDesNues entite, PoseStack pose, float partiel) {
        float gros = 4.6F * echelle;
        pose.scale(gros, gros, gros);
    }

    @Override
    public void render(DragonDesNues entite, float yaw, float partiel, PoseStack pose, MultiBufferSource tampons, int lumiere) {
        // Once deathTime is positive, the normal head and path rendering is skipped entirely.
        if (entite.deathTime > 0) {
            rendreLAgonie(entite, partiel, pose, tampons, lumiere);
            return;
        }
        Vec3 vanilla = position(entite, partiel);
        Vec3 lisse = entite.positionLisse();
        float yawLisse = entite.yawLisse();
        float pitchLisse = entite.pitchLisse();

        // === 1. La tête, rendue à la position lisse de l'entité.
        echelle = 1F;
        // The head is drawn at the smoothed position, so the offset from the interpolated entity
        // position is applied as a translation.
        rendreLaTete(entite, lisse.subtract(vanilla), yawLisse, pitchLisse, partiel, pose, tampons, lumiere);

        // === 2. Le corps : 58 anneaux le long du chemin, prolongé au-delà de la partie connue.
        Vec3 tete = lisse.add(0, 2.6, 0);
        Vec3 regard = Vec3.directionFromRotation(pitchLisse, yawLisse);
        // A near-zero look vector is replaced by +Z so normalize() never sees a zero length.
        if (regard.lengthSqr() < 1.0E-4) {
            regard = new Vec3(0, 0, 1);
        }
        regard = regard.normalize();
        // Horizontal perpendicular to the look direction; when looking straight up or down it
        // collapses, so it falls back to +X.
        Vec3 droite = new Vec3(-regard.z, 0, regard.x);
        droite = droite.lengthSqr() < 1.0E-4 ? new Vec3(1, 0, 0) : droite.normalize();
        float age = entite.tickCount + partiel;

        Vec3[] lieux = new Vec3[ANNEAUX];
        Vec3[] sens = new Vec3[ANNEAUX];
        float[] tailles = new float[ANNEAUX];
        Vec3 precedent = tete;
        Vec3 dernier = null;
        double distanceDernier = 0;
        Vec3 fuite = regard.scale(-1);
        for (int i = 0; i < ANNEAUX; i++) {
            double distance = 3.4 + i * PAS;
            // pointVisuel returns null past the known path; from there rings are extrapolated from
            // the last known point along its direction of travel.
            Vec3 ici = entite.pointVisuel(distance, tete);
            if (ici != null) {
                // Near-identical points would give a zero direction, so fuite keeps its previous
                // value in that case.
                if (dernier != null && ici.distanceToSqr(dernier) > 1.0E-6) {
                    fuite = ici.subtract(dernier).normalize();
                }
                dernier = ici;
                distanceDernier = distance;
            } else {
                ici = prolonger(dernier != null ? dernier : tete, fuite,
                        distance - (dernier != null ? distanceDernier : 0), droite, age, i);
            }
            Vec3 versLaTete = precedent.subtract(ici);
            lieux[i] = ici;
            // Each ring points toward the previous one, the first toward the head; when two
            // coincide the look direction is used instead.
            sens[i] = versLaTete.lengthSqr() < 1.0E-4 ? regard : versLaTete.normalize();
            float u = i / (float) (ANNEAUX - 1);
            tailles[i] = epaisseur(u);
            // A ring is tried for a spark every 5 ticks, offset by its index so the spread runs
            // along the body.
            if ((entite.tickCount + i) % 5 == 0) {
                etincelle(entite, ici, u);
            }
            precedent = ici;
        }

        // Corps translucide, puis sa lueur
        int voile = LivingEntityRenderer.getOverlayCoords(entite, 0);
        dessiner(pose, tampons.getBuffer(RenderType.entityTranslucent(SegmentDeDragonModel.TEXTURE)),
                vanilla, lieux, sens, tailles, lumiere, voile);
        dessiner(pose, tampons.getBuffer(RenderType.eyes(SegmentDeDragonModel.LUEUR)),
                vanilla, lieux, sens, tailles, 15728640, OverlayTexture.NO_OVERLAY);
    }

    /**
     * Prolonge le corps au-delà du chemin connu : droit, puis ondulant latéralement et verticalement
     * d'autant plus qu'on s'éloigne du dernier point connu.
     */
    private static Vec3 prolonger(Vec3 depuis, Vec3 fuite, double audela, Vec3 droite, float age, int i) {
        // Sway builds linearly over the first 40 blocks past the last known point, then stays at
        // full: 5 sideways, 2 vertically.
        double rampe = Math.min(1.0, audela / 40.0);
        double cote = Math.sin(age * 0.07F - i * 0.42F) * 5.0 * rampe;
        double haut = Math.sin(age * 0.05F - i * 0.28F) * 2.0 * rampe;
        return depuis.add(fuite.scale(audela)).add(droite.scale(cote)).add(0, haut, 0);
    }

    /**
     * L'agonie, dessinée à la place du rendu de vie : la tête et les anneaux suivent le chemin de mort,
     * la tête rétrécit et les anneaux s'amincissent avec le serrage. Plus rien n'est dessiné une fois
     * l'agonie terminée.
     */
    private void rendreLAgonie(DragonDesNues entite, float partiel, PoseStack pose, MultiBufferSource tampons, int lumiere) {
        // deathTime starts counting at 1, so t starts at 0; nothing is drawn from t = 325 on.
        double t = Math.max(0, entite.deathTime - 1 + partiel);
        if (t >= 325.0) {
            return;
        }
        CheminDeMort chemin = entite.mortVue();
        Vec3 vanilla = position(entite, partiel);
        float serre = chemin.serrage(t);

        // La tête, placée et orientée selon le chemin de mort
        Vec3 pieds = chemin.tetePlacee(t);
        Vec3 dir = chemin.sens(t);
        float yaw = (float) (Mth.atan2(-dir.x, dir.z) * Mth.RAD_TO_DEG);
        float pitch = (float) (Mth.atan2(-dir.y, Math.sqrt(dir.x * dir.x + dir.z * dir.z)) * Mth.RAD_TO_DEG);
        // Squaring serrage makes the head shrink slowly at first: from 1 to 0.3 as serrage goes
        // from 0 to 1.
        echelle = Mth.lerp(serre * serre, 1F, 0.3F);
        rendreLaTete(entite, pieds.subtract(vanilla), yaw, pitch, partiel, pose, tampons, lumiere);
        // echelle is reset right away, since scale() reads it during every head render.
        echelle = 1F;

        // Le corps, sur le même chemin, aminci au serrage
        Vec3[] lieux = new Vec3[ANNEAUX];
        Vec3[] sens = new Vec3[ANNEAUX];
        float[] tailles = new float[ANNEAUX];
        Vec3 precedent = pieds.add(0, 2.4, 0);
        float aminci = Mth.lerp(serre, 1F, 0.5F);
        for (int i = 0; i < ANNEAUX; i++) {
            Vec3 ici = chemin.anneau(3.4 + i * PAS, t);
            Vec3 versLaTete = precedent.subtract(ici);
            lieux[i] = ici;
            sens[i] = versLaTete.lengthSqr() < 1.0E-4 ? dir : versLaTete.normalize();
            float u = i / (float) (ANNEAUX - 1);
            tailles[i] = epaisseur(u) * aminci;
            if ((entite.tickCount + i) % 9 == 0) {
                etincelle(entite, ici, u);
            }
            precedent = ici;
        }
        dessiner(pose, tampons.getBuffer(RenderType.entityTranslucent(SegmentDeDragonModel.TEXTURE)),
                vanilla, lieux, sens, tailles, lumiere, OverlayTexture.NO_OVERLAY);
        dessiner(pose, tampons.getBuffer(RenderType.eyes(SegmentDeDragonModel.LUEUR)),
                vanilla, lieux, sens, tailles, 15728640, OverlayTexture.NO_OVERLAY);
    }

    /**
     * Rend la tête par le rendu classique de l'entité, décalée et orientée selon yaw et pitch. Les
     * rotations et {@code deathTime} (mis à 0 pendant le rendu) sont restaurés ensuite.
     */
    private void rendreLaTete(DragonDesNues entite, Vec3 decalage, float yaw, float pitch,
                              float partiel, PoseStack pose, MultiBufferSource tampons, int lumiere) {
        float ancienYaw = entite.yBodyRot, ancienYawO = entite.yBodyRotO;
        float ancienneTete = entite.yHeadRot, ancienneTeteO = entite.yHeadRotO;
        float ancienPitch = entite.getXRot(), ancienPitchO = entite.xRotO;
        int agonie = entite.deathTime;
        entite.yBodyRot = yaw;
        entite.yBodyRotO = yaw;
        entite.yHeadRot = yaw;
        entite.yHeadRotO = yaw;
        entite.setXRot(pitch);
        entite.xRotO = pitch;
        // deathTime is set to 0 during the super call so the base renderer does not apply its own
        // death pose on top of this one; every field is put back afterwards.
        entite.deathTime = 0;
        pose.pushPose();
        pose.translate(decalage.x, decalage.y, decalage.z);
        super.render(entite, yaw, partiel, pose, tampons, lumiere);
        pose.popPose();
        entite.deathTime = agonie;
        entite.yBodyRot = ancienYaw;
        entite.yBodyRotO = ancienYawO;
        entite.yHeadRot = ancienneTete;
        entite.yHeadRotO = ancienneTeteO;
        entite.setXRot(ancienPitch);
        entite.xRotO = ancienPitchO;
    }

    /** Pose chaque anneau à sa place, orienté vers l'anneau précédent et mis à sa taille. */
    private void dessiner(PoseStack pose, VertexConsumer buffer, Vec3 ent, Vec3[] lieux, Vec3[] sens,
                          float[] tailles, int lumiere, int voile) {
        for (int i = 0; i < ANNEAUX; i++) {
            segment.preparer(i);
            pose.pushPose();
            pose.translate(lieux[i].x - ent.x, lieux[i].y - ent.y, lieux[i].z - ent.z);
            orienter(pose, sens[i]);
            // Petite inclinaison déterministe propre à chaque anneau
            pose.mulPose(Axis.YP.rotationDegrees((i * 19 % 13) - 6));
            pose.mulPose(Axis.ZP.rotationDegrees((i * 11 % 9) - 4));
            float gros = tailles[i];
            pose.scale(gros * 4.4F, gros * 4.4F, gros * 3.6F); // anneau élargi, profondeur réduite
            segment.renderToBuffer(pose, buffer, lumiere, voile, -1);
            pose.popPose();
        }
    }

    /**
     * Une fois sur trois, une étincelle près de l'anneau, et parfois un nuage hors de la pointe de la queue.
     * Côté client seulement.
     */
    private void etincelle(DragonDesNues entite, Vec3 ici, float u) {
        if (entite.level() instanceof ClientLevel niveau) {
            // Only one call in three spawns a spark; a cloud follows in one of four of those, but
            // not in the last 15% of the tail.
            if (hasard.nextInt(3) != 0) {
                return;
            }
            double x = ici.x + (hasard.nextDouble() - 0.5) * 1.4;
            double y = ici.y + (hasard.nextDouble() - 0.5) * 1.2;
            double z = ici.z + (hasard.nextDouble() - 0.5) * 1.4;
            niveau.addParticle(ParticleTypes.ELECTRIC_SPARK, x, y, z,
                    (hasard.nextDouble() - 0.5) * 0.15, hasard.nextDouble() * 0.05, (hasard.nextDouble() - 0.5) * 0.15);
            if (u < 0.85F && hasard.nextInt(4) == 0) {
                niveau.addParticle(ParticleTypes.CLOUD, x, y, z, 0, 0.01, 0);
            }
        }
    }

    /** Épaisseur le long du corps, u allant de 0 (cou) à 1 (pointe de la queue). */
    private static float epaisseur(float u) {
        // The neck widens from 1.05 to 1.55 over the first 10%, the middle swells up to 1.9 at u ≈
        // 0.47, and the tail narrows to 0.22. The ends only roughly meet the middle: 1.55 against
        // 1.35, and 1.45 against about 1.35.
        if (u < 0.1F) {
            return Mth.lerp(u / 0.1F, 1.05F, 1.55F);
        }
        if (u > 0.84F) {
            return Mth.lerp((u - 0.84F) / 0.16F, 1.45F, 0.22F);
        }
        return 1.35F + 0.55F * Mth.sin((u - 0.1F) / 0.74F * Mth.PI);
    }

    /** Oriente le modèle de l'anneau sur la direction donnée (yaw puis pitch). */
    private static void orienter(PoseStack pose, Vec3 dir) {
        double horizontal = Math.sqrt(dir.x * dir.x + dir.z * dir.z);
        // The −90° shift aligns the model's forward axis with the direction. When the direction is
        // nearly vertical the pitch is set to ±90° directly, to avoid an undefined yaw.
        float yaw = (float) (Mth.atan2(dir.z, dir.x) * Mth.RAD_TO_DEG) - 90F;
        float pitch = horizontal < 1.0E-4
                ? (dir.y > 0 ? -90F : 90F)
                : (float) (Mth.atan2(dir.y, horizontal) * Mth.RAD_TO_DEG);
        pose.mulPose(Axis.YP.rotationDegrees(-yaw));
        pose.mulPose(Axis.XP.rotationDegrees(-pitch));
    }

    private static Vec3 position(DragonDesNues entite, float partiel) {
        return new Vec3(Mth.lerp(partiel, entite.xo, entite.getX()),
                Mth.lerp(partiel, entite.yo, entite.getY()),
                Mth.lerp(partiel, entite.zo, entite.getZ()));
    }
}
