/*
 * Boots the client and checks its rendering: every registered entity renderer, the Mer's sky and
 * the land drawn after it, the winged chestplate, a stoat stored on the shoulder, the dragon head
 * worn and placed, and the screens opened by two blocks. Most tests build a scene through Client
 * (stand somewhere, place blocks, switch to third person) and then read one frame from
 * Client.image. From that frame, of(...) gives the buffers one entity or block entity filled,
 * which are counted per texture or render type. The scene is undone in finally because the client
 * is shared. The screen test instead acts on the server player from Hote and then reads the
 * client's open screen.
 */
package com.fentetia.karman.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fentetia.karman.Hote;
import com.fentetia.karman.KarmanModule;
import com.fentetia.karman.bois.BoisDesNues;
import com.fentetia.karman.client.compagnon.HermineDesNueesModel;
import com.fentetia.karman.client.dragon.DragonDesNuesModel;
import com.fentetia.karman.compagnon.CompagnonsDesNuees;
import com.fentetia.karman.compagnon.HermineDesNuees;
import com.fentetia.karman.coquillage.ArmuresDeNacre;
import com.fentetia.karman.dimension.MerDeKarman;
import com.fentetia.karman.dragon.DragonsDesNues;
import com.fentetia.karman.dragon.TeteDeDragonBlockEntity;
import com.fentetia.karman.nuage.NuageCompresse;
import com.fentetia.karman.nuage.NuageFluids;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.main.Main;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J85-J92 from the client start: renderers, sky, geyser column, armour wings, shoulder stoat, dragon head, screens. */
class RendusDesNuesTest {

    @BeforeAll
    static void demarrer() {
        // Booting here means Main.boot has run before any test reads the client.
        Client.mc();
    }

    /** J85: in the start's frame, every registered entity renderer draws its instance with its own texture. */
    @Test
    void j85_chaqueEntiteSeDessine() {
        Minecraft mc = Client.mc();
        List<EntityType<?>> types = mc.getEntityRenderDispatcher().types();
        // The count is fixed at 25, so registering another entity renderer fails this assertion
        // until the number is updated.
        assertEquals(25, types.size());
        // renderEveryRenderer yields one frame holding every drawn object. Draws whose subject is
        // not an Entity are skipped and not counted.
        Minecraft.Frame image = Main.renderEveryRenderer();
        int dessinees = 0;
        for (Minecraft.Drawn dessin : image.drawn()) {
            if (!(dessin.what() instanceof Entity entite)) continue;
            dessinees++;
            EntityRenderer<? super Entity> rendu = mc.getEntityRenderDispatcher().getRenderer(entite);
            // The renderer's own texture must have vertices in that draw's buffers; the entity
            // type names the failure.
            assertTrue(dessin.buffers().vertexCount(rendu.getTextureLocation(entite)) > 0, entite.getType().toString());
        }
        // The number of entity draws must equal the number of registered types.
        assertEquals(types.size(), dessinees);
        // Chunk render layers: the solid cloud fluid goes to the translucent layer and the leaves
        // to the cutout layer.
        assertEquals(RenderType.translucent(), ItemBlockRenderTypes.getChunkRenderType(NuageFluids.SOLIDE.get()));
        assertEquals(RenderType.cutout(), ItemBlockRenderTypes.getChunkRenderType(BoisDesNues.FEUILLES.get()));
    }

    /** J86: the Mer's sky effects are the mod's; the land under the clouds is drawn at AFTER_SKY, after the sky. */
    @Test
    void j86_terreSousLesNuages() {
        // Both the effects id of the client's dimension and the effects instance resolved for it
        // must belong to the mod.
        assertEquals(MerDeKarman.CIEL, Client.niveau().dimensionType().effectsLocation());
        assertInstanceOf(com.fentetia.karman.client.MerDeKarmanEffects.class,
            DimensionSpecialEffects.forType(Client.niveau().dimensionType()));
        Minecraft.Frame image = Client.image();
        // String.valueOf turns a draw without a texture into the string "null", so indexOf works
        // on every entry.
        List<String> textures = image.draws().stream().map(d -> String.valueOf(d.texture())).toList();
        int soleil = textures.indexOf("minecraft:textures/environment/sun.png");
        int terre = textures.indexOf(KarmanModule.id("textures/environment/terre.png").toString());
        // Both textures must be found and the land must come after the sun in draw order; the full
        // list is printed on failure.
        assertTrue(soleil >= 0 && terre > soleil, textures.toString());
        // The first stage event recorded must be AFTER_SKY, and its first draw must be the land
        // texture with a non-empty mesh.
        Minecraft.StageDrawn apresLeCiel = image.stages().get(0);
        assertEquals(RenderLevelStageEvent.Stage.AFTER_SKY, apresLeCiel.stage());
        BufferUploader.Draw dessin = apresLeCiel.draws().get(0);
        assertEquals(KarmanModule.id("textures/environment/terre.png"), dessin.texture());
        assertTrue(dessin.mesh().vertexCount() > 0);
    }

    /** J89: the winged nacre chestplate opens its wings while the player glides. */
    @Test
    void j89_ailesOuvertesEnVolPlane() {
        LocalPlayer joueur = Client.joueur();
        ItemStack plastron = new ItemStack(ArmuresDeNacre.PLASTRON_AILE.get());
        // seTenir puts stone at ici.below(), which finally removes.
        BlockPos ici = new BlockPos(900, 100, 0);
        Client.seTenir(ici);
        joueur.setItemSlot(EquipmentSlot.CHEST, plastron);
        // Third person makes frames draw the player's body and armour, so the armour model gets
        // posed.
        Client.mc().gameRenderer.thirdPerson = true;
        try {
            Client.ticks(1);
            // One tick and one frame before the first read, so the wing angle is the one posed on
            // the ground.
            Client.image();
            float replie = aile(joueur, plastron);
            // Forty blocks up, one tick to start falling, then jump held for one tick starts
            // fall-flying.
            joueur.moveTo(ici.getX() + 0.5, ici.getY() + 40, ici.getZ() + 0.5);
            Client.ticks(1);
            joueur.input.jumping = true;
            Client.ticks(1);
            joueur.input.jumping = false;
            assertTrue(joueur.isFallFlying(), "gliding");
            joueur.setDeltaMovement(0.0, 0.0, 1.0);
            // Thirty frames are rendered with no tick between them before the wing angle is read
            // again.
            for (int i = 0; i < 30; i++) Client.image();
            // zRot is in radians: below 0.2 folded on the ground, above 1.1 open in flight.
            assertTrue(replie < 0.2F, "folded on the ground: " + replie);
            assertTrue(aile(joueur, plastron) > 1.1F, "open while gliding: " + aile(joueur, plastron));
        } finally {
            Client.mc().gameRenderer.thirdPerson = false;
            joueur.setItemSlot(EquipmentSlot.CHEST, ItemStack.EMPTY);
            // elytraRotZ lives on the shared player, so it is reset rather than carried into later
            // tests.
            joueur.elytraRotZ = 0.0F;
            Client.retirer(ici.below());
            Client.revenir();
            Client.ticks(2);
        }
    }

    /**
     * Reads the angle that the armour model from the item's client extensions currently holds, for
     * the chest slot, with a null default model. This is the right-wing child of the body, as last
     * posed by a render.
     */
    private static float aile(LocalPlayer joueur, ItemStack plastron) {
        HumanoidModel<?> modele = IClientItemExtensions.of(plastron).getHumanoidArmorModel(joueur, plastron,
            EquipmentSlot.CHEST, null);
        return modele.body.getChild("aile_d").zRot;
    }

    /** J90: a stoat saved into the shoulder tag is drawn on the player with its coat. */
    @Test
    void j90_hermineSurLEpaule() {
        LocalPlayer joueur = Client.joueur();
        HermineDesNuees hermine = CompagnonsDesNuees.HERMINE.get().create(Client.niveau());
        // The coat is set through load with Pelage 3. The shoulder tag is the entity's saved data
        // plus its encode id under "id", the form a shoulder entity is stored in.
        CompoundTag pelage = new CompoundTag();
        pelage.putInt("Pelage", 3);
        hermine.load(pelage);
        CompoundTag epaule = new CompoundTag();
        epaule.putString("id", hermine.getEncodeId());
        hermine.saveWithoutId(epaule);
        // The player is returned to spawn and ticked before the stoat is put on the shoulder.
        Client.revenir();
        Client.ticks(2);
        assertTrue(joueur.setEntityOnShoulder(epaule));
        Client.mc().gameRenderer.thirdPerson = true;
        try {
            MultiBufferSource.BufferSource dessin = Client.image().of(joueur);
            // Coat 3 selects TEXTURES[3]; no vertex may use TEXTURES[0], so the texture follows
            // the saved coat.
            assertTrue(dessin.vertexCount(HermineDesNueesModel.TEXTURES[3]) > 0);
            assertEquals(0, dessin.vertexCount(HermineDesNueesModel.TEXTURES[0]));
        } finally {
            Client.mc().gameRenderer.thirdPerson = false;
        }
    }

    /** J91: a worn dragon head is drawn on the player; a placed one opens its jaw when powered. */
    @Test
    void j91_teteDeDragon() {
        LocalPlayer joueur = Client.joueur();
        joueur.setItemSlot(EquipmentSlot.HEAD, new ItemStack(DragonsDesNues.TETE.get()));
        Client.mc().gameRenderer.thirdPerson = true;
        try {
            // Worn as a helmet, the head must draw vertices with the dragon model's texture on the
            // player in third person.
            assertTrue(Client.image().of(joueur).vertexCount(DragonDesNuesModel.TEXTURE) > 0);
        } finally {
            Client.mc().gameRenderer.thirdPerson = false;
            joueur.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
        }
        BlockPos ici = new BlockPos(1200, 100, 0);
        // The placed head is 3 blocks south of where the player stands, and the button is directly
        // east of it.
        BlockPos tete = ici.offset(0, 0, 3);
        BlockPos bouton = tete.east();
        Client.seTenir(ici);
        Client.poser(tete, DragonsDesNues.TETE_BLOC.get().defaultBlockState());
        try {
            Client.ticks(5);
            TeteDeDragonBlockEntity entite = (TeteDeDragonBlockEntity) Client.niveau().getBlockEntity(tete);
            // The highest vertex of the closed head is kept for comparison after the jaw opens.
            float fermee = Client.sommet(Client.image().of(entite));
            // The button is placed already powered, so no press is needed.
            Client.poser(bouton, BoisDesNues.BOUTON_RACINE.get().defaultBlockState().setValue(ButtonBlock.POWERED, true));
            Client.ticks(20);
            // After 20 ticks, ouverture at partial tick 0 must exceed 0.9, and the head's highest
            // vertex must have moved.
            assertTrue(entite.ouverture(0.0F) > 0.9F, "open " + entite.ouverture(0.0F));
            assertNotEquals(fermee, Client.sommet(Client.image().of(entite)), "the jaw moved");
        } finally {
            Client.retirer(bouton);
            Client.retirer(tete);
            Client.revenir();
        }
    }

    /**
     * J92: using the alembic on the server opens the vanilla brewing-stand screen on the client; using the cloud
     * furnace opens the vanilla furnace screen.
     */
    @Test
    void j92_ecranDeLAlambic() {
        ServerLevel monde = Hote.monde();
        ServerPlayer joueur = Hote.joueur();
        // Server side: flag 3 places the alembic two blocks east of the server player.
        BlockPos pos = joueur.blockPosition().offset(2, 0, 0);
        monde.setBlock(pos, NuageCompresse.ALAMBIC.get().defaultBlockState(), 3);
        try {
            // A use with an empty stack, aimed at the block's centre on its top face.
            joueur.gameMode.useItemOn(joueur, monde, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            // The assertions follow the call with no tick in between: the server menu type and the
            // client screen are both checked at once.
            assertNotNull(joueur.containerMenu);
            assertEquals(NuageCompresse.MENU_ALAMBIC.get(), joueur.containerMenu.getType());
            assertInstanceOf(BrewingStandScreen.class, Client.mc().screen);
            // The alembic is replaced in place by the cloud furnace, and the same use must open
            // the furnace screen.
            monde.setBlock(pos, NuageCompresse.FOUR.get().defaultBlockState(), 3);
            joueur.gameMode.useItemOn(joueur, monde, ItemStack.EMPTY, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            assertInstanceOf(FurnaceScreen.class, Client.mc().screen);
        } finally {
            // The client screen and the server menu are cleared directly, and the block is
            // removed.
            Client.mc().screen = null;
            joueur.containerMenu = null;
            monde.removeBlock(pos, false);
        }
    }
}
