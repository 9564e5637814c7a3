package com.fentetia.karman.nuage;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.BrewingStandMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Écran de l’alambic de nuage : celui de l’alambic vanilla, dont la case carburant admet en plus
 * les charges de vent et les cerveaux en coquillage. */
public class AlambicDeNuageMenu extends BrewingStandMenu {

    private static final int CASE_CARBURANT = 4;
    private static final int CASES_ALAMBIC = 5;

    /** Côté client. */
    public AlambicDeNuageMenu(int id, Inventory inventaire) {
        // Client-side placeholders, sized 5 cases and 2 data values as in vanilla; their contents
        // arrive from the server by synchronisation.
        this(id, inventaire, new SimpleContainer(CASES_ALAMBIC), new SimpleContainerData(2));
    }

    /** Créé par {@link AlambicDeNuageBlockEntity#createMenu}. */
    public AlambicDeNuageMenu(int id, Inventory inventaire, Container alambic, ContainerData donnees) {
        super(id, inventaire, alambic, donnees);
        // La case carburant de `BrewingStandMenu` n’admet que la poudre ; on la remplace, même place.
        Slot vanilla = slots.get(CASE_CARBURANT);
        // Same container, same index and position: only the placement rule changes, so both
        // display and sync stay as before.
        Slot carburant = new Slot(alambic, CASE_CARBURANT, vanilla.x, vanilla.y) {
            @Override
            public boolean mayPlace(ItemStack pile) {
                return AlambicDeNuageBlockEntity.carburant(pile);
            }
        };
        // Copies the menu index assigned by addSlot; without it the new slot would keep its
        // default index and break clicks and sync.
        carburant.index = vanilla.index;
        slots.set(CASE_CARBURANT, carburant);
    }

    @Override
    public MenuType<?> getType() {
        return NuageCompresse.MENU_ALAMBIC.get();
    }

    /**
     * Maj-clic depuis l’inventaire : le {@code BrewingStandMenu} vanilla n’envoie vers la case
     * carburant que la poudre de blaze. On y route donc charges de vent et cerveaux, puis le reste
     * au vanilla.
     */
    @Override
    public ItemStack quickMoveStack(Player joueur, int index) {
        Slot case_ = slots.get(index);
        // Only inventory slots (index 5 and above) are rerouted; shift-clicks from the stand's own
        // slots keep vanilla behaviour.
        if (index >= CASES_ALAMBIC && case_.hasItem()
                && (case_.getItem().is(Items.WIND_CHARGE)
                        || AlambicDeNuageBlockEntity.cerveau(case_.getItem()))) {
            ItemStack pile = case_.getItem();
            ItemStack copie = pile.copy();
            // If the fuel slot is full or holds another item, falls back to the vanilla route to
            // the inventory or hotbar.
            if (!moveItemStackTo(pile, CASE_CARBURANT, CASE_CARBURANT + 1, false)) {
                return super.quickMoveStack(joueur, index);
            }
            if (pile.isEmpty()) {
                case_.setByPlayer(ItemStack.EMPTY);
            } else {
                case_.setChanged();
            }
            // Returns the stack as it was before the move, as quickMoveStack expects, so the
            // caller can detect progress and repeat.
            return copie;
        }
        return super.quickMoveStack(joueur, index);
    }
}
