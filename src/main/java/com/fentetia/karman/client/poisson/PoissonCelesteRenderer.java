/*
 * Shared renderer for PoissonCeleste subclasses. It draws the given model with a fixed translucent
 * texture and adds an emissive layer from the lueur texture. It also reorients the pose around the
 * body's mid-height: pitch follows the entity's interpolated xRot. When plane() is true the body
 * banks with its yaw change; otherwise, out of water, it lies on its side.
 */
package com.fentetia.karman.client.poisson;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.fentetia.karman.poisson.PoissonCeleste;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** Rendu commun des poissons volants, orienté selon le pitch et incliné dans les virages en vol plané. */
public class PoissonCelesteRenderer<T extends PoissonCeleste> extends MobRenderer<T, HierarchicalModel<T>> {

    private final ResourceLocation texture;

    public PoissonCelesteRenderer(EntityRendererProvider.Context contexte, HierarchicalModel<T> modele, float ombre,
                                  ResourceLocation texture, ResourceLocation lueur) {
        super(contexte, modele, ombre);
        this.texture = texture;
        // EyesLayer redraws the same model with RenderType.eyes, which shows the lueur texture
        // full-bright whatever the light level.
        this.addLayer(new EyesLayer<T, HierarchicalModel<T>>(this) {
            @Override
            public RenderType renderType() {
                return RenderType.eyes(lueur);
            }
        });
    }

    @Override
    public ResourceLocation getTextureLocation(T entite) {
        return texture;
    }

    @Override
    protected void setupRotations(T entite, PoseStack pose, float bob, float yawCorps, float partiel, float echelle) {
        super.setupRotations(entite, pose, bob, yawCorps, partiel, echelle);
        float milieu = entite.getBbHeight() * 0.5F;
        float pitch = Mth.lerp(partiel, entite.xRotO, entite.getXRot());
        // Moving to half the bounding-box height before rotating, and back afterwards, makes pitch
        // and roll pivot on the body's centre instead of its feet.
        pose.translate(0.0F, milieu, 0.0F);
        pose.mulPose(Axis.XP.rotationDegrees(-pitch));
        if (entite.plane()) {
            // wrapDegrees keeps the per-tick yaw change within -180..180, so turning from 359 to 1
            // reads as 2°. Multiplying by 5 and clamping turns 4° per tick into a 20° bank and
            // caps 10° per tick at 30°.
            float virage = Mth.wrapDegrees(entite.getYRot() - entite.yRotO);
            pose.mulPose(Axis.ZP.rotationDegrees(Mth.clamp(virage * 5.0F, -30.0F, 30.0F)));
        } else if (!entite.isInWater()) {
            pose.mulPose(Axis.ZP.rotationDegrees(90.0F));
        }
        pose.translate(0.0F, -milieu, 0.0F);
    }

    @Override
    protected RenderType getRenderType(T entite, boolean visible, boolean translucide, boolean luisiblePourJoueur) {
        return RenderType.entityTranslucent(texture);
    }
}
