/*
 * Checks that the tinted shell blocks render with their own tint or texture, both placed in the
 * level and held as items, and that the vanilla block drawn beside them keeps its normal look.
 * Placed blocks are set around ICI while Client stands the player there, and each one's block
 * entity buffers come from a single frame. Items are rendered into fresh buffers through objet.
 * sommets and couleurs flatten every render type's vertices so colours can be compared whatever
 * layer drew them. Every placement is removed in finally.
 */
package com.fentetia.karman.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.teinture.BanniereDeCoquillage;
import com.fentetia.karman.teinture.BoiteDeShulkerDeCoquillage;
import com.fentetia.karman.teinture.LitDeCoquillage;
import com.fentetia.karman.teinture.Teintures;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BannerItem;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J81-J83: the client mixins that give shell beds, banners and shulker boxes their tint, placed and as items. */
class TeintesRenduesTest {
    /**
     * Anchor for every scene here; blocks go at small offsets from it, 3 to 5 blocks south.
     */
    private static final BlockPos ICI = new BlockPos(300, 100, 0);

    @BeforeAll
    static void demarrer() {
        Client.mc();
    }

    /** Every vertex drawn, whatever its render type. */
    private static Iterable<BufferBuilder.Vertex> sommets(MultiBufferSource.BufferSource tampons) {
        // Puts the vertices of every render type into one list, in render-type order.
        return tampons.renderTypes().stream().flatMap(t -> tampons.buffer(t).vertices().stream()).toList();
    }

    /** The distinct colours of every vertex drawn. */
    private static List<Integer> couleurs(MultiBufferSource.BufferSource tampons) {
        // Distinct colours in encounter order, so a one-element list means every vertex drawn
        // shares that colour.
        return tampons.renderTypes().stream().flatMap(t -> tampons.buffer(t).vertices().stream())
            .map(v -> v.color).distinct().toList();
    }

    /** J81: a placed shell bed draws with its tint's bed texture; a vanilla bed drawn next keeps the bed sheet. */
    @Test
    void j81_litDeCoquillage() {
        LitDeCoquillage lit = Teintures.JEUX.get(0).lit().get();
        BlockPos coquillage = ICI.offset(2, 0, 3), blanc = ICI.offset(-2, 0, 3);
        Client.seTenir(ICI);
        Client.poser(coquillage, lit.defaultBlockState());
        Client.poser(blanc, Blocks.WHITE_BED.defaultBlockState());
        try {
            Minecraft.Frame image = Client.image();
            MultiBufferSource.BufferSource dessin = image.of(Client.niveau().getBlockEntity(coquillage));
            // 48 vertices is two pieces × six faces × four vertices. All 48 must use the
            // entitySolid type of the bed's texture, and the total of 48 shows nothing else was
            // drawn.
            assertEquals(48, dessin.vertexCount(RenderType.entitySolid(lit.texture())), "two pieces of six faces");
            assertEquals(48, dessin.vertexCount());
            MultiBufferSource.BufferSource vanille = image.of(Client.niveau().getBlockEntity(blanc));
            // The vanilla bed is drawn in the same frame after the shell bed: none of its vertices
            // use the shell texture, and all 48 use the beds atlas.
            assertEquals(0, vanille.vertexCount(lit.texture()), "the shell texture does not leak");
            assertEquals(48, vanille.vertexCount(ResourceLocation.withDefaultNamespace("textures/atlas/beds.png")));
        } finally {
            Client.retirer(coquillage);
            Client.retirer(blanc);
            Client.revenir();
        }
    }

    /**
     * J82: held as items (through the BEWLR), a shell shulker box takes its tint and a shell bed its texture; a shell
     * banner draws its flag with its tint, held and placed, and a vanilla white banner drawn right after stays white.
     */
    @Test
    void j82_objetsTeintes() {
        Teintures.Jeu jeu = Teintures.JEUX.get(1);
        MultiBufferSource.BufferSource boite = objet(new ItemStack(jeu.shulkerObjet().get()));
        int teinte = jeu.shulker().get().teinteArgb();
        assertTrue(boite.vertexCount() > 0);
        // Every vertex of the held shulker box must carry exactly the block's ARGB tint.
        for (BufferBuilder.Vertex v : sommets(boite)) assertEquals(teinte, v.color);
        MultiBufferSource.BufferSource lit = objet(new ItemStack(jeu.litObjet().get()));
        assertEquals(48, lit.vertexCount(jeu.lit().get().texture()));
        assertEquals(48, lit.vertexCount());

        BannerItem banniere = Teintures.parId("corail").banniereObjet().get();
        // A one-element list: the banner item, held, must draw with only its block's tint.
        List<Integer> corail = List.of(((BanniereDeCoquillage) banniere.getBlock()).teinteArgb());
        assertEquals(corail, couleurs(objet(new ItemStack(banniere))));
        BlockPos posee = ICI.offset(1, 0, 5), blanche = ICI.offset(-1, 0, 5);
        Client.seTenir(ICI);
        Client.poser(posee, banniere.getBlock().defaultBlockState());
        Client.poser(blanche, Blocks.WHITE_BANNER.defaultBlockState());
        try {
            Minecraft.Frame image = Client.image();
            assertEquals(corail, couleurs(image.of(Client.niveau().getBlockEntity(posee))));
            // The white banner's only colour must be DyeColor.WHITE's texture diffuse colour, so
            // the shell tint does not carry over.
            assertEquals(List.of(DyeColor.WHITE.getTextureDiffuseColor()),
                couleurs(image.of(Client.niveau().getBlockEntity(blanche))));
        } finally {
            Client.retirer(posee);
            Client.retirer(blanche);
            Client.revenir();
        }
    }

    private static MultiBufferSource.BufferSource objet(ItemStack pile) {
        // Fresh buffers per call, so counts hold only this item.
        MultiBufferSource.BufferSource tampons = new MultiBufferSource.BufferSource();
        // Rendered as on the ground, at full brightness, with no overlay, an identity pose stack
        // and seed 0.
        Client.mc().getItemRenderer().renderStatic(pile, ItemDisplayContext.GROUND, LightTexture.FULL_BRIGHT,
            OverlayTexture.NO_OVERLAY, new PoseStack(), tampons, Client.niveau(), 0);
        return tampons;
    }

    /** J83: a placed shell shulker box draws its model with its ARGB. */
    @Test
    void j83_shulkerPose() {
        BoiteDeShulkerDeCoquillage boite = Teintures.JEUX.get(2).shulker().get();
        BlockPos pos = ICI.offset(0, 0, 4);
        Client.seTenir(ICI);
        Client.poser(pos, boite.defaultBlockState());
        try {
            MultiBufferSource.BufferSource dessin = Client.image().of(Client.niveau().getBlockEntity(pos));
            assertTrue(dessin.vertexCount() > 0);
            // As for the held box: every vertex of the placed box carries the block's ARGB.
            for (BufferBuilder.Vertex v : sommets(dessin)) assertEquals(boite.teinteArgb(), v.color);
        } finally {
            Client.retirer(pos);
            Client.revenir();
        }
    }
}
