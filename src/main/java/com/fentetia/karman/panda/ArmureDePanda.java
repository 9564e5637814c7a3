/*
 * Defines the panda-skin armor pieces and the climbing test tied to them. userEnGrimpant runs on
 * each player tick but acts only on the server, once every 20 ticks, and only while grimpe holds.
 * grimpe needs a non-spectator player wearing all four pieces in their matching slots, colliding
 * horizontally, with a solid face two blocks high beside the feet. Each check that passes wears
 * every worn panda piece down by one point.
 */
package com.fentetia.karman.panda;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Une pièce de l'armure en peau de panda des nues.
 */
public class ArmureDePanda extends ArmorItem {

    public ArmureDePanda(Holder<ArmorMaterial> matiere, ArmorItem.Type type, Item.Properties proprietes) {
        super(matiere, type, proprietes);
    }

    /**
     * À chaque vingt ticks passés en grimpant, l'armure s'use.
     */
    public static void userEnGrimpant(PlayerTickEvent.Post event) {
        Player joueur = event.getEntity();
        // The cheap tests come first, so the client side and 19 of every 20 ticks return before
        // grimpe does any block lookups.
        if (joueur.level().isClientSide() || joueur.tickCount % 20 != 0 || !grimpe(joueur)) {
            return;
        }
        // grimpe already requires the full set, so each of these four slots holds a panda piece
        // here. One second of climbing therefore costs 4 durability in total.
        for (EquipmentSlot slot : new EquipmentSlot[] {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET }) {
            ItemStack pile = joueur.getItemBySlot(slot);
            if (pile.getItem() instanceof ArmureDePanda) {
                // Passing the slot lets the stack break and notify that equipment slot when its
                // durability runs out.
                pile.hurtAndBreak(1, joueur, slot);
            }
        }
    }

    /**
     * Vrai quand un joueur en tenue complète bute contre un mur d'au moins deux blocs de haut
     * à côté de ses pieds.
     */
    public static boolean grimpe(LivingEntity entite) {
        if (!(entite instanceof Player) || entite.isSpectator() || !tenueComplete(entite)) {
            return false;
        }
        // The flag reflects the last movement. Without contact the scan of neighbouring blocks
        // never runs.
        if (!entite.horizontalCollision) {
            return false;
        }
        BlockPos pieds = entite.blockPosition();
        // Checks north, south, east and west at foot level, and the first wall found ends the
        // scan.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            if (mur(entite, pieds.relative(face))) {
                return true;
            }
        }
        return false;
    }

    private static boolean tenueComplete(LivingEntity entite) {
        return piece(entite, EquipmentSlot.HEAD, Type.HELMET)
                && piece(entite, EquipmentSlot.CHEST, Type.CHESTPLATE)
                && piece(entite, EquipmentSlot.LEGS, Type.LEGGINGS)
                && piece(entite, EquipmentSlot.FEET, Type.BOOTS);
    }

    private static boolean piece(LivingEntity entite, EquipmentSlot slot, Type type) {
        // The pattern binding checks both the class and that the piece type matches its slot, so a
        // panda helmet held in the feet slot fails.
        return entite.getItemBySlot(slot).getItem() instanceof ArmureDePanda armure
                && armure.getType() == type;
    }

    private static boolean mur(LivingEntity entite, BlockPos devant) {
        BlockState bas = entite.level().getBlockState(devant);
        // For example, a single solid block with air above it is a step, not a wall, so the second
        // lookup returns false.
        if (!bas.blocksMotion()) {
            return false;
        }
        return entite.level().getBlockState(devant.above()).blocksMotion();
    }
}
