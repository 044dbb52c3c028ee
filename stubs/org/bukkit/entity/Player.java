/* Stand-in for the Bukkit API: the one player of the stand-in server; what they are shown is printed */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {

	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Set<String> permissions = new HashSet<>();
	private InventoryView view;

	/* Every message sent, in order */
	public final List<String> messages = new ArrayList<>();

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/**
	 * Null before any openInventory and after closeInventory; Bukkit always returns a view, the
	 * player's own inventory when no menu is open.
	 */
	public InventoryView getOpenInventory() {
		return view;
	}

	public void openInventory(Inventory menu) {
		view = new InventoryView(menu, inventory);
		System.out.println("[menu] " + menu.getName() + " (" + menu.getSize() + " slots)");
		for (int slot = 0; slot < menu.getSize(); slot++) {
			ItemStack item = menu.getItem(slot);
			if (item != null)
				System.out.println("  " + slot + ": " + item);
		}
	}

	public void closeInventory() {
		view = null;
	}
}
