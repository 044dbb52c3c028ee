/* Stand-in for Vault's economy service (no registry here serves Vault): the members Shop calls */
package net.milkbowl.vault.economy;

import org.bukkit.entity.Player;

public interface Economy {

	double getBalance(Player player);

	/**
	 * Returns nothing here; Vault returns an EconomyResponse.
	 */
	void withdrawPlayer(Player player, double amount);

	void depositPlayer(Player player, double amount);
}
