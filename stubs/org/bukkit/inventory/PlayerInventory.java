/* Stand-in for the Bukkit API: a player's 36 slots, slot 0 the held item */
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

	public PlayerInventory() {
		super(36, "Inventory");
	}

	public ItemStack getItemInMainHand() {
		return getItem(0);
	}
}
