package me.norrivan.shop;

import me.norrivan.shop.command.ShopCommand;
import me.norrivan.shop.npcs.Citizens;
import me.norrivan.shop.transactions.BuySell;
import me.norrivan.shop.ui.MenuEvents;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/* Economy */
	private static Economy economy;

	@Override
	public void onEnable() {
		saveDefaultConfig();

		// Hook into Vault before BuySell reads the economy
		economy = Bukkit.getServicesManager().load(Economy.class);

		new ShopCommand(this);
		new MenuEvents(this);
		new BuySell(this);

		// Shop NPCs only when Citizens is there
		if (Bukkit.getPluginManager().getPlugin("Citizens") != null)
			new Citizens(this);
	}

	public static Economy getEconomy() {
		return economy;
	}
}
