/*
 * Opens the same 27-slot categories menu as the shop command when a player right-clicks a Citizens
 * NPC whose id is in the shop-npcs-ids config list. The click handler calls openCategories, which
 * rebuilds the static inventory inv, fills categories 1 to 9 through categoryItem and copies the
 * result into a titled inventory for the clicker. The static fields are shared across instances
 * and overwritten on each click.
 */
package me.norrivan.shop.npcs;

import java.util.List;

import me.norrivan.shop.Main;
import me.norrivan.shop.utils.utils;

import net.citizensnpcs.api.event.NPCRightClickEvent;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

public class Citizens implements Listener {

	/* Plugin */
	private Main plugin;

	/* Inventories */
	private static Inventory inv;
	private static String inventoryName;

	/* Integers */
	private static int invSize;

	/* Constructor */
	public Citizens(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onClick(NPCRightClickEvent e) {
		// With the list unset nothing happens; its entries are compared against the clicked NPC's
		// numeric id.
		if (plugin.getConfig().isSet("shop-npcs-ids")) {
			List<?> ids = plugin.getConfig().getList("shop-npcs-ids");

			if(ids.contains(e.getNPC().getId())) {
				e.getClicker().openInventory(openCategories(e.getClicker()));
			}
		}

	}
	
	
	/**
	 * Rebuilds inv on every call, so categoryItem always writes into the menu for the current
	 * click.
	 */
	private Inventory openCategories(Player p) {
		invSize = 27;
		inv = Bukkit.createInventory(null, invSize);
		inventoryName = utils.chat("&7Categories");

		Inventory toReturn = Bukkit.createInventory(null, invSize, inventoryName);

		categoryItem(1);
		categoryItem(2);
		categoryItem(3);
		categoryItem(4);
		categoryItem(5);
		categoryItem(6);
		categoryItem(7);
		categoryItem(8);
		categoryItem(9);

		utils.createRow(inv, 15, 1, p);
		utils.createRow(inv, 15, 3, p);

		toReturn.setContents(inv.getContents());

		return toReturn;

	}

	/**
	 * Skips categories with no first item or not enabled; an unset icon becomes STONE, an unknown
	 * material BARRIER, and the position is 9 + category, for example 14 for category 5.
	 */
	private void categoryItem(int category) {

		// Check If three is atleast 1 item
		if (!plugin.getConfig().isSet("categories." + category + ".items." + 1 + ".item")) {
			return;
		}

		// If This category is enabled
		if (plugin.getConfig().getBoolean("categories." + category + ".enabled")) {
			String item = "STONE";
			int datavalue = 0;
			String name = plugin.getConfig().getString("highlight-color") + "Undefined name";

			if (plugin.getConfig().isSet("categories." + category + ".item")) {
				if (Material.getMaterial(plugin.getConfig().getString("categories." + category + ".item")) != null) {
					item = plugin.getConfig().getString("categories." + category + ".item");
				} else {
					item = "BARRIER";
				}
			}

			if (plugin.getConfig().isSet("categories." + category + ".data-value")) {
				datavalue = plugin.getConfig().getInt("categories." + category + ".data-value");
			}

			if (plugin.getConfig().isSet("categories." + category + ".name")) {
				name = plugin.getConfig().getString("highlight-color")
						+ plugin.getConfig().getString("categories." + category + ".name");
			}

			utils.createItem(inv, item, datavalue, 1, (9 + category), name);
		}
	}

}
