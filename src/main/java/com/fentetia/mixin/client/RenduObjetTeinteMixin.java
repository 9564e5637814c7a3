package com.fentetia.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.client.TeinteRendu;
import com.fentetia.karman.teinture.BanniereDeCoquillage;
import com.fentetia.karman.teinture.BoiteDeShulkerDeCoquillage;
import com.fentetia.karman.teinture.LitDeCoquillage;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Rend à la bannière et à la boîte de Shulker de coquillage, quand elles se
 * tiennent en objet, leur teinte, et au lit de coquillage sa texture.
 *
 * Le choix se fait d'après le bloc de l'objet tenu ; teinte et texture sont
 * oubliées à la fin du rendu.
 */
@Mixin(BlockEntityWithoutLevelRenderer.class)
public class RenduObjetTeinteMixin {

    /**
     * Injected just before the block entity is handed to the dispatcher, so the tint or texture is
     * already set when the dispatcher draws the item.
     */
    @Inject(method = "renderByItem",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/client/renderer/blockentity/BlockEntityRenderDispatcher;renderItem(Lnet/minecraft/world/level/block/entity/BlockEntity;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;II)Z"))
    private void fentetia$poser(ItemStack pile, ItemDisplayContext contexte,
            PoseStack pose, MultiBufferSource tampon, int lumiere, int overlay, CallbackInfo ci) {
        // Items that are not block items carry no shell block and leave the tint and the texture
        // unset.
        if (!(pile.getItem() instanceof BlockItem objet)) {
            return;
        }
        Block bloc = objet.getBlock();
        // Only one of tint or texture is set per item, chosen from the held block's class.
        if (bloc instanceof BanniereDeCoquillage banniere) {
            TeinteRendu.poser(banniere.teinteArgb());
        } else if (bloc instanceof BoiteDeShulkerDeCoquillage boite) {
            TeinteRendu.poser(boite.teinteArgb());
        } else if (bloc instanceof LitDeCoquillage lit) {
            TeinteRendu.poserLit(lit.texture());
        }
    }

    /**
     * Both are cleared at return whatever was set, since which one was set is not tracked here.
     */
    @Inject(method = "renderByItem", at = @At("RETURN"))
    private void fentetia$oublier(ItemStack pile, ItemDisplayContext contexte,
            PoseStack pose, MultiBufferSource tampon, int lumiere, int overlay, CallbackInfo ci) {
        TeinteRendu.oublier();
        TeinteRendu.oublierLit();
    }
}
