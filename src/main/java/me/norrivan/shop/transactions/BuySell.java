package me.norrivan.shop.transactions;

import de.dustplanet.util.SilkUtil;

import java.util.ArrayList;

import me.norrivan.shop.Main;
import me.norrivan.shop.utils.utils;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Trades in category page inventories. Left click buys one lot, shift-left buys a full stack,
 * right click sells one item, and shift-right sells a full stack.
 */
public class BuySell implements Listener {

	/* Plugin */
	private Main plugin;

	/* Constructor */
	public BuySell(Main plugin) {
		this.plugin = plugin;
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	/* Economy */
	Economy econ = Main.getEconomy();
	
	/**
	 * Builds the configured stack for one item. A missing or unknown material gives STONE.
	 * sellItem matches the player's stacks with isSimilar, which also compares data value and
	 * meta, so this must produce exactly what buyItem hands out.
	 */
	private ItemStack getItem(int category, int item) {

		// Create the item properties
		int datavalue = 0;
		int amount = 1;
		String spawnertype = "PIG";
		String material = "STONE";

		// Get the material of the item
		if (Material.getMaterial(plugin.getConfig()
				.getString("categories." + category + ".items." + item + ".item")) != null) {
			material = plugin.getConfig().getString("categories." + category + ".items." + item + ".item");
		}

		// Get the data-value
		if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".data-value"))
			datavalue = plugin.getConfig().getInt("categories." + category + ".items." + item + ".data-value");

		// Get the amount
		if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".buy-amount"))
			amount = plugin.getConfig().getInt("categories." + category + ".items." + item + ".buy-amount");

		// Get the final item
		ItemStack finalitem;

		// If the item is a spawner
		if (material.equals("MOB_SPAWNER")) {

			// Get the spawner type
			if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".spawner-type"))
				spawnertype = plugin.getConfig()
						.getString("categories." + category + ".items." + item + ".spawner-type");

			// Create the spawner
			ItemStack spawneritem = SilkUtil.hookIntoSilkSpanwers()
					.newSpawnerItem(spawnertype, SilkUtil.hookIntoSilkSpanwers().getCustomSpawnerName(spawnertype),
							amount, true);
			ItemMeta spawnermeta = spawneritem.getItemMeta();
			spawnermeta.setLore(new ArrayList<String>());
			spawneritem.setItemMeta(spawnermeta);
			finalitem = spawneritem;
			// Create any normal item
		} else {
			// The data value is cast to short, so out-of-range values wrap; for example, 70000
			// becomes 4464.
			finalitem = new ItemStack(Material.getMaterial(material), amount, (short) datavalue);
		}

		// Return the item
		return finalitem;

	}

	/**
	 * Does nothing if the item has no buy price.
	 */
	private void buyItem(Player p, int category, int itemno, boolean stack) {
		if (!plugin.getConfig().isSet("categories." + category + ".items." + itemno + ".buy")) {
			return;
		}
		int price = plugin.getConfig().getInt("categories." + category + ".items." + itemno + ".buy");

		ItemStack item = getItem(category, itemno);

		if (stack) {

			int finalamount = item.getMaxStackSize();
			int originalamount = item.getAmount();

			// Price of the whole stack: max stack size x price / buy amount, rounded up
			price = (finalamount * price + originalamount - 1) / originalamount;

			item.setAmount(item.getMaxStackSize());

			// Requires a fully empty slot, even when the items could merge into a partial stack
			// already held.
			if (p.getInventory().firstEmpty() != -1) {

				if (econ.getBalance(p) >= price) {
					econ.withdrawPlayer(p, price);
					p.getInventory().addItem(item);
					p.sendMessage(utils.chat(plugin.getConfig().getString("prefix") + "You bought " + item.getAmount()
							+ " " + item.getType().toString().toLowerCase().replace("_", " ") + " for $"
							+ price + "."));
				} else {
					p.sendMessage(utils.chat(plugin.getConfig().getString("prefix")
							+ "You do not have enough money."));
				}
			} else {
				p.sendMessage(utils.chat(plugin.getConfig().getString("prefix")
						+ "You do not have enough space in your inventory."));
			}

		} else {
			if (p.getInventory().firstEmpty() != -1) {

				if (econ.getBalance(p) >= price) {
					econ.withdrawPlayer(p, price);
					p.getInventory().addItem(item);
					p.sendMessage(utils.chat(plugin.getConfig().getString("prefix") + "You bought " + item.getAmount()
							+ " " + item.getType().toString().toLowerCase().replace("_", " ") + " for $"
							+ price + "."));
				} else {
					p.sendMessage(utils.chat(plugin.getConfig().getString("prefix")
							+ "You do not have enough money."));
				}
			} else {
				p.sendMessage(utils.chat(plugin.getConfig().getString("prefix")
						+ "You do not have enough space in your inventory."));
			}
		}

	}

	/**
	 * Does nothing if the item has no sell-per-item price. The payout is that price times the
	 * number of items removed.
	 */
	private void sellItem(Player p, int category, int itemno, boolean stack) {
		if (!plugin.getConfig().isSet("categories." + category + ".items." + itemno + ".sell-per-item")) {
			return;
		}
		int price = plugin.getConfig().getInt("categories." + category + ".items." + itemno + ".sell-per-item");

		// Create integer to check amount of items in inventory
		int amount = 0;
		
		// Loop through player content to check amount of items in inventory
		ItemStack item = getItem(category, itemno);
		for (ItemStack current : p.getInventory().getContents()) {
			if (current != null && current.isSimilar(item)) {
				amount += current.getAmount();
			}
		}
		
		// Set item amount to 1;
		item.setAmount(1);

		if (stack) {
			// Sell the entire stack of the item instead of 1 item

			// Set the amount of the item to the max stack size
			item.setAmount(item.getMaxStackSize());

			// Example: selling 64 from slots holding 40 and 30 empties the first slot (24 still
			// needed) and leaves 6 in the second.
			if (amount >= item.getAmount()) {

				// Create integer to check for amount of items that are going to be removed
				int needed = item.getAmount();
				
				// Get the player contents
				ItemStack[] invContents = p.getInventory().getContents();
				
				// Loop through all contents of player inventory to locate the item
				for (ItemStack current : invContents) {
					if (needed <= 0) {
						break;
					}
					
					// Check if the item its checking is a similar item to the item that was created
					if (current != null && current.isSimilar(item)) {
						
						if (current.getAmount() > needed) {
							current.setAmount(current.getAmount() - needed);
							needed = 0;
							break;
						} else {
							needed -= current.getAmount();
							current.setType(Material.AIR);
						}
					}
				}
				
				// Deposit the money to player
				econ.depositPlayer(p, price * (item.getAmount()));
				
				// Set the new inventory contents amount
				p.getInventory().setContents(invContents);
				
				// Send message to player
				p.sendMessage(utils.chat(plugin.getConfig().getString("prefix") + "You sold " + item.getAmount() + " "
						+ item.getType().toString().toLowerCase().replace("_", " ").replace(" 2", "") + " for $"
						+ price * (item.getAmount()) + "."));

			} else {
				p.sendMessage(utils.chat(plugin.getConfig().getString("prefix") + "You do not have "
						+ item.getAmount() + " " + item.getType().toString().toLowerCase().replace("_", " ").replace(" 2", "")
						+ " in your inventory."));
			}

		} else { // sell one item instead of entire stack
			if (amount >= 1) {
				
				// Get the player contents
				ItemStack[] invContents = p.getInventory().getContents();
				
				// Loop through all contents of player inventory to locate the item
				for (ItemStack current : invContents) {
					
					// Check if the item its checking is a similar item to the item that was created
					if (current != null && current.isSimilar(item)) {
					
						if (current.getAmount() > 1) {
							current.setAmount(current.getAmount() - 1);
						} else {
							current.setType(Material.AIR);
						}
						
						// Don't want to mess up anymore than needs to be messed up
						break;
					}
				}
				
				// Deposit the money to player
				econ.depositPlayer(p, price);
				
				// Set the new inventory contents amount
				p.getInventory().setContents(invContents);
				
				// Send message to player
				p.sendMessage(utils.chat(plugin.getConfig().getString("prefix") + "You sold 1 "
						+ item.getType().toString().toLowerCase().replace("_", " ").replace(" 2", "") + " for $"
						+ price + "."));
			} else {
				p.sendMessage(utils.chat(plugin.getConfig().getString("prefix")
						+ "You do not have any "
						+ item.getType().toString().toLowerCase().replace("_", " ").replace(" 2", "")
						+ " in your inventory."));
			}
		}
	}

	@EventHandler
	public void onClick(InventoryClickEvent e) {

		Player p = (Player) e.getWhoClicked();

		if (e.getCurrentItem() == null || e.getCurrentItem().getType() == Material.AIR)
			return;

		// Shop pages are recognized only by their title. Every other inventory is ignored.
		if (e.getInventory().getName().contains("(Page ") && e.getInventory().getName().contains("§7")) {

			// Only clicks in the shop inventory itself map to shop items
			if (e.getRawSlot() < 0 || e.getRawSlot() >= e.getView().getTopInventory().getSize())
				return;

			int category = 0;
			// If several enabled category names appear in the title, the highest-numbered one
			// wins.
			for (int i = 1; i < 10; i++) {
				if (plugin.getConfig().getBoolean("categories." + i + ".enabled")) {
					if (e.getInventory().getName().contains(plugin.getConfig().getString("categories." + i + ".name")))
						category = i;
				}
			}
			if (category == 0)
				return;
			// Strips the category name and the page wrapper, leaving the page number. Any other
			// leftover text makes parseInt throw.
			String pagestring = utils.remove(e.getInventory().getName()
					.replace(plugin.getConfig().getString("categories." + category + ".name"), "").replace(")", "")
					.replace(" (Page ", ""));
			Integer page = Integer.parseInt(pagestring);

			// Cancel attempting to buy information item/spawner
			if (e.getCurrentItem().getItemMeta().hasDisplayName()
					&& !(e.getCurrentItem().getType() == Material.MOB_SPAWNER))
				return;

			// Pages hold 36 items, and slot 0 is item 1. Example: slot 4 on page 2 is 4 + 1 + 36 =
			// item 41.
			int item = (e.getSlot() + 1 + ((page - 1) * 36));

			// Other click types, such as middle-click or drop, trade nothing.
			if (e.getClick() == ClickType.LEFT) {

				buyItem(p, category, item, false);

			} else if (e.getClick() == ClickType.SHIFT_LEFT) {

				buyItem(p, category, item, true);

			} else if (e.getClick() == ClickType.RIGHT) {

				sellItem(p, category, item, false);

			} else if (e.getClick() == ClickType.SHIFT_RIGHT) {

				sellItem(p, category, item, true);

			}

		}
	}

}
