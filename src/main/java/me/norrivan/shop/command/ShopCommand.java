/*
 * Handles the shop command: with the reload or item argument and the matching permission it
 * reloads the configuration or reports the held item, and in every other case it opens a 27-slot
 * categories menu for a player. The menu is built into the static inventory inv by categoryItem
 * for categories 1 to 9 from the config, then copied into a titled inventory that is returned. The
 * static fields are shared by every instance and overwritten on each build, so categoryItem must
 * run only after openCategories has created inv.
 */
package me.norrivan.shop.command;

import java.io.File;

import me.norrivan.shop.Main;
import me.norrivan.shop.utils.utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ShopCommand implements CommandExecutor {

	/* Plugin */
	private Main plugin;

	/* Inventories */
	private static Inventory inv;
	private static String inventoryName;

	/* Integers */
	private static int invSize;

	/* Constructor */
	public ShopCommand(Main plugin) {
		this.plugin = plugin;
		// Registers this object as the executor of the shop command, so that command must be
		// declared for the plugin or getCommand yields null.
		plugin.getCommand("shop").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (args.length != 0) {

			// Without the permission, or with a first argument matching neither branch, control
			// falls through to opening the menu.
			if (sender.hasPermission("shop.reload") && args[0].equals("reload")) {

				// A missing config.yml is first written from the bundled default so the reload has
				// a file to read.
				if (new File(plugin.getDataFolder(), "config.yml").exists())
					plugin.reloadConfig();
				else {
					plugin.saveDefaultConfig();
					plugin.reloadConfig();
				}

				if (sender instanceof Player)
					sender.sendMessage(utils.chat(plugin.getConfig().getString("prefix"))
							+ "The configuration has been reloaded.");
				plugin.getLogger().info("The configuration has been reloaded.");
				return true;

			} else if (sender.hasPermission("shop.item") && args[0].equals("item")) {

				if (!(sender instanceof Player)) {
					plugin.getLogger().info("This command is only for players.");
					return true;
				}

				Player p = (Player) sender;
				
				// The durability is reported as the data value; an empty hand counts as AIR and
				// gets the not-holding message.
				if(p.getInventory().getItemInMainHand() != null && p.getInventory().getItemInMainHand().getType() != Material.AIR) {
					p.sendMessage(utils.chat(plugin.getConfig().getString("prefix") +
							"The item you are holding is called " + p.getInventory().getItemInMainHand().getType().toString() + "."
							+ " Data value: " + p.getInventory().getItemInMainHand().getDurability()));
				} else {
					p.sendMessage(utils.chat(plugin.getConfig().getString("prefix") +
							"You are not holding an item."));
				}

				return true;

			}
		}

		// The console gets a log line instead of a menu, since only a player can open an
		// inventory.
		if (!(sender instanceof Player)) {
			plugin.getLogger().info("This command is only for players.");
			return true;
		}

		Player p = (Player) sender;

		p.openInventory(openCategories(p));

		return true;
	}

	private Inventory openCategories(Player p) {

		invSize = 27;

		// Built without a title; its contents are copied into toReturn below, which carries the
		// Categories title.
		inv = Bukkit.createInventory(null, invSize);
		inventoryName = utils.chat("&7Categories");

		Inventory toReturn = Bukkit.createInventory(null, invSize, inventoryName);

		// Each category is tried in turn and may add nothing, leaving its position empty.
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
	 * Adds a category icon only when the category has a first item configured and its enabled flag
	 * reads true.
	 */
	private void categoryItem(int category) {

		// Check If three is atleast 1 item
		if (!plugin.getConfig().isSet("categories." + category + ".items." + 1 + ".item")) {
			return;
		}

		// If This category is enabled
		if (plugin.getConfig().getBoolean("categories." + category + ".enabled")) {
			// Defaults: STONE when no icon item is set, BARRIER when the set name matches no
			// Material, data value 0, and a highlighted placeholder name.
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

			// The position argument is 9 + category, so category 1 gives 10 and category 9 gives
			// 18.
			utils.createItem(inv, item, datavalue, 1, (9 + category), name);
		}
	}
}
