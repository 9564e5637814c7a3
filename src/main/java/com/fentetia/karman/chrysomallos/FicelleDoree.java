package com.fentetia.karman.chrysomallos;

import java.util.Map;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * La ficelle dorée : pose un fil de déclenchement, sans devenir l'objet
 * associé à ce bloc (l'enregistrement dans la table bloc → objet est omis).
 */
public class FicelleDoree extends ItemNameBlockItem
{
	public FicelleDoree(Item.Properties proprietes)
	{
		super(Blocks.TRIPWIRE, proprietes);
	}

	/**
	 * Left empty on purpose so that TRIPWIRE stays mapped to the string in the block-to-item
	 * table, and picking the wire does not give this item.
	 */
	@Override
	public void registerBlocks(Map<Block, Item> objetParBloc, Item objet)
	{

	}
}
