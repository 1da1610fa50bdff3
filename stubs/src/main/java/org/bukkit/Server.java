// Minecraft server stand-in: loads plug-ins, then plays the lines it reads (see the README).
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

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

public class Server implements CommandSender {
    Map<String, Player> players = new HashMap<String, Player>();
    private Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
    /**
     * Handlers are kept in a HashMap, so their call order is unspecified; Bukkit orders them by
     * priority.
     */
    private Map<Method, Listener> handlers = new HashMap<Method, Listener>();
    private Map<Runnable, long[]> tasks = new HashMap<Runnable, long[]>();
    private long tick;

    public Server() {
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        for (String arg : args) {
            server.load(new File(arg), new File("plugins"));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = line.trim().equals("stop") ? null : in.readLine()) {
            try {
                server.play(line);
            } catch (Exception e) {
                System.out.println("Can't play '" + line + "': " + e);
            }
        }
    }

    public void load(File file, File pluginsFolder) throws Exception {
        JavaPlugin plugin = JavaPlugin.load(this, file, pluginsFolder);
        for (Object command : ((Map<?, ?>) plugin.getDescription().get("commands")).keySet()) {
            commands.put((String) command, plugin);
        }
        plugin.onEnable();
    }

    public void sendMessage(String message) {
        System.out.println(message);
    }

    public Server getPluginManager() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.put(method, listener);
            }
        }
    }

    public void callEvent(Object event) throws Exception {
        for (Method method : handlers.keySet()) {
            if (method.getParameterTypes()[0].isInstance(event)) {
                // A handler's exception propagates from here; Bukkit logs it and goes on.
                method.invoke(handlers.get(method), event);
            }
        }
    }

    public Server getScheduler() {
        return this;
    }

    /**
     * Returns no task, so a timer here can't be cancelled; Bukkit returns a BukkitTask.
     */
    public void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        tasks.put(task, new long[] {tick + delay, period});
    }

    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.replaceFirst("^/", "").split(" +");
        JavaPlugin plugin = commands.get(words[0].toLowerCase());
        if (plugin == null) {
            sender.sendMessage("Unknown command.");
        } else {
            // A false result from onCommand is ignored here; Bukkit then sends the command's usage
            // text.
            plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public void play(String line) throws Exception {
        String[] words = line.trim().split(" +");
        Player player = players.get(words[words.length > 1 ? 1 : 0]);
        if (words[0].equals("tick")) {
            for (int n = Integer.parseInt(words[1]); n > 0; n--) {
                tick++;
                for (Runnable task : tasks.keySet()) {
                    long[] dueAndPeriod = tasks.get(task);
                    if (dueAndPeriod[0] <= tick) {
                        dueAndPeriod[0] += dueAndPeriod[1];
                        task.run();
                    }
                }
            }
        } else if (words[0].equals("join")) {
            player = new Player(words[1]);
            ItemStack[] armor = new ItemStack[4];
            for (int i = 2; i < words.length; i++) {
                armor[i - 2] = new ItemStack(Material.valueOf(words[i]), 1);
            }
            player.getInventory().setArmorContents(armor);
            players.put(words[1], player);
        } else if (line.trim().equals("stop")) {
            // onDisable runs once per declared command of a plugin, and never for a plugin
            // declaring none; Bukkit disables each plugin once.
            for (JavaPlugin plugin : commands.values()) {
                plugin.onDisable();
            }
        } else if (!Arrays.asList("perm", "say", "click", "damage", "quit", "kick").contains(words[0])) {
            dispatchCommand(this, line.trim());
        } else if (words[0].equals("perm")) {
            for (int i = 2; i < words.length; i++) {
                player.addPermission(words[i]);
            }
        } else if (words[0].equals("say")) {
            dispatchCommand(player, line.trim().split(" +", 3)[2]);
        } else if (words[0].equals("click")) {
            InventoryClickEvent event = new InventoryClickEvent(player, InventoryType.SlotType.valueOf(words[2]));
            callEvent(event);
            System.out.println("Click cancelled: " + event.isCancelled());
        } else if (words[0].equals("damage")) {
            callEvent(new EntityDamageEvent(player));
        } else {
            if (words[0].equals("kick")) {
                callEvent(new PlayerKickEvent(player));
            }
            // The player leaves the map before the quit event, so Bukkit.getPlayer gives null
            // inside quit handlers; in Bukkit the player is still online then.
            callEvent(new PlayerQuitEvent(players.remove(words[1])));
        }
    }
}
