/*
 * Stand-in for the Minecraft 1.12 server that hosts Shop (none can run here). It does the server's part
 * and no more: loads the plug-in from plugin.yml, gives it a data folder, serves Vault's Economy (in-memory
 * balances) and the presence of Citizens and SilkSpawners, and lets one player act by typed lines.
 * Settings: -Dplugins=<folder> (default target/plugins), -Dbalance=<starting balance> (default 1000).
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.citizensnpcs.api.event.NPCRightClickEvent;
import net.citizensnpcs.api.npc.NPC;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Economy {

	public static final String USAGE = "Type: /shop [reload|item], console shop [reload|item], "
			+ "click <raw slot> [LEFT|SHIFT_LEFT|RIGHT|SHIFT_RIGHT], npc <id>, give <MATERIAL> [amount] [data], "
			+ "perm <node>, inv";

	public final Player player = new Player("Steve");
	public final JavaPlugin plugin;
	private final double startBalance;
	private final Map<String, Double> balances = new HashMap<>();
	private final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			System.out.println("[console] " + message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	@SuppressWarnings("unchecked")
	public StandInServer(File pluginsFolder, double startBalance) throws Exception {
		this.startBalance = startBalance;
		Bukkit.pluginManager = new PluginManager();
		Bukkit.servicesManager = new ServicesManager();
		Bukkit.servicesManager.register(Economy.class, this);
		for (String present : new String[] { "Vault", "Citizens", "SilkSpawners" })
			Bukkit.pluginManager.addPlugin(present, new Plugin() {
			});

		Map<String, Object> description;
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(name, new File(pluginsFolder, name), ((Map<String, Object>) description.get("commands")).keySet());
		Bukkit.pluginManager.addPlugin(name, plugin);
		plugin.onEnable();
	}

	/* One typed line: one action of the player, or a console command */
	public void run(String line) throws Exception {
		String[] words = line.trim().split("\\s+");
		int number = words.length > 1 && words[1].matches("-?\\d+") ? Integer.parseInt(words[1]) : 0;
		switch (words[0]) {
		case "console":
			command(console, Arrays.copyOfRange(words, 1, words.length));
			break;
		case "click":
			if (player.getOpenInventory() == null)
				System.out.println("No menu is open.");
			else
				Bukkit.pluginManager.callEvent(new InventoryClickEvent(player, number,
						ClickType.valueOf(words.length > 2 ? words[2] : "LEFT")));
			break;
		case "npc":
			Bukkit.pluginManager.callEvent(new NPCRightClickEvent(new NPC(number), player));
			break;
		case "give":
			player.getInventory().addItem(new ItemStack(Material.valueOf(words[1]),
					words.length > 2 ? Integer.parseInt(words[2]) : 1,
					(short) (words.length > 3 ? Integer.parseInt(words[3]) : 0)));
			break;
		case "perm":
			player.addPermission(words[1]);
			break;
		case "inv":
			ItemStack[] items = player.getInventory().getContents();
			for (int slot = 0; slot < items.length; slot++)
				if (items[slot] != null && items[slot].getType() != Material.AIR)
					System.out.println("  " + slot + ": " + items[slot]);
			System.out.println("  balance: $" + getBalance(player));
			break;
		default:
			if (words[0].startsWith("/"))
				command(player, words);
			else
				System.out.println(USAGE);
		}
	}

	private void command(CommandSender sender, String[] words) {
		String label = words[0].replaceFirst("^/", "");
		// Labels are matched exactly and plugin.yml aliases are never registered, while Bukkit's
		// command lookup ignores case and also accepts aliases.
		PluginCommand command = plugin.getCommand(label);
		if (command == null)
			System.out.println("Unknown command: " + label);
		else
			command.execute(sender, label, Arrays.copyOfRange(words, 1, words.length));
	}

	public double getBalance(Player player) {
		return balances.getOrDefault(player.getName(), startBalance);
	}

	/**
	 * Vault's Economy returns an EconomyResponse from withdrawPlayer and depositPlayer; these
	 * return nothing.
	 */
	public void withdrawPlayer(Player player, double amount) {
		balances.put(player.getName(), getBalance(player) - amount);
	}

	public void depositPlayer(Player player, double amount) {
		balances.put(player.getName(), getBalance(player) + amount);
	}

	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		StandInServer server = new StandInServer(new File(System.getProperty("plugins", "target/plugins")),
				Double.parseDouble(System.getProperty("balance", "1000")));
		System.out.println("Shop is enabled. " + USAGE);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for (String line; (line = in.readLine()) != null;) {
			if (line.trim().isEmpty())
				continue;
			System.out.println("> " + line);
			try {
				server.run(line);
			} catch (Exception e) {
				System.out.println("Error: " + (e.getCause() != null ? e.getCause() : e));
			}
		}
	}
}
