/*
 * Drives the shop plug-in end to end. Each test gets a fresh StandInServer in a temporary folder
 * and runs script lines as its player or as the console. It then checks the open menu, the
 * player's last message, held items, balance and the plugin log. The server is also the Vault
 * economy and starts the player at 10000, so balance checks add sales and subtract buys over the
 * whole test. shop and shopOf rewrite config.yml and reload it, while balance and inventory carry
 * over.
 */
package me.norrivan.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import me.norrivan.shop.utils.utils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/* Each test acts as the player of the stand-in server that loaded Shop from plugin.yml */
public class ShopTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private StandInServer server;
	private Player p;
	/**
	 * A new list per test, so log.get(0) is that test's first logged message.
	 */
	private final List<String> log = new ArrayList<>();

	@Before
	public void start() throws Exception {
		server = new StandInServer(folder.getRoot(), 10000);
		p = server.player;
		// Keeps the raw text of every record the plugin logs.
		server.plugin.getLogger().addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	private void run(String... lines) throws Exception {
		for (String line : lines)
			server.run(line);
	}

	/**
	 * Throws NullPointerException when no menu is open, since getOpenInventory is then null, as
	 * the NPC test shows.
	 */
	private Inventory menu() {
		return p.getOpenInventory().getTopInventory();
	}

	private Material at(int slot) {
		ItemStack item = menu().getItem(slot);
		return item == null ? null : item.getType();
	}

	/**
	 * The latest message with § codes removed; throws when the player has none.
	 */
	private String said() {
		return utils.remove(p.messages.get(p.messages.size() - 1));
	}

	private int held(Material type) {
		int amount = 0;
		for (ItemStack item : p.getInventory().getContents())
			if (item != null && item.getType() == type)
				amount += item.getAmount();
		return amount;
	}

	private double balance() {
		return server.getBalance(p);
	}

	/* A config of one category "Big" with n STONE items, item i priced $i, then /shop reload */
	private void shopOf(int n) throws Exception {
		StringBuilder items = new StringBuilder();
		for (int i = 1; i <= n; i++)
			items.append("      " + i + ":\n        item: STONE\n        buy: " + i + "\n");
		shop(true, items.toString());
		// The only category sits at slot 9, so this leaves page 1 of Big open.
		run("/shop", "click 9");
	}

	/* A config of one category "Big", enabled or not, with the given items, then /shop reload */
	private void shop(boolean enabled, String items) throws Exception {
		// Items must be indented six spaces to nest under items:, and prefix '' drops the [Shop]
		// tag from messages.
		String yml = "prefix: ''\nhighlight-color: '&6'\ncategories:\n  1:\n    enabled: " + enabled
				+ "\n    name: Big\n    items:\n" + items;
		Files.write(new File(folder.getRoot(), "Shop/config.yml").toPath(), yml.getBytes("UTF-8"));
		run("perm shop.reload", "/shop reload");
	}

	@Test
	public void enableWritesDefaultConfigAndHooksEconomy() {
		assertTrue(new File(folder.getRoot(), "Shop/config.yml").exists());
		// The server is registered as the Economy service that onEnable loads.
		assertEquals(server, Main.getEconomy());
	}

	@Test
	public void shopOpensCategories() throws Exception {
		run("/shop");
		assertEquals("§7Categories", menu().getName());
		assertEquals(27, menu().getSize());
		assertEquals(Material.STAINED_GLASS_PANE, at(0));
		assertEquals(15, menu().getItem(26).getDurability());
		assertEquals("§6Blocks", menu().getItem(9).getItemMeta().getDisplayName());
		assertEquals(Material.MOB_SPAWNER, at(11));
		assertNull(at(12));
	}

	@Test
	public void reloadWritesMissingConfig() throws Exception {
		new File(folder.getRoot(), "Shop/config.yml").delete();
		run("perm shop.reload", "/shop reload");
		assertTrue(new File(folder.getRoot(), "Shop/config.yml").exists());
		assertEquals("[Shop] The configuration has been reloaded.", said());
		assertEquals("The configuration has been reloaded.", log.get(0));
	}

	@Test
	public void itemTellsHeldItem() throws Exception {
		run("perm shop.item", "/shop item");
		assertEquals("[Shop] You are not holding an item.", said());
		run("give WOOL 1 14", "/shop item");
		assertEquals("[Shop] The item you are holding is called WOOL. Data value: 14", said());
	}

	@Test
	public void categoryPageShowsItems() throws Exception {
		run("/shop", "click 9");
		assertEquals("§7Blocks§7 (Page 1)", menu().getName());
		assertEquals(27, menu().getSize());
		assertTrue(menu().getItem(0).getItemMeta().getLore().contains("§6Buy per 1:§7 $2"));
		assertEquals(8, menu().getItem(1).getAmount());
		assertEquals(14, menu().getItem(1).getDurability());
		assertEquals(Material.STAINED_GLASS_PANE, at(9));
		// On a 27-slot page the back button is the last row's second slot: 18 + 1 = 19.
		assertEquals(Material.BARRIER, at(19));
	}

	@Test
	public void leftClickBuys() throws Exception {
		run("/shop", "click 9", "click 0");
		assertEquals("[Shop] You bought 1 stone for $2.", said());
		assertEquals(1, held(Material.STONE));
		assertEquals(9998, balance(), 0);
	}

	@Test
	public void rightClickSells() throws Exception {
		run("give STONE 3", "/shop", "click 9", "click 0 RIGHT");
		assertEquals("[Shop] You sold 1 stone for $1.", said());
		assertEquals(2, held(Material.STONE));
		assertEquals(10001, balance(), 0);
	}

	@Test
	public void spawnerIsBoughtAndSold() throws Exception {
		run("/shop", "click 11", "click 0");
		assertEquals("Pig Spawner", p.getInventory().getItem(0).getItemMeta().getDisplayName());
		// The spawner costs $5000 and sells for $2500: 10000 − 5000 = 5000, then 5000 + 2500 =
		// 7500.
		assertEquals(5000, balance(), 0);
		run("click 0 RIGHT");
		assertEquals(0, held(Material.MOB_SPAWNER));
		assertEquals(7500, balance(), 0);
	}

	@Test
	public void listedNpcOpensCategoriesOthersNot() throws Exception {
		run("npc 2");
		assertNull(p.getOpenInventory());
		run("npc 1");
		assertEquals("§7Categories", menu().getName());
	}

	@Test
	public void pagesSizeAndButtons() throws Exception {
		shopOf(40);
		// With 40 items, page 1 shows items 1–36 in slots 0–35 plus a pane row and a button row,
		// 54 slots. Next is at 52, and 50, where previous goes, is empty.
		assertEquals(54, menu().getSize());
		assertEquals(Material.STONE, at(35));
		assertEquals(Material.FEATHER, at(52));
		assertNull(at(50));
		run("click 52");
		assertEquals("§7Big§7 (Page 2)", menu().getName());
		// Page 2 holds items 37–40 in one row, so it has 27 slots, previous at 23 and no next at
		// 25.
		assertEquals(27, menu().getSize());
		assertEquals(Material.ARROW, at(23));
		assertNull(at(25));
		run("click 3");
		// Slot 3 of page 2 is item 40 at $40: 10000 − 40 = 9960.
		assertEquals(9960, balance(), 0);
		run("click 23");
		assertEquals("§7Big§7 (Page 1)", menu().getName());
		run("click 46");
		assertEquals("§7Categories", menu().getName());

		shopOf(10);
		// 10 items fill slots 0–17, so the panes take row 3 and back moves to 28, 36 slots.
		assertEquals(36, menu().getSize());
		assertEquals(Material.STONE, at(9));
		assertEquals(Material.STAINED_GLASS_PANE, at(18));
		assertEquals(Material.BARRIER, at(28));

		shop(true, "      1:\n        item: FEATHER\n        buy: 1\n      2:\n        item: ARROW\n        buy: 1\n"
				+ "      3:\n        item: BARRIER\n        buy: 1\n");
		run("/shop", "click 9", "click 0", "click 1", "click 2");
		// Items whose materials match the buttons still trade: three $1 buys, 9960 − 3 = 9957.
		assertEquals(9957, balance(), 0);
		shop(false, "      1:\n        item: STONE\n        buy: 1\n");
		run("click 0", "click 19");
		assertEquals(9957, balance(), 0);
		assertEquals("§7Categories", menu().getName());
	}

	@Test
	public void buyRules() throws Exception {
		run("/shop", "click 10", "click 0 SHIFT_LEFT");
		// Shift-left buys one full stack: ender pearls stack to 16, 16 × $10 = $160, leaving 9840.
		assertEquals("[Shop] You bought 16 ender pearl for $160.", said());
		assertEquals(16, held(Material.ENDER_PEARL));
		run("click 19", "click 11", "click 0 SHIFT_LEFT");
		assertEquals("[Shop] You do not have enough money.", said());
		assertEquals(9840, balance(), 0);
		shop(true, "      1:\n        item: STONE\n        buy-amount: 3\n        buy: 10\n");
		run("/shop", "click 9", "click 0 SHIFT_LEFT");
		// No [Shop] tag now that prefix is ''; after this buy 9840 − 214 = 9626.
		assertEquals("You bought 64 stone for $214.", said());
		// 2240 dirt is 35 stacks of 64; with the stone they fill all 36 slots, so this buy fails
		// and charges nothing.
		run("give DIRT 2240", "click 0");
		assertEquals("You do not have enough space in your inventory.", said());
		assertEquals(9626, balance(), 0);
	}

	@Test
	public void sellRules() throws Exception {
		run("/shop", "click 9", "click 0 SHIFT_RIGHT");
		assertEquals("[Shop] You do not have 64 stone in your inventory.", said());
		run("click 2 RIGHT");
		assertEquals("[Shop] You do not have any cobblestone in your inventory.", said());
		run("give STONE 70", "click 0 SHIFT_RIGHT");
		// Shift-right sells 64 of the 70 at $1 each: 6 are left, 10000 + 64 = 10064.
		assertEquals(6, held(Material.STONE));
		assertEquals(10064, balance(), 0);
	}

	@Test
	public void panesButtonsAndOwnInventoryDoNotTrade() throws Exception {
		// Raw slot 27 lies past the 27-slot page, so it is the player's own slot 0, where the
		// stone is.
		run("give STONE", "/shop", "click 9", "click 9", "click 27 RIGHT", "click 1 RIGHT");
		assertTrue(p.messages.isEmpty());
		assertEquals(1, held(Material.STONE));
		assertEquals(10000, balance(), 0);
	}

	@Test
	public void consoleAndMissingPermission() throws Exception {
		// The console gets the player-only refusal for shop and shop item, but reload runs.
		run("console shop", "console shop item", "console shop reload");
		assertEquals("This command is only for players.", log.get(0));
		assertEquals("This command is only for players.", log.get(1));
		assertEquals("The configuration has been reloaded.", log.get(2));
		// Without shop.item, /shop item says nothing and opens the categories instead.
		run("/shop item");
		assertTrue(p.messages.isEmpty());
		assertEquals("§7Categories", menu().getName());
	}
}
