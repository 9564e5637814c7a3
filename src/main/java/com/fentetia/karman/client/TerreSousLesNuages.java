package com.fentetia.karman.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.dimension.MerDeKarman;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * La terre vue d'en haut, dessinée sous la mer de nuages de karman.
 *
 * Une calotte sphérique sous la caméra porte la texture de la terre, qui tourne lentement.
 * Elle s'efface vers le bord pour se fondre dans la couleur du ciel, et s'assombrit la nuit
 * et sous la pluie
 */
public final class TerreSousLesNuages {

    /** la texture de la terre */
    private static final ResourceLocation  TEXTURE = KarmanModule.id("textures/environment/terre.png");

    /** le rayon de la sphère, en blocs */
    private static final float RAYON = 96.0f;

    /** la distance entre la caméra et le sommet de la sphère */
    private static final float SURPLOMB = 10.0f;
    private static final int ANNEAUX = 32, MERIDIENS = 72;

    private TerreSousLesNuages() {}

    public static void dessiner(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        Minecraft jeu = Minecraft.getInstance();
        var niveau = jeu.level;
        if (niveau == null || !niveau.dimension().equals(MerDeKarman.NIVEAU)) return;

        float partiel = event.getPartialTick().getGameTimeDeltaPartialTick(false);

        // éclairée le jour, sombre la nuit
        float jour = Mth.clamp(Mth.cos(niveau.getTimeOfDay(partiel) * Mth.TWO_PI) * 2.0f + 0.15f, 0.0f, 1.0f);
        // la pluie l'assombrit aussi
        float pluie = niveau.getRainLevel(partiel);
        // at full day with no rain this gives 1.0. At night it gives 0.18. Full rain at noon gives
        // 0.18 + 0.55 × 0.82 ≈ 0.63.
        float lumiere = (0.18f + jour * jour * (1.0f - pluie * 0.45f) * 0.82f);

        // la couleur du ciel, vers laquelle le bord se fond
        Vec3 ciel = niveau.getSkyColor(event.getCamera().getPosition(), partiel);

        // une rotation très lente
        float tour = (niveau.getGameTime() + partiel) * 0.00035f;

        // l'angle de la calotte visible depuis la caméra, jusqu'à l'horizon de la sphère
        float limite = (float) Math.acos(RAYON / (RAYON + SURPLOMB));

        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
        RenderSystem.setShaderTexture(0, TEXTURE);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        // repousse le brouillard pour qu'il ne recouvre pas la terre
        RenderSystem.setShaderFogStart(1.0e6f);
        RenderSystem.setShaderFogEnd(1.0e7f);

        // dessine relativement à la caméra, sans la translation du monde
        var vues = RenderSystem.getModelViewStack();
        vues.pushMatrix();
        // the identity removes the world translation, and the view matrix is applied per vertex in
        // sommet(), so only the camera rotation remains.
        vues.identity();
        RenderSystem.applyModelViewMatrix();
        Matrix4f vue = event.getModelViewMatrix();

        BufferBuilder buffer = Tesselator.getInstance()
                .begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX_COLOR);
        // the centre sits RAYON + SURPLOMB below the camera, so the top of the sphere is 10 blocks
        // under the eye.
        float centreY = -(RAYON + SURPLOMB);
        for (int i = 0; i < ANNEAUX; i++) {
            float phiDebut = limite * i / ANNEAUX;
            float phiFin = limite * (i + 1) / ANNEAUX;
            for (int j = 0; j < MERIDIENS; j++) {
                // tour shifts every azimuth, and u and v follow nx and nz, so the texture turns
                // with the sphere.
                float t0 = tour + Mth.TWO_PI * j / MERIDIENS;
                float t1 = tour + Mth.TWO_PI * (j + 1) / MERIDIENS;
                sommet(buffer, vue, phiDebut, t0, centreY, limite, lumiere, ciel);
                sommet(buffer, vue, phiDebut, t1, centreY, limite, lumiere, ciel);
                sommet(buffer, vue, phiFin, t1, centreY, limite, lumiere, ciel);
                sommet(buffer, vue, phiFin, t0, centreY, limite, lumiere, ciel);
            }
        }
        BufferUploader.drawWithShader(buffer.buildOrThrow());

        // the model-view stack is restored before depth writes and culling are turned back on.
        vues.popMatrix();
        RenderSystem.applyModelViewMatrix();
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    /** ajoute un sommet de la calotte, à l'angle polaire phi et à l'angle azimutal theta */
    private static void sommet(BufferBuilder buffer, Matrix4f vue, float phi,
                               float theta, float centreY, float limite, float lumiere, Vec3 ciel) {
        float nx = Mth.sin(phi) * Mth.cos(theta);
        float ny = Mth.cos(phi);
        float nz = Mth.sin(phi) * Mth.sin(theta);

        // projection plane de la calotte sur la texture, centrée
        float portee = Mth.sin(limite);
        // at phi = limite the ratio reaches 1, so u and v stay within 0.04 to 0.96 and never touch
        // the texture edges.
        float u = 0.5f + nx / portee * 0.46f;
        float v = 0.5f + nz / portee * 0.46f;

        // vers le bord, la terre devient transparente et prend la couleur du ciel
        float t = phi / limite;
        // the cap stays fully opaque up to 42 % of the angle to the edge. Past that, a smoothstep
        // fades it to 0 at the edge.
        float fond = Mth.clamp((t - 0.42f) / 0.58f, 0.0f, 1.0f);
        fond = fond * fond * (3.0f - 2.0f * fond);
        float alpha = 1.0f - fond;

        // at the edge the colour is the sky colour and alpha is 0, so the rim blends in without a
        // visible line.
        float r = Mth.lerp(fond, lumiere, (float) ciel.x);
        float g = Mth.lerp(fond, lumiere, (float) ciel.y);
        float b = Mth.lerp(fond, lumiere, (float) ciel.z);

        buffer.addVertex(vue, nx * RAYON, centreY + ny * RAYON, nz * RAYON)
                .setUv(u, v)
                .setColor(r, g, b, alpha);
    }
}
