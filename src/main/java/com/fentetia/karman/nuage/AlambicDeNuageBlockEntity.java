package com.fentetia.karman.nuage;

import com.fentetia.karman.coquillage.CoquillageCerveauItem;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Alambic de nuage : <b>le carburant est rechargé d’abord</b>. Quand la charge est épuisée, la case
 * carburant peut la remplir — une charge de vent (consommée), ou un cerveau en coquillage, qui
 * donne le double sans être consommé. Le reste tourne à l’identique du
 * {@code BrewingStandBlockEntity} vanilla (hérité). */
public class AlambicDeNuageBlockEntity extends BrewingStandBlockEntity {

    /** Carburant donné par une charge de vent. */
    private static final int CARBURANT_PAR_CHARGE = 10;

    /** Index vanilla de la case carburant. */
    private static final int CASE_CARBURANT = 4;

    public AlambicDeNuageBlockEntity(BlockPos pos, BlockState etat) {
        super(pos, etat);
    }

    /** Ce qui peut être déposé dans la case carburant : la poudre de blaze, les charges de vent ou
     * un cerveau en coquillage. */
    public static boolean carburant(ItemStack pile) {
        // Blaze powder stays allowed; with a zero charge the vanilla tick still consumes it by its
        // own rules.
        return pile.is(Items.BLAZE_POWDER) || pile.is(Items.WIND_CHARGE) || cerveau(pile);
    }

    /** Un cerveau en coquillage. */
    public static boolean cerveau(ItemStack pile) {
        return pile.getItem() instanceof CoquillageCerveauItem;
    }

    /** Recharge le carburant (cerveau ou charge de vent), puis délègue au brassage vanilla. */
    public static void tic(Level niveau, BlockPos pos, BlockState etat,
            AlambicDeNuageBlockEntity alambic) {
        ItemStack reserve = alambic.getItem(CASE_CARBURANT);
        // Refill only once the charge reaches zero, as vanilla does with blaze powder; refilling
        // earlier would consume wind charges before they are needed.
        if (alambic.dataAccess.get(1) <= 0) { // dataAccess 1 = charges de carburant
            // The brain is checked first and never shrunk, so one brain in the slot refills
            // indefinitely: each time the charge runs out it goes back to 20.
            if (cerveau(reserve)) {
                alambic.dataAccess.set(1, 2 * CARBURANT_PAR_CHARGE);
                setChanged(niveau, pos, etat);
            } else if (reserve.is(Items.WIND_CHARGE)) {
                alambic.dataAccess.set(1, CARBURANT_PAR_CHARGE);
                reserve.shrink(1);
                setChanged(niveau, pos, etat);
            }
        }
        // Runs after the refill, so the vanilla tick sees a nonzero charge and does not try to
        // burn blaze powder on the same tick.
        BrewingStandBlockEntity.serverTick(niveau, pos, etat, alambic);
    }

    /**
     * Overridden so the entity reports the registered type; the super constructor does not receive
     * it from this class.
     */
    @Override
    public BlockEntityType<?> getType() {
        return NuageCompresse.TYPE_ALAMBIC.get();
    }

    @Override
    protected Component getDefaultName() {
        return Component.translatable("block.fentetia_karman.alambic_de_nuage");
    }

    @Override
    protected AbstractContainerMenu createMenu(int id, Inventory inventaire) {
        // Shares the same dataAccess, so the screen shows the charge set by tic.
        return new AlambicDeNuageMenu(id, inventaire, this, this.dataAccess);
    }

    /** La case carburant suit {@link #carburant} ; les autres reprennent les règles vanilla. */
    @Override
    public boolean canPlaceItem(int index, ItemStack pile) {
        // Only index 4 is widened; hoppers and automation use this check, separate from the menu
        // slot.
        if (index == CASE_CARBURANT) {
            return carburant(pile);
        }
        return super.canPlaceItem(index, pile);
    }
}
