/*
 * Gives shell beds their own texture by wrapping BedRenderer's render. At the head of render, a
 * LitDeCoquillage's texture is stored in TeinteRendu. Inside renderPiece, each Material.buffer
 * call is redirected to read that stored texture and draw with it as a solid entity render type.
 * At the return of render, the stored texture is cleared. The order matters: head stores, redirect
 * reads, return clears. A plain bed drawn afterwards then finds null and keeps its vanilla
 * material.
 */
package com.fentetia.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.fentetia.karman.client.TeinteRendu;
import com.fentetia.karman.teinture.LitDeCoquillage;

import java.util.function.Function;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BedRenderer;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BedBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Fait porter au rendu d'un lit de coquillage sa propre texture, posée au
 * début du rendu et oubliée à la fin.
 */
@Mixin(BedRenderer.class)
public class LitCoquillageRendererMixin {

    @Inject(method = "render", at = @At("HEAD"))
    private void fentetia$poser(BedBlockEntity lit, float partiel, PoseStack pose,
            MultiBufferSource tampon, int lumiere, int overlay, CallbackInfo ci) {
        // For any other bed nothing is stored, so renderPiece falls back to the original material
        // unless a texture is still set.
        if (lit.getBlockState().getBlock() instanceof LitDeCoquillage notre) {
            TeinteRendu.poserLit(notre.texture());
        }
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void fentetia$oublier(BedBlockEntity lit, float partiel, PoseStack pose,
            MultiBufferSource tampon, int lumiere, int overlay, CallbackInfo ci) {
        // Clears without checking the bed type, so the texture stored at the head does not carry
        // over to the next bed rendered.
        TeinteRendu.oublierLit();
    }

    /** Utilise la texture du lit posée, sinon le matériau d'origine. */
    @Redirect(method = "renderPiece",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/client/resources/model/Material;buffer(Lnet/minecraft/client/renderer/MultiBufferSource;Ljava/util/function/Function;)Lcom/mojang/blaze3d/vertex/VertexConsumer;"))
    private VertexConsumer fentetia$tissu(Material matiere,
            MultiBufferSource tampon, Function<ResourceLocation, RenderType> type) {
        ResourceLocation texture = TeinteRendu.textureLit();
        if (texture != null) {
            // When a texture is stored, the Material and the render type function passed in are
            // both ignored.
            return tampon.getBuffer(RenderType.entitySolid(texture));
        }
        // Null means no texture is stored, so the call runs as the original code wrote it.
        return matiere.buffer(tampon, type);
    }
}
