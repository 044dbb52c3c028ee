/* Stand-in for the Bukkit API: a titled row of item slots */
package org.bukkit.inventory;

import java.util.Arrays;

import org.bukkit.Material;

public class Inventory {

	private final String name;
	private ItemStack[] contents;

	public Inventory(int size, String name) {
		this.name = name;
		this.contents = new ItemStack[size];
	}

	public String getName() {
		return name;
	}

	public int getSize() {
		return contents.length;
	}

	public ItemStack getItem(int slot) {
		return contents[slot];
	}

	public void setItem(int slot, ItemStack item) {
		contents[slot] = item;
	}

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		// Longer arrays are cut to the inventory's size here; Bukkit throws
		// IllegalArgumentException instead.
		contents = Arrays.copyOf(items, contents.length);
	}

	private boolean isEmpty(int slot) {
		return contents[slot] == null || contents[slot].getType() == Material.AIR;
	}

	public int firstEmpty() {
		for (int slot = 0; slot < contents.length; slot++)
			if (isEmpty(slot))
				return slot;
		return -1;
	}

	/* Fills similar stacks up to their max size first, then empty slots; what does not fit is lost */
	public void addItem(ItemStack... items) {
		// Bukkit returns what does not fit as a map of leftovers; this returns nothing.
		for (ItemStack item : items) {
			int left = item.getAmount();
			for (int slot = 0; slot < contents.length && left > 0; slot++) {
				ItemStack current = contents[slot];
				if (!isEmpty(slot) && current.isSimilar(item)) {
					int added = Math.max(0, Math.min(left, current.getMaxStackSize() - current.getAmount()));
					current.setAmount(current.getAmount() + added);
					left -= added;
				}
			}
			for (int slot = 0; slot < contents.length && left > 0; slot++) {
				if (isEmpty(slot)) {
					contents[slot] = item.clone();
					contents[slot].setAmount(Math.min(left, item.getMaxStackSize()));
					left -= contents[slot].getAmount();
				}
			}
		}
	}
}
