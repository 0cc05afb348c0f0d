// Stand-in for a Minecraft server: runs one plug-in and the lines typed, "PLAYER: /COMMAND" or a console command.
package org.bukkit;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final ScheduledThreadPoolExecutor thread = new ScheduledThreadPoolExecutor(1, new ThreadPoolExecutor.DiscardPolicy());
	private final CommandSender console = new CommandSender("CONSOLE", List.of());
	private final Map<String, Player> players = new LinkedHashMap<>();
	private JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = Bukkit.server = new Server();
		File jar = new File(args[0]);
		URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Server.class.getClassLoader());
		PluginDescriptionFile description = new Yaml().loadAs(loader.findResource("plugin.yml").openStream(), PluginDescriptionFile.class);
		for (int i = 1; i < args.length; i++){
			String[] player = args[i].split("=", -1);
			server.players.put(player[0], new Player(player[0], List.of(player[1].split(","))));
		}
		server.plugin = (JavaPlugin)loader.loadClass(description.main).getConstructor().newInstance();
		server.plugin.init(description, new File(jar.getParentFile(), description.name));
		server.plugin.onEnable();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;){
			String[] chat = line.split(": ", 2);
			server.scheduleSyncDelayedTask(server.plugin, () -> {
				if (chat.length == 2){
					server.players.get(chat[0]).chat(chat[1]);
				} else {
					server.dispatchCommand(server.console, chat[0]);
				}
			}, 0);
		}
		server.thread.setExecuteExistingDelayedTasksAfterShutdownPolicy(false);
		server.thread.shutdown();
		server.thread.awaitTermination(1, TimeUnit.DAYS);
	}

	public CommandSender getConsoleSender(){
		return console;
	}

	public void broadcastMessage(String message){
		players.values().forEach(player -> player.sendMessage(message));
		console.sendMessage(message);
	}

	/**
	 * Returns nothing, where Bukkit returns false when no command matches.
	 */
	public void dispatchCommand(CommandSender sender, String commandLine){
		String[] words = commandLine.split(" ");
		plugin.getDescription().commands.forEach((name, command) -> {
			if (name.equalsIgnoreCase(words[0]) || command.get("aliases").contains(words[0].toLowerCase())){
				plugin.onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
			}
		});
	}

	/**
	 * Returns the server itself, which carries scheduleSyncDelayedTask, where Bukkit returns a
	 * separate BukkitScheduler.
	 */
	public Server getScheduler(){
		return this;
	}

	/**
	 * Returns no task id, where Bukkit returns one.
	 */
	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long ticks){
		thread.schedule(() -> {
			try {
				task.run();
			} catch (Throwable e){
				e.printStackTrace();
			}
		}, ticks * 50, TimeUnit.MILLISECONDS);
	}

}
