/*
 * Runs a Bukkit plugin that takes a player's armor off and gives them a helmet that keeps
 * switching between random materials chosen from a configured type. Each top-level config key
 * becomes a type, and its list of material names or numeric ids is loaded into types when the
 * plugin is enabled. The /partyhat enable command saves the player's armor in armorStorage and
 * records their type in activatedPlayers. From then on, the repeating timer task puts a new random
 * helmet on every active player. Disabling restores the saved armor and clears both entries. This
 * happens through the command, on quit, kick or any damage, and for everyone when the plugin shuts
 * down.
 */
package me.zaldevo.kreashenz.partyhat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerKickEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class PHPlugin extends JavaPlugin implements Listener {
    /**
     * Holds the armor array each player had when they enabled their hat, keyed by player name.
     * disable puts it back and then removes the entry.
     */
    private HashMap<String, ItemStack[]> armorStorage = new HashMap<String, ItemStack[]>();
    /**
     * Maps a player name to their chosen type key. Having an entry is what marks a player as
     * active for the click and damage handlers and for the timer.
     */
    private HashMap<String, String> activatedPlayers = new HashMap<String, String>();
    /**
     * Compares keys case-insensitively, so a lookup for "party" finds a config key "Party".
     * Iteration follows that same alphabetical order, which sets the order of the types listing.
     */
    private TreeMap<String, List<Material>> types = new TreeMap<String, List<Material>>(String.CASE_INSENSITIVE_ORDER);
    /**
     * The & colour codes in this prefix are translated in sendMessage, as they are in every
     * message.
     */
    private String prefix = "&c[&4PartyHat2&c] &6";

    public void onEnable() {
        saveDefaultConfig();

        // The task's first run is delayed by two ticks, so the types map below is already filled
        // by the time it reads it.
        timer();

        for (String type : getConfig().getKeys(false)) {
            List<Material> mats = new ArrayList<Material>();
            List<String> matsRaw = getConfig().getStringList(type);
            for (String mat : matsRaw) {
                // Tries the entry as a material name first. If that returns null, it falls back to
                // parsing the entry as a numeric id. Entries that are neither are dropped without
                // a message.
                if (Material.getMaterial(mat) != null) {
                    mats.add(Material.getMaterial(mat));
                } else {
                    try {
                        Material byId = Material.getMaterial(Integer.parseInt(mat));
                        if (byId != null) {
                            mats.add(byId);
                        }
                    } catch (NumberFormatException e) {
                        // neither a material name nor an id, skip it
                    }
                }
            }
            // A key with no valid entries is still stored, with an empty list. The timer skips
            // empty lists.
            types.put(type, mats);
        }

        getServer().getPluginManager().registerEvents(this, this);
    }

    public void onDisable() {
        // Iterates over a copy of the keys because disable removes entries from activatedPlayers.
        // Changing the live key set during the loop would throw ConcurrentModificationException.
        for (String name : new ArrayList<String>(activatedPlayers.keySet())) {
            disable(Bukkit.getPlayer(name));
        }
    }

    @EventHandler
    public void PlayerQuitEvent(PlayerQuitEvent event) {
        // Puts the saved armor back before the player leaves. For a player who isn't active,
        // disable only resyncs the inventory.
        disable(event.getPlayer());
    }

    @EventHandler
    public void PlayerKickEvent(PlayerKickEvent event) {
        disable(event.getPlayer());
    }

    @EventHandler
    public void InventoryClickEvent(InventoryClickEvent event) {
        Player p = (Player) event.getWhoClicked();

        // Only armor slots are locked, and only for active players, so the helmet set by the timer
        // can't be taken off.
        if (event.getSlotType() == InventoryType.SlotType.ARMOR) {
            if (activatedPlayers.containsKey(p.getName())) {
                event.setCancelled(true);
            }
        }
        p.updateInventory();
    }

    @EventHandler
    public void DamageEvent(EntityDamageEvent event) {
        if (!(event.getEntity() instanceof Player)) {
            return;
        }

        Player p = (Player) event.getEntity();

        // Any damage to an active player ends the hat and restores their armor.
        if (activatedPlayers.containsKey(p.getName())) {
            sendMessage(p, "&cPartyHat was disabled because you took damage", true);
            disable(p);
        }
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player) sender;

            if (args.length == 0) {
                sendMessage(p, "&4PartyHat2 &6v&e" + this.getDescription().getVersion(), true);
                sendMessage(p, "&6Created by &o&lhatmaker &r&6and &o&lpartybuilder", true);
                sendMessage(p, "&7For command help type /partyhat help", true);
                return true;
            }

            if (args.length == 1) {
                if (args[0].equalsIgnoreCase("help")) {
                    sendMessage(p, "&4PartyHat2 &6v&e" + this.getDescription().getVersion() + " &aCommand Help", true);
                    helpMenu(p, "/partyhat help", "Show the PartyHat2 commands");
                    helpMenu(p, "/partyhat enable <type>", "Enable your partyhat!");
                    helpMenu(p, "/partyhat disable", "Disable your partyhat!");
                    helpMenu(p, "/partyhat types", "List all available types");
                    return true;
                } else if (args[0].equalsIgnoreCase("disable")) {
                    if (p.hasPermission("partyhat.command.disable")) {
                        // Checks armorStorage rather than activatedPlayers. enable and disable
                        // always add and remove both entries together.
                        if (this.armorStorage.containsKey(p.getName())) {
                            sendMessage(p, "&cPartyHat disabled", true);
                            disable(p);
                        } else {
                            sendMessage(p, "&cYou do not have a PartyHat!", true);
                        }
                    } else {
                        noPerm(p);
                    }
                    return true;
                } else if (args[0].equalsIgnoreCase("types")) {
                    if (p.hasPermission("partyhat.command.types")) {

                        StringBuilder allTypes = new StringBuilder();
                        int count = 1;

                        for (String typeRaw : types.keySet()) {
                            // Each pass uppercases the character at i and then moves i just past
                            // the next space. indexOf returns -1 when there are no more spaces, so
                            // i becomes 0 and the loop ends. For example, "birthday party"
                            // uppercases index 0, then index 9, and gives "Birthday Party".
                            int i = 0;

                            // capitalize the first letter of each word
                            StringBuilder type = new StringBuilder(typeRaw);
                            do {
                                type.replace(i, i + 1, type.substring(i, i + 1).toUpperCase());
                                i = type.indexOf(" ", i) + 1;
                            } while (i > 0 && i < type.length());

                            // Green means the player holds the permission named after the
                            // lowercased key; red means they don't.
                            if (p.hasPermission("partyhat.type." + typeRaw.toLowerCase())) {
                                // The last entry ends with a full stop, and every earlier entry
                                // ends with a comma.
                                if (count == types.size()) {
                                    allTypes.append("&a" + type.toString() + "&7.");
                                } else {
                                    allTypes.append("&a" + type.toString() + "&7, ");
                                }
                            } else {
                                if (count == types.size()) {
                                    allTypes.append("&c" + type.toString() + "&7.");
                                } else {
                                    allTypes.append("&c" + type.toString() + "&7, ");
                                }
                            }
                            count++;
                        }
                        // If count is still 1, the loop never ran, which means no types were
                        // loaded.
                        if (count == 1) {
                            sendMessage(p, "&6There are no types!", true);
                            return true;
                        }
                        sendMessage(p, "&6PartyHat types &7(You can only use &aGreen &7types)", true);
                        // count ends one past the number of types listed, so count - 1 is the
                        // total.
                        sendMessage(p, "&f" + (count - 1) + " Total: " + allTypes.toString(), true);
                    } else {
                        noPerm(p);
                    }
                    return true;
                }
            }
            if (args.length == 2) {
                if (args[0].equalsIgnoreCase("enable")) {
                    if (p.hasPermission("partyhat.command.enable")) {
                        String typeRaw = args[1];
                        if (activatedPlayers.containsKey(p.getName())) {
                            sendMessage(p, "&cYou already have a partyhat!", true);
                            return true;
                        }
                        // Command arguments are split on spaces, so the loop only ever uppercases
                        // the first letter, turning "PARTY" into "Party". types is
                        // case-insensitive, so the lookup would match without this step. The
                        // capitalised form is what gets stored in activatedPlayers.
                        StringBuilder type = new StringBuilder(typeRaw.toLowerCase());
                        int i = 0;
                        do {
                            type.replace(i, i + 1, type.substring(i, i + 1).toUpperCase());
                            i = type.indexOf(" ", i) + 1;
                        } while (i > 0 && i < type.length());
                        if (types.containsKey(type.toString())) {
                            // The permission node uses the lowercased input, which matches the
                            // node the types listing checks.
                            if (p.hasPermission("partyhat.type." + typeRaw.toLowerCase())) {
                                sendMessage(p, "&aActivated!", true);
                                enable(p, type.toString());
                            } else {
                                sendMessage(p, "&cYou do not have permission for this type!", true);
                            }
                        } else {
                            sendMessage(p, "&cThat type does not exist!", true);
                        }
                    } else {
                        noPerm(p);
                    }
                    return true;
                }
            }
            // Any argument pattern not handled above ends up here. It then returns false, which
            // makes Bukkit also show the command's usage text.
            sendMessage(p, "&7Invalid command! Type /PartyHat help", true);
        } else {
            sendMessage(sender, "&cThis is a player only command! Sorry :(");
        }
        return false;
    }

    /**
     * Its only caller has already returned early for active players. The removals below reset any
     * leftover entries before the new ones are written.
     */
    private void enable(Player p, String type) {
        activatedPlayers.remove(p.getName());
        armorStorage.remove(p.getName());

        // Saves the current armor array. disable later passes this same array back to
        // setArmorContents.
        armorStorage.put(p.getName(), p.getInventory().getArmorContents());
        activatedPlayers.put(p.getName(), type);
        p.getInventory().setArmorContents(null);
        p.updateInventory();
    }

    private void disable(Player p) {
        // Only active players get their armor back. The restore replaces the random helmet the
        // timer last set, and then both map entries are cleared.
        if (activatedPlayers.containsKey(p.getName())) {
            ItemStack[] contents = armorStorage.get(p.getName());
            armorStorage.remove(p.getName());

            p.getInventory().setArmorContents(contents);
            activatedPlayers.remove(p.getName());
        }
        p.updateInventory();
    }

    private void sendMessage(Player p, String message, Boolean usePrefix) {
        if (usePrefix) {
            message = prefix + message;
        }
        p.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    /**
     * Used for non-player senders such as the console, and sends the message without the prefix.
     */
    private void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    private void helpMenu(Player p, String cmd, String desc) {
        sendMessage(p, "&7" + cmd, true);
        sendMessage(p, " &f&o" + desc, true);
    }

    private void noPerm(Player p) {
        sendMessage(p, "&cYou do not have permission to use this command!", true);
    }

    /**
     * Runs on the server's main thread with a two-tick delay and a two-tick period. On every run,
     * each active player gets a new random helmet from their type's list.
     */
    private void timer() {
        // every 2 ticks, put a random helmet of the chosen type on each active player
        getServer().getScheduler().runTaskTimer(this, new Runnable() {
            public void run() {
                for (String name : activatedPlayers.keySet()) {
                    String type = activatedPlayers.get(name);
                    List<Material> mats = types.get(type);
                    // Skipping empty lists is required, because rand.nextInt(0) would throw an
                    // IllegalArgumentException.
                    if (mats.isEmpty()) {
                        continue;
                    }
                    Random rand = new Random();

                    // nextInt(size) returns an index from 0 to size - 1. With three materials,
                    // each one is picked with a one-in-three chance on every run.
                    Material randomMat = mats.get(rand.nextInt(mats.size()));
                    Bukkit.getPlayer(name).getInventory().setHelmet(new ItemStack(randomMat, 1));
                    Bukkit.getPlayer(name).updateInventory();
                }
            }
        }, 2, 2);
    }
}
