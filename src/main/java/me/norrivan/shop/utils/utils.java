package me.norrivan.shop.utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class utils {

	/* Turns & colour codes into § ones */
	public static String chat(String s) {
		return s.replaceAll("&([0-9a-fk-orA-FK-OR])", "§$1");
	}

	/* Strips § colour codes */
	public static String remove(String s) {
		return s.replaceAll("§.", "");
	}

	/* Puts a named item at the 1-based slot */
	public static void createItem(Inventory inv, String material, int data, int amount, int slot, String name) {
		createItem(inv, Material.getMaterial(material), data, amount, slot, name);
	}

	public static void createItem(Inventory inv, Material material, int data, int amount, int slot, String name) {
		ItemStack item = new ItemStack(material, amount, (short) data);
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(chat(name));
		item.setItemMeta(meta);
		inv.setItem(slot - 1, item);
	}

	/* Fills the 1-based row with glass panes; their blank name marks them as no shop item */
	public static void createRow(Inventory inv, int data, int row, Player p) {
		for (int i = 1; i <= 9; i++) {
			createItem(inv, Material.STAINED_GLASS_PANE, data, 1, (row - 1) * 9 + i, " ");
		}
	}
}
