package com.fentetia.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.fentetia.karman.client.TeinteRendu;
import com.fentetia.karman.teinture.BanniereDeCoquillage;
import com.fentetia.karman.teinture.BanniereMurDeCoquillage;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BannerRenderer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BannerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Teint le drapeau d'une bannière de coquillage : la couleur de fond que le
 * rendu de bannière tire de la DyeColor est remplacée par la teinte posée,
 * ou laissée à la couleur vanilla à défaut.
 */
@Mixin(BannerRenderer.class)
public class BanniereRenduMixin {

    /**
     * Only placed shell banners (standing or on a wall) set a tint; a held one has it set by
     * RenduObjetTeinteMixin.
     */
    @Inject(method = "render", at = @At("HEAD"))
    private void fentetia$poser(BannerBlockEntity banniere, float partiel, PoseStack pose,
            MultiBufferSource tampon, int lumiere, int overlay, CallbackInfo ci) {
        Block bloc = banniere.getBlockState().getBlock();
        // Standing and wall shell banners are separate block classes, so both are checked. Any
        // other banner poses nothing and keeps its vanilla colour.
        if (bloc instanceof BanniereDeCoquillage sol) {
            TeinteRendu.poser(sol.teinteArgb());
        } else if (bloc instanceof BanniereMurDeCoquillage mur) {
            TeinteRendu.poser(mur.teinteArgb());
        }
    }

    /**
     * Every getTextureDiffuseColor call made in render comes through here. Once the tint is taken,
     * later calls find nothing and keep the dye's colour.
     */
    @Redirect(method = "render",
            at = @At(value = "INVOKE",
                     target = "Lnet/minecraft/world/item/DyeColor;getTextureDiffuseColor()I"))
    private int fentetia$fond(DyeColor couleur) {
        // The posed tint is consumed here, so a vanilla banner drawn next keeps its own colour.
        Integer fond = TeinteRendu.prendreFond();
        // Null means no tint was posed, so the DyeColor's own value is returned unchanged.
        return fond == null ? couleur.getTextureDiffuseColor() : fond;
    }
}
