/* Stand-in for the Bukkit API: a player's click on a slot of the menu they have open */
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent {

	private final Player who;
	private final InventoryView view;
	private final int rawSlot;
	private final ClickType click;

	public InventoryClickEvent(Player who, int rawSlot, ClickType click) {
		this.who = who;
		this.view = who.getOpenInventory();
		this.rawSlot = rawSlot;
		this.click = click;
	}

	public Player getWhoClicked() {
		return who;
	}

	public InventoryView getView() {
		return view;
	}

	/* The menu (top inventory), wherever the click was */
	public Inventory getInventory() {
		return view.getTopInventory();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	/* The slot in the clicked inventory: the menu, or past it the player's own */
	public int getSlot() {
		int size = view.getTopInventory().getSize();
		return rawSlot < size ? rawSlot : rawSlot - size;
	}

	public ItemStack getCurrentItem() {
		Inventory clicked = rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
		return clicked.getItem(getSlot());
	}

	public ClickType getClick() {
		return click;
	}

	/* The stand-in server moves no items on a click, so there is nothing to cancel */
	public void setCancelled(boolean cancelled) {
	}
}
