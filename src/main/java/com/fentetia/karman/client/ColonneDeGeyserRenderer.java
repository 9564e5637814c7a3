/*
 * Draws a geyser's column on the client each frame as translucent, full-bright textured cones
 * built from quads, with no model. render reads the block entity's visible strength and top
 * height, turns world heights into offsets from the block, and picks a side count from the
 * horizontal camera distance. It then calls tube for three layers, and dome, couronne and tertres,
 * which all end in anneau or disque and then the per-vertex helpers. Every shape shares one
 * translucent emissive buffer on the block atlas and one pose moved to the block's centre, and its
 * opacity scales with the strength.
 */
package com.fentetia.karman.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.geyser.CoeurDuGeyserBlockEntity;
import com.fentetia.karman.geyser.FormeDeLaColonne;

import java.util.List;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Dessine la colonne d'un geyser : des troncs de cône d'eau et de vapeur
 * autour du cœur. Aucun modèle, rien que des quadrilatères texturés.
 */
final class ColonneDeGeyserRenderer implements BlockEntityRenderer<CoeurDuGeyserBlockEntity> {
    /**
     * Both sprites are looked up in the block atlas on every frame, so they must be stitched into
     * that atlas.
     */
    private static final ResourceLocation EAU =
            ResourceLocation.withDefaultNamespace("block/water_flow");
    private static final ResourceLocation VAPEUR = KarmanModule.id("block/nuage_flow");

    /**
     * Side counts are chosen by horizontal distance: 24 up to 96 blocks, 16 up to 256, and 10
     * beyond that.
     */
    private static final int COTES_PRES = 24;
    private static final int COTES_MILIEU = 16;
    private static final int COTES_LOIN = 10;
    private static final double MILIEU = 96.0;
    private static final double LOIN = 256.0;

    /** Hauteur, en blocs, d'une image avant qu'elle ne se répète. */
    private static final float TUILE = 4.0F;
    /** Défilement de la texture, en blocs par tick. */
    private static final float DEFILEMENT_EAU = 1.8F;
    /**
     * Vapour scrolls at half the water's speed.
     */
    private static final float DEFILEMENT_VAPEUR = 0.9F;

    /**
     * The context is ignored and nothing is cached, so every lookup happens per frame.
     */
    ColonneDeGeyserRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void render(CoeurDuGeyserBlockEntity coeur, float interpolation, PoseStack pose,
                       MultiBufferSource tampons, int lumiere, int recouvrement) {
        Level niveau = coeur.getLevel();
        // With no level there is no game time, so nothing is drawn.
        if (niveau == null) {
            return;
        }
        long temps = niveau.getGameTime();
        float force = coeur.forceVisible(temps, interpolation);
        // A strength of zero or below draws nothing at all, including the mounds under entities.
        if (force <= 0.0F) {
            return;
        }

        BlockPos bloc = coeur.getBlockPos();
        /* Le jet part d'un bloc au-dessus du cœur. */
        float bouche = 1.0F;
        // Heights from here on are relative to the block's Y. With the water surface at 62 and the
        // block at 40, surface is 22.
        float surface = coeur.surfaceDeLEau() - bloc.getY();
        // The full column always ends 240 blocks above the surface, whatever the current strength.
        float plein = surface + 240.0F;
        // The top is interpolated from the mouth by strength. With strength 0.5, a visible top of
        // 300 and the block at 40, it is 1 + 0.5 × (260 − 1) = 130.5.
        float sommet = bouche + (force * (coeur.sommetVisible(temps, interpolation)
                - bloc.getY() - bouche));
        // Game time wraps every 24000 ticks before the partial tick is added, which keeps the
        // float small enough to scroll smoothly.
        float horloge = temps % 24000L + interpolation;

        Vec3 camera = Minecraft.getInstance().gameRenderer.getMainCamera().getPosition();
        // Only horizontal distance counts, so a camera high above the column still gets the near
        // side count.
        double distance = Math.hypot(camera.x - (bloc.getX() + 0.5),
                camera.z - (bloc.getZ() + 0.5));
        int cotes = distance <= MILIEU ? COTES_PRES
                : distance <= LOIN ? COTES_MILIEU : COTES_LOIN;

        Function<ResourceLocation, TextureAtlasSprite> tuiles =
                Minecraft.getInstance().getTextureAtlas(TextureAtlas.LOCATION_BLOCKS);
        TextureAtlasSprite eau = tuiles.apply(EAU);
        TextureAtlasSprite nuage = tuiles.apply(VAPEUR);
        VertexConsumer brut = tampons.getBuffer(RenderType.entityTranslucentEmissive(
                TextureAtlas.LOCATION_BLOCKS));

        /* L'opacité suit la force de l'éruption. */
        int alpha = Mth.floor(force * 255.0F);
        // The push/pop pair confines the half-block translation, which centres every radius on the
        // column's axis.
        pose.pushPose();
        pose.translate(0.5F, 0.0F, 0.5F);
        PoseStack.Pose poseFinale = pose.last();

        /* Trois couches : le cœur du jet, une gaine d'eau plus large et plus
         * claire, puis la vapeur qui part de la surface. */
        tube(brut, poseFinale, eau, cotes, bouche, sommet, bouche, plein,
                2.8F, 6.0F, horloge * DEFILEMENT_EAU, 120, 180, 230, alpha);
        // The sheath uses the same mouth-to-full-height reference as the core, so both cones keep
        // their full-column shape while the jet grows.
        tube(brut, poseFinale, eau, cotes, bouche, sommet, bouche, plein,
                6.5F, 14.0F, horloge * DEFILEMENT_EAU, 170, 215, 255, alpha * 230 / 255);
        // The vapour starts at the water surface, not at the mouth, so none is drawn below the
        // water.
        tube(brut, poseFinale, nuage, cotes, surface, sommet, surface, plein,
                9.0F, 23.0F, horloge * DEFILEMENT_VAPEUR, 255, 255, 255, alpha * 160 / 255);

        /* Un dôme là où le jet perce la surface, une couronne quand il
         * atteint sa pleine hauteur. */
        if (sommet > surface) {
            // The dome appears only once the jet is above the surface.
            dome(brut, poseFinale, eau, cotes, surface, alpha);
        }
        // The crown is added only when the top is within one block of full height.
        if (sommet >= plein - 1.0F) {
            couronne(brut, poseFinale, nuage, eau, cotes, plein, horloge, alpha);
        }
        tertres(brut, poseFinale, eau, nuage, coeur, bloc, interpolation, surface, sommet,
                horloge, alpha);
        pose.popPose();
    }

    /** Le dôme d'eau : six anneaux qui se resserrent au-dessus de la surface. */
    private static void dome(VertexConsumer brut, PoseStack.Pose pose, TextureAtlasSprite eau,
                             int cotes, float surface, int alpha) {
        // Six rings climb a quarter circle that is 10 blocks high and 17 wide. The radius is
        // floored at 6.5, the sheath's bottom radius, so the last ring (cos 0 = 0) narrows to 6.5
        // instead of closing. Each ring maps the whole sprite height and does not scroll.
        int etages = 6;
        for (int i = 0; i < etages; i++) {
            float angle0 = (float) (Math.PI / 2) * i / etages;
            float angle1 = (float) (Math.PI / 2) * (i + 1) / etages;
            float y0 = surface + 10.0F * Mth.sin(angle0);
            float y1 = surface + 10.0F * Mth.sin(angle1);
            float r0 = 17.0F * Mth.cos(angle0);
            float r1 = Math.max(6.5F, 17.0F * Mth.cos(angle1));
            anneau(brut, pose, eau, cotes, y0, y1, r0, r1, 0.0F, 1.0F,
                    190, 225, 255, alpha * 200 / 255);
        }
    }

    /** Le panache au sommet : un voile d'eau et deux couches de vapeur qui
     * s'évasent. */
    private static void couronne(VertexConsumer brut, PoseStack.Pose pose, TextureAtlasSprite nuage,
                                 TextureAtlasSprite eau, int cotes, float plein, float horloge,
                                 int alpha) {
        // The water veil and the outer vapour stop 16.8 blocks above full height, and the middle
        // vapour layer reaches 28 blocks above it.
        float haut = plein + 16.800001F;
        tube(brut, pose, eau, cotes, plein - 2.0F, haut, plein - 2.0F, haut,
                14.0F, 29.6F, horloge * DEFILEMENT_EAU, 200, 230, 255, alpha * 150 / 255);
        tube(brut, pose, nuage, cotes, plein - 4.0F, plein + 28.0F, plein - 4.0F,
                plein + 28.0F, 23.0F, 37.0F, horloge * DEFILEMENT_VAPEUR, 255, 255, 255, alpha * 120 / 255);
        // A negative scroll makes this outer layer move downward, against the other layers.
        tube(brut, pose, nuage, cotes, plein - 18.0F, haut, plein - 18.0F, haut,
                31.45F, 37.0F, -horloge * DEFILEMENT_VAPEUR, 255, 255, 255, alpha * 70 / 255);
    }

    /** Un tertre d'eau et de vapeur sous chaque entité portée par la colonne. */
    private static void tertres(VertexConsumer brut, PoseStack.Pose pose, TextureAtlasSprite eau,
                                TextureAtlasSprite nuage, CoeurDuGeyserBlockEntity coeur,
                                BlockPos bloc, float interpolation, float surface, float sommet,
                                float horloge, int alpha) {
        // This is only reached from render, which has already made sure the level is not null.
        Level niveau = coeur.getLevel();
        double marge = 6.0;
        // The search box is 12 blocks wide around the axis and runs from 2 blocks below the
        // surface to the jet's current top, so it shrinks as the jet falls.
        AABB emprise = new AABB(bloc.getX() + 0.5 - marge, bloc.getY() + surface - 2.0,
                bloc.getZ() + 0.5 - marge, bloc.getX() + 0.5 + marge, bloc.getY() + sommet,
                bloc.getZ() + 0.5 + marge);
        for (Entity vehicule : niveau.getEntities(
                (Entity) null, emprise, FormeDeLaColonne::navigue)) {
            Vec3 ici = vehicule.getPosition(interpolation);
            // Entities less than half a block above the surface get no mound.
            if (ici.y < bloc.getY() + surface + 0.5) {
                continue;
            }
            float x = (float) (ici.x - bloc.getX() - 0.5);
            float y = (float) (ici.y - bloc.getY());
            float z = (float) (ici.z - bloc.getZ() - 0.5);
            // Width 0.6 gives 0.45, which is raised to 1.4; width 3 gives 2.25.
            float rayon = Math.max(1.4F, vehicule.getBbWidth() * 0.75F);
            // The mound spans from 3.5 blocks below the entity's position to 0.05 below it, and
            // widens from 70% of the radius to the full radius. The disc sits 0.01 above its top
            // and is 15% wider.
            tubeDecale(brut, pose, eau, x, z, y - 3.5F, y - 0.05F, rayon * 0.7F, rayon,
                    horloge * DEFILEMENT_EAU, 180, 220, 255, alpha * 200 / 255);
            disque(brut, pose, nuage, COTES_PRES, x, y - 0.04F, z,
                    rayon * 1.15F, 255, 255, 255, alpha * 230 / 255);
        }
    }

    /** Un tronc de cône découpé en tuiles dont la texture défile vers le haut. */
    private static void tube(VertexConsumer brut, PoseStack.Pose pose, TextureAtlasSprite sprite,
                             int cotes, float yBas, float yHaut, float refBas, float refHaut,
                             float rayonBas, float rayonHaut, float defilement, int r, int v, int b, int a) {
        // Empty or inverted spans and fully transparent layers emit no vertices.
        if (yHaut <= yBas || a <= 0) {
            return;
        }
        /* Les tuiles gardent la même hauteur dans le monde et sont décalées
         * par le défilement. */
        float debut = yBas - TUILE + Mth.positiveModulo(defilement, TUILE);
        for (float tuile = debut; tuile < yHaut; tuile += TUILE) {
            float ya = Math.max(yBas, tuile);
            float yb = Math.min(yHaut, tuile + TUILE);
            if (yb <= ya) {
                continue;
            }
            // Radii come from refBas/refHaut, not from the clipped span. A partial jet therefore
            // shows the full cone's width at each height instead of a squashed cone.
            float rayon0 = rayon(ya, refBas, refHaut, rayonBas, rayonHaut);
            float rayon1 = rayon(yb, refBas, refHaut, rayonBas, rayonHaut);
            anneau(brut, pose, sprite, cotes, ya, yb, rayon0, rayon1,
                    (ya - tuile) / TUILE, (yb - tuile) / TUILE, r, v, b, a);
        }
    }

    /** Un tube centré en (x, z) plutôt que sur l'axe de la colonne. */
    private static void tubeDecale(VertexConsumer brut, PoseStack.Pose pose, TextureAtlasSprite sprite,
                                   float x, float z, float yBas, float yHaut, float rayonBas,
                                   float rayonHaut, float defilement, int r, int v, int b, int a) {
        // The matrices are copied into a fresh stack so that the translation does not move the
        // caller's pose, which the other shapes still use.
        PoseStack decalage = new PoseStack();
        decalage.last().pose().set(pose.pose());
        decalage.last().normal().set(pose.normal());
        decalage.translate(x, 0.0F, z);
        tube(brut, decalage.last(), sprite, COTES_PRES, yBas, yHaut, yBas, yHaut,
                rayonBas, rayonHaut, defilement, r, v, b, a);
    }

    /**
     * Clamped linear interpolation: y 121 on a 1 to 241 range from 2.8 to 6.0 gives t 0.5, so 4.4.
     * A zero or inverted range returns the bottom radius.
     */
    private static float rayon(float y, float refBas, float refHaut, float rayonBas, float rayonHaut) {
        if (refHaut <= refBas) {
            return rayonBas;
        }
        return Mth.lerp(Mth.clamp((y - refBas) / (refHaut - refBas), 0.0F, 1.0F),
                rayonBas, rayonHaut);
    }

    /**
     * Each side emits one quad: bottom at angle0, bottom at angle1, top at angle1, top at angle0.
     * Normals point radially outward and horizontally, and U spans the whole sprite width on every
     * side.
     */
    private static void anneau(VertexConsumer brut, PoseStack.Pose pose, TextureAtlasSprite sprite,
                               int cotes, float y0, float y1, float rayon0, float rayon1,
                               float v0, float v1, int r, int g, int b, int a) {
        float vv0 = sprite.getV(v0);
        float vv1 = sprite.getV(v1);
        for (int cote = 0; cote < cotes; cote++) {
            float angle0 = (float) (2 * Math.PI) * cote / cotes;
            float angle1 = (float) (2 * Math.PI) * (cote + 1) / cotes;
            float c0 = Mth.cos(angle0);
            float s0 = Mth.sin(angle0);
            float c1 = Mth.cos(angle1);
            float s1 = Mth.sin(angle1);
            sommet(brut, pose, c0 * rayon0, y0, s0 * rayon0, sprite.getU0(), vv0, c0, s0, r, g, b, a);
            sommet(brut, pose, c1 * rayon0, y0, s1 * rayon0, sprite.getU1(), vv0, c1, s1, r, g, b, a);
            sommet(brut, pose, c1 * rayon1, y1, s1 * rayon1, sprite.getU1(), vv1, c1, s1, r, g, b, a);
            sommet(brut, pose, c0 * rayon1, y1, s0 * rayon1, sprite.getU0(), vv1, c0, s0, r, g, b, a);
        }
    }

    /** Le dessus d'un tertre : un disque regardant le ciel. */
    private static void disque(VertexConsumer brut, PoseStack.Pose pose, TextureAtlasSprite sprite,
                               int cotes, float x, float y, float z, float rayon, int r, int g, int b, int a) {
        // Each slice is a quad whose first two vertices coincide at the centre, which makes a
        // triangle in a quad buffer. Rim UVs map the unit circle into the sprite.
        float mu = (sprite.getU0() + sprite.getU1()) * 0.5F;
        float mv = (sprite.getV0() + sprite.getV1()) * 0.5F;
        for (int cote = 0; cote < cotes; cote++) {
            float angle0 = (float) (2 * Math.PI) * cote / cotes;
            float angle1 = (float) (2 * Math.PI) * (cote + 1) / cotes;
            float c0 = Mth.cos(angle0);
            float s0 = Mth.sin(angle0);
            float c1 = Mth.cos(angle1);
            float s1 = Mth.sin(angle1);
            float u0 = sprite.getU(0.5F + c0 * 0.5F);
            float v0 = sprite.getV(0.5F + s0 * 0.5F);
            float u1 = sprite.getU(0.5F + c1 * 0.5F);
            float v1 = sprite.getV(0.5F + s1 * 0.5F);
            sommetHaut(brut, pose, x, y, z, mu, mv, r, g, b, a);
            sommetHaut(brut, pose, x, y, z, mu, mv, r, g, b, a);
            sommetHaut(brut, pose, x + rayon * c1, y, z + rayon * s1, u1, v1, r, g, b, a);
            sommetHaut(brut, pose, x + rayon * c0, y, z + rayon * s0, u0, v0, r, g, b, a);
        }
    }

    /**
     * Side vertices ignore world light and overlay, and their horizontal normal is transformed by
     * the same pose.
     */
    private static void sommet(VertexConsumer brut, PoseStack.Pose pose, float x, float y, float z,
                               float u, float v, float nx, float nz, int r, int g, int b, int a) {
        brut.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, nx, 0.0F, nz);
    }

    /**
     * Top-face vertices always use a straight-up normal.
     */
    private static void sommetHaut(VertexConsumer brut, PoseStack.Pose pose, float x, float y, float z,
                                   float u, float v, int r, int g, int b, int a) {
        brut.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    @Override
    public boolean shouldRenderOffScreen(CoeurDuGeyserBlockEntity coeur) {
        // The column reaches far beyond the block, so it stays drawn when the block itself is off
        // screen.
        return true;
    }

    @Override
    public int getViewDistance() {
        return 512;
    }

    @Override
    public AABB getRenderBoundingBox(CoeurDuGeyserBlockEntity coeur) {
        BlockPos bloc = coeur.getBlockPos();
        // The radius of 39 exceeds the widest crown layer, 37. The top uses the absolute surface
        // plus 240 + 28, where the highest vapour ends, plus 4 blocks of margin.
        float rayon = 39.0F;
        double haut = coeur.surfaceDeLEau() + 240 + 28.0F + 4.0;
        return new AABB(bloc.getX() + 0.5 - rayon, bloc.getY(), bloc.getZ() + 0.5 - rayon,
                bloc.getX() + 0.5 + rayon, haut, bloc.getZ() + 0.5 + rayon);
    }
}
