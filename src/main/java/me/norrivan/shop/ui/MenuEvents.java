/*
 * Runs a chest-menu shop browser with a category menu and paged category views, all built from the
 * plugin configuration under "categories.<n>". onClick tells menus apart by inventory title,
 * cancels clicks in them, and reopens the right view through openCategories or openCategory. Both
 * builders fill the static scratch inventory inv and then copy its contents into a new titled
 * inventory. The current category and page are never stored: onClick reads them back from the
 * clicked inventory's title, so the title format in openCategory and the parsing in onClick must
 * change together.
 */
package me.norrivan.shop.ui;

import de.dustplanet.util.SilkUtil;

import java.util.ArrayList;
import java.util.Set;

import me.norrivan.shop.Main;
import me.norrivan.shop.utils.utils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuEvents implements Listener {
    private Main plugin;
    /**
     * Static scratch inventory, shared by all instances and players. Each build replaces it, so it
     * is only valid until the current build returns.
     */
    public static Inventory inv;
    /**
     * Title of the most recently built menu, overwritten on every build.
     */
    public static String inventoryName;
    public static int invSize;

    /**
     * Registers itself as a listener with the server, so constructing this class is enough to
     * start receiving click events.
     */
    public MenuEvents(Main plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        // Empty slots give a null or AIR item, and these checks return before any title or
        // item-name comparison is made.
        if (e.getCurrentItem() == null) return;
        if (e.getCurrentItem().getType() == Material.AIR) return;
        /*
        MAIN CATEGORY
         */
        if (e.getInventory().getName().equals(utils.chat("&7Categories"))) {
            e.setCancelled(true);
            // Slots 9 to 17 map to categories 1 to 9 by subtracting 8, so slot 9 opens category 1
            // at page 1.
            if (e.getSlot() >= 9 && e.getSlot() <= 17) {
                p.closeInventory();
                p.openInventory(openCategory(e.getSlot() - 8, 1, p));
            }
        }
        /*
        CATEGORIES
         */
        if (e.getInventory().getName().contains("(Page ") && e.getInventory().getName().contains("§7")) {
            // Cancelling stops the player from taking or moving the display items in a paged view.
            e.setCancelled(true);
            {
                if (e.getCurrentItem().getType() == Material.BARRIER) {
                    // Buttons are identified by both material and colored display name, so a
                    // BARRIER item listed in the shop does not act as Go Back unless it also has
                    // that exact name.
                    if (utils.chat(plugin.getConfig().getString("highlight-color") + "Go Back").equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                        p.closeInventory();
                        p.openInventory(openCategories(p));
                        return;
                    }
                }
                // The title contains the category's configured name. Matching uses contains, and
                // the loop does not stop at the first hit, so if one enabled name is a substring
                // of another, the higher-numbered match wins.
                int category = 0;
                for (int i = 1; i < 10; i++) {
                    if (plugin.getConfig().getBoolean("categories." + i + ".enabled")) {
                        if (e.getInventory().getName().contains(plugin.getConfig().getString("categories." + i + ".name"))) {
                            category = i;
                        }
                    }
                }
                // No enabled category name was found in the title, so the page cannot be
                // recovered.
                if (category == 0) return;
                // Strips the category name, ")" and " (Page " from the title. For example,
                // "§7Tools§7 (Page 3)" leaves the color codes and "3", which utils.remove is
                // applied to before parsing.
                String pagestring = utils.remove(e.getInventory().getName().replace(plugin.getConfig().getString("categories." + category + ".name"), "").replace(")", "").replace(" (Page ", ""));
                // Integer.parseInt throws NumberFormatException if anything other than digits is
                // left, for example when the category name contains text the replacements miss.
                Integer page = Integer.parseInt(pagestring);
                if (e.getCurrentItem().getType() == Material.FEATHER) {
                    if (utils.chat(plugin.getConfig().getString("highlight-color") + ("Next Page")).equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                        p.closeInventory();
                        p.openInventory(openCategory(category, page + 1, p));
                        return;
                    }
                }
                if (e.getCurrentItem().getType() == Material.ARROW) {
                    if (utils.chat(plugin.getConfig().getString("highlight-color") + ("Previous Page")).equals(e.getCurrentItem().getItemMeta().getDisplayName())) {
                        p.closeInventory();
                        p.openInventory(openCategory(category, page - 1, p));
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds one page of a category: up to 36 items in slots 0 to 35, with a control row as the
     * last row. The category and page are encoded in the title for onClick.
     */
    private Inventory openCategory(int category, int page, Player p) {
        inventoryName = utils.chat("&7" + plugin.getConfig().getString("categories." + category + ".name") + "&7 (Page " + page + ")");

        ConfigurationSection list = plugin.getConfig().getConfigurationSection("categories." + category + ".items");
        Set<String> items = list.getKeys(false);

        int size;
        boolean nextpage = false;
        boolean previouspage = false;

        if (page > 1) {
            previouspage = true;
        }

        // Each page holds 36 items. A page that is filled to its limit gets 54 slots, and it gets
        // a Next button only if more items follow, so 72 items on page 2 gives no Next.
        if ((page * 36) <= items.size()) {
            size = 54;
            if (page * 36 < items.size()) {
                nextpage = true;
            }
        } else if (((page - 1) * 36 + 36) >= items.size() && ((page - 1) * 36 + 27) < items.size()) {
            // Otherwise the size follows the count left for this page, r = items - (page-1)*36. An
            // r from 28 to 35 gives 54 slots, 19 to 27 gives 45, 10 to 18 gives 36, and 1 to 9
            // gives 27. Example: 50 items on page 2 leaves r = 14, so the size is 36.
            size = 54;
        } else if (((page - 1) * 36 + 27) >= items.size() && ((page - 1) * 36 + 18) < items.size()) {
            size = 45;
        } else if (((page - 1) * 36 + 18) >= items.size() && ((page - 1) * 36 + 9) < items.size()) {
            size = 36;
        } else if (((page - 1) * 36 + 9) >= items.size() && ((page - 1) * 36) < items.size()) {
            size = 27;
        } else {
            // Reached when no items remain for this page (r of 0 or less), for example an empty
            // section on page 1.
            size = 54;
        }
        invSize = size;
        // The scratch inventory is untitled, while toReturn carries the title. Contents are copied
        // across at the end.
        inv = Bukkit.createInventory(null, invSize);
        Inventory toReturn = Bukkit.createInventory(null, invSize, inventoryName);

        utils.createRow(inv, 15, (size / 9) - 1, p);
        // Button slots are counted from the end: Go Back at size-7, Previous at size-3 and Next at
        // size-1, all in the last row.
        utils.createItem(inv, Material.BARRIER, 0, 1,size - 7,plugin.getConfig().getString("highlight-color") + "Go Back");
        if (nextpage) {
            utils.createItem(inv, Material.FEATHER, 0, 1,size - 1,plugin.getConfig().getString("highlight-color") + "Next Page");
        }
        if (previouspage) {
            utils.createItem(inv, Material.ARROW, 0, 1,size - 3,plugin.getConfig().getString("highlight-color") + "Previous Page");
        }

        int itemsininventory = 0;
        int looped = 0;
        for (String item: items) {
            looped++;
            // looped is a 1-based position in the config key order. Keys up to (page-1)*36 belong
            // to earlier pages, so page 2 takes keys 37 to 72.
            if (looped <= ((page - 1) * 36)) continue;
            if (looped > (page * 36)) break;
            if (itemsininventory < (36)) {
                itemsininventory++;
            } else {
                continue;
            }
            int datavalue = 0;
            int amount = 1;
            ItemStack finalitem;
            String spawnertype = "PIG";
            String material = "STONE";
            // An item name that is not a known Material falls back to STONE.
            if (Material.getMaterial(plugin.getConfig().getString("categories." + category + ".items." + item + ".item")) != null) {
                material = plugin.getConfig().getString("categories." + category + ".items." + item + ".item");
            }
            if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".data-value")) datavalue = plugin.getConfig().getInt("categories." + category + ".items." + item + ".data-value");
            if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".buy-amount")) amount = plugin.getConfig().getInt("categories." + category + ".items." + item + ".buy-amount");

            // Spawners are built through SilkSpawners so they carry the configured mob type, which
            // defaults to PIG. Their default lore is cleared so only the shop lore below is shown.
            if (material.equals("MOB_SPAWNER")) {
                if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".spawner-type")){
                    spawnertype = plugin.getConfig().getString("categories." + category + ".items." + item + ".spawner-type");
                }
                ItemStack spawneritem = SilkUtil.hookIntoSilkSpanwers().newSpawnerItem(spawnertype, SilkUtil.hookIntoSilkSpanwers().getCustomSpawnerName(spawnertype), amount,true);
                ItemMeta spawnermeta = spawneritem.getItemMeta();
                spawnermeta.setLore(new ArrayList<>());
                spawneritem.setItemMeta(spawnermeta);
                finalitem = spawneritem;
            } else {
                // data-value becomes the stack's damage/data short, and buy-amount becomes the
                // stack size shown.
                finalitem = new ItemStack(Material.getMaterial(material),amount,(short) datavalue);
            }

            boolean canbuy;
            boolean cansell;

            // CUSTOM ITEM META
                ItemMeta meta = finalitem.getItemMeta();
                ArrayList<String> lore = new ArrayList<>();
                lore.add(" ");
                // An item counts as buyable or sellable only when its buy or sell-per-item key is
                // set. A missing key shows a "cannot" line instead of a price.
                if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".buy")) {
                    lore.add(utils.chat(plugin.getConfig().getString("highlight-color") + "Buy per " + amount + ":" + plugin.getConfig().getString("main-color") + " $" + plugin.getConfig().getInt("categories." + category + ".items." + item + ".buy")));
                    canbuy = true;
                } else {
                    lore.add(utils.chat(plugin.getConfig().getString("highlight-color") + "You cannot buy this item."));
                    canbuy = false;
                }
                if (plugin.getConfig().isSet("categories." + category + ".items." + item + ".sell-per-item")) {
                    lore.add(utils.chat(plugin.getConfig().getString("highlight-color") + "Sell per 1:" + plugin.getConfig().getString("main-color") + " $" + plugin.getConfig().getInt("categories." + category + ".items." + item + ".sell-per-item")));
                    cansell = true;
                } else {
                    lore.add(utils.chat(plugin.getConfig().getString("highlight-color") + "You cannot sell this item."));
                    cansell = false;
                }
                lore.add(" ");
                // The shift amount shown is the item's max stack size, for example 64 for most
                // blocks and 16 for some.
                if (canbuy) lore.add(utils.chat(plugin.getConfig().getString("main-color") + "Left click to buy " + amount + " and hold shift to buy " + finalitem.getMaxStackSize() + "."));
                if (cansell) lore.add(utils.chat(plugin.getConfig().getString("main-color") + "Right click to sell 1 and hold shift to sell " + finalitem.getMaxStackSize() + "."));
                meta.setLore(lore);
                finalitem.setItemMeta(meta);
                // itemsininventory is already incremented, so the first item of each page lands in
                // slot 0.
                inv.setItem(itemsininventory - 1, finalitem);
            }
        // Copies the built contents into the titled inventory that onClick will later recognize by
        // name.
        toReturn.setContents(inv.getContents());
        return toReturn;
    }

    /**
     * Builds the 27-slot category menu whose title onClick matches exactly.
     */
    private Inventory openCategories(Player p) {
        invSize = 27;
        inv = Bukkit.createInventory(null, invSize);
        inventoryName = utils.chat("&7Categories");
        Inventory toReturn = Bukkit.createInventory(null, invSize, inventoryName);

        // Categories 1 to 9 are each tried, and categoryItem skips any that are disabled or have
        // no first item.
        categoryItem(1);
        categoryItem(2);
        categoryItem(3);
        categoryItem(4);
        categoryItem(5);
        categoryItem(6);
        categoryItem(7);
        categoryItem(8);
        categoryItem(9);

        utils.createRow(inv, 15,1 , p);
        utils.createRow(inv, 15,3 , p);
        toReturn.setContents(inv.getContents());
        return toReturn;
    }

    private void categoryItem(int category) {
        // A category is shown only if its items section has an entry keyed "1" with an item set,
        // whatever other keys exist.
        if (!plugin.getConfig().isSet("categories." + category + ".items.1.item")) return;
        if (plugin.getConfig().getBoolean("categories." + category + ".enabled")) {
            String item = "STONE" ;
            int datavalue = 0;
            String name = plugin.getConfig().getString("highlight-color") + "Undefined name";
            // A missing icon key keeps STONE, while an icon key that is set but not a known
            // Material shows BARRIER.
            if (plugin.getConfig().isSet("categories." + category + ".item")) {
                if (Material.getMaterial(plugin.getConfig().getString("categories." + category + ".item")) != null) {
                    item = plugin.getConfig().getString("categories." + category + ".item");
                }
                else {
                    item = "BARRIER";
                }
            }
            if (plugin.getConfig().isSet("categories." + category + ".data-value")) datavalue = plugin.getConfig().getInt("categories." + category + ".data-value");
            if (plugin.getConfig().isSet("categories." + category + ".name")) name = plugin.getConfig().getString("highlight-color") + plugin.getConfig().getString("categories." + category + ".name");

            // Icons go to slot 9 + category, so category 1 is placed in slot 10 and category 9 in
            // slot 18.
            utils.createItem(inv, item, datavalue, 1,(9+category), name);
        }
    }
}
