/*
 * Tints the model of shell shulker boxes. At the head of ShulkerBoxRenderer's render, a
 * BoiteDeShulkerDeCoquillage stores its ARGB tint in TeinteRendu. Later in the same render, the
 * redirected renderToBuffer call reads that value through prendreFond and passes it as the colour
 * argument. Without a value, it passes opaque white instead.
 */
package com.fentetia.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.client.TeinteRendu;
import com.fentetia.karman.teinture.BoiteDeShulkerDeCoquillage;

import net.minecraft.client.model.ShulkerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.ShulkerBoxRenderer;
import net.minecraft.world.level.block.entity.ShulkerBoxBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Teint le modèle d'une boîte de Shulker de coquillage : l'appel à
 * {@code renderToBuffer} du rendu de boîte est détourné pour y passer la
 * teinte posée, ou le blanc à défaut.
 */
@Mixin(ShulkerBoxRenderer.class)
public class ShulkerRenduMixin {

    @Inject(method = "render", at = @At("HEAD"))
    private void fentetia$poser(ShulkerBoxBlockEntity shulker, float partiel, PoseStack pose,
            MultiBufferSource tampon, int lumiere, int overlay, CallbackInfo ci) {
        // Other shulker boxes store nothing here and rely on prendreFond returning null.
        if (shulker.getBlockState().getBlock() instanceof BoiteDeShulkerDeCoquillage boite) {
            TeinteRendu.poser(boite.teinteArgb());
        }
    }

    @Redirect(method = "render",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/client/model/ShulkerModel;renderToBuffer(Lcom/mojang/blaze3d/vertex/PoseStack;Lcom/mojang/blaze3d/vertex/VertexConsumer;II)V"))
    private void fentetia$teinte(ShulkerModel<?> modele,
            PoseStack pose, VertexConsumer tampon, int lumiere, int overlay) {
        // A boxed Integer lets null stand for "no tint", distinct from every int value, including
        // 0.
        Integer fond = TeinteRendu.prendreFond();
        // Every byte of 0xFFFFFFFF is 255, so both alpha and RGB are full; multiplying texture
        // colours by it leaves them unchanged, as for vanilla boxes.
        modele.renderToBuffer(pose, tampon, lumiere, overlay, fond == null ? 0xFFFFFFFF : fond);
    }
}
