/*
 * Bukkit plugin that fills in missing config defaults on enable, then handles the ytbc command:
 * plugin info, a help menu, a config reload, or a server-wide broadcast announcing that the sender
 * is playing a game, optionally on a map. Broadcast requests go from onCommand through timerCheck,
 * which enforces a per-player cooldown, to bc, which renders the configured layout. The cooldown
 * lives in the in-memory config as a top-level key named after the player, set on broadcast and
 * cleared by a delayed task. The colour-translated prefix field is shared by every message and is
 * only computed in onEnable.
 */
package me.TaldeNo.YouTubeBroadcastPublic;

import java.util.Arrays;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Colour-translated copy of the "prefix" setting; a reload does not refresh it.
	 */
	private String prefix;

	public void onEnable(){
		
		
		// Each check writes its default and saves only when the key is absent, so values the admin
		// edited are kept.
		check("prefix", "&7<&cYouTubeBroadcast&7>");
		check("cooldown", 5);
		check("cooldown-msg", "&cYou have to wait %time% seconds!");
		// Must run after the prefix default is written; on a first start getString would otherwise
		// return null.
		prefix = ChatColor.translateAlternateColorCodes('&', getConfig().getString("prefix"));
		checkGameLayout("broadcast-layout-game");
		checkGameArenaLayout("broadcast-layout-game-arena");
		check("permissions.no-permission", "&cYou are not allowed to execute this command!");
		
		
		Bukkit.getServer().getConsoleSender().sendMessage(prefix + " §3Version: §b" + this.getDescription().getVersion()); 
		Bukkit.getServer().getConsoleSender().sendMessage(prefix + " §3Author: §b" + this.getDescription().getAuthors()); 
		Bukkit.getServer().getConsoleSender().sendMessage(prefix + " §3Website: §b" +this.getDescription().getWebsite()); 
		Bukkit.getServer().getConsoleSender().sendMessage(prefix + " §aPlugin (by PluginDev42) successfully enabled!"); 
	}
	
	
	/**
	 * Adds a default at path when missing and saves at once; existing values, even of another
	 * type, are left alone.
	 */
	private void check(String path, Object value){
		if (!getConfig().contains(path)){
			getConfig().set(path, value);
			saveConfig();
		}
	}
	
	
	private void checkGameLayout(String path){
		if (!getConfig().contains(path)){
	        List<String> listOfStrings = Arrays.asList(
	        		"&b>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", "", "%prefix% &9%player% &eis now playing &9%game%&e!", "", "&b>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
	        		);
	        getConfig().set(path, listOfStrings);
	        saveConfig();
		}
	}
	
	
	private void checkGameArenaLayout(String path){
		if (!getConfig().contains(path)){
	        List<String> listOfStrings = Arrays.asList(
	        		"&b>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>", "", "%prefix% &9%player% &eis now playing &9%game% &eon the map &9%map%&e!", "", "&b>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
	        		);
	        getConfig().set(path, listOfStrings);
	        saveConfig();
		}
	}
	
	
	/**
	 * Always returns true, so Bukkit never prints the command's usage text, even for non-players
	 * or unknown arguments.
	 */
	public boolean onCommand(CommandSender p, Command cmd, String label, String[] args){
		
		if(cmd.getName().equalsIgnoreCase("ytbc")){
			if (p instanceof Player){
				if (p.hasPermission("ytbc.use")){				
					// Dispatch is by argument count: none shows info, one is help, reload or a
					// game name, two are game and map.
					if (args.length == 0){
						
						msg("§ePlugin by §6PluginDev42", p);
						msg("§eCheck out my YouTube-Channel: §6http://youtube.com/c/PluginDev42", p);
						msg("§eCheck out a nice plugin-site: §6http://plugins.example", p);
						msg("", p);
						msg("§aHelp Command: §2/ytbc help", p);
						msg("§bVersion: §3" + this.getDescription().getVersion(), p); 
						msg("§bAuthor: §3" + this.getDescription().getAuthors(), p); 
						msg("§bWebsite: §3" +this.getDescription().getWebsite(), p); 
						
						
					} else if (args.length == 1){
						
						if (args[0].equalsIgnoreCase("help")){
							
							msg("", p);
							msg("§3Usage: §c[] = NEEDED; () = Optional", p);
							msg("§c/ytbc [GAMEMODE] (MAP)", p);
							msg("", p);
							msg("§3Commands:", p);
							msg("§a/ytbc §7- §aDisplays information about the plugin.", p);
							msg("§a/ytbc [GAMEMODE] (MAP) §7- §aSends a YouTube-Broadcast.", p);
							msg("§a/ytbc help §7- §aDisplays this Help-Menu.", p);
							msg("§a/ytbc reload §7- §aReloads the config.", p);
							msg("§2You can also use /youtubebroadcast, /youtubebc or /ytbroadcast instead of /ytbc.", p);
							msg("", p);
							msg("§ePlugin by §6PluginDev42", p);
							
							
						} else if (args[0].equalsIgnoreCase("reload")){
							if (p.hasPermission("ytbc.reload")){
								// Rereads the file from disk, so cooldown markers set only in
								// memory by timerCheck are dropped.
								reloadConfig();
								msg("§aConfig successfully reloaded!", p);
							} else {
								msg(ChatColor.translateAlternateColorCodes('&', getConfig().getString("permissions.no-permission")), p);
							}
						} else {
							timerCheck(p, args[0]);
						}
						
						
					} else if (args.length == 2){
						timerCheck(p, args[0], args[1]);
					} else {
						((Player)p).chat("/ytbc help");
					}
				} else {
					p.sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString("permissions.no-permission")));
				}
			} else {
				p.sendMessage(prefix + " §cYou have to be a player to execute this command!");
			}
		}
		return true;
	}
	
	
	private void msg(String message, CommandSender p){
		p.sendMessage(prefix + " " + message);
	}
	
	
	/**
	 * Colour codes are translated on the template before placeholders are filled, so player, game
	 * and map text is inserted without translating its & codes.
	 */
	private void bc(String game, CommandSender p){
		List<String> messages = getConfig().getStringList("broadcast-layout-game");
		for(String m : messages){
			Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', m)
					.replace("%prefix%", prefix)
					.replace("%player%", p.getName())
					.replace("%game%", game));
		}
	}
	
	
	private void bc(String game, String map, CommandSender p){
		List<String> messages = getConfig().getStringList("broadcast-layout-game-arena");
		for(String m : messages){
			Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', m)
					.replace("%prefix%", prefix)
					.replace("%player%", p.getName())
					.replace("%game%", game)
					.replace("%map%", map));
		}
	}
	
	
	/**
	 * A marker key under the player's name means a cooldown is running; with ytbc.delay.bypass the
	 * broadcast still goes out but the marker is not renewed.
	 */
	private void timerCheck(final CommandSender p, String game){
		// Text form of the cooldown seconds, substituted for %time% in the wait message.
		String time = getConfig().getLong("cooldown") + "";
		
		
		if (getConfig().contains(p.getName())){
			if (p.hasPermission("ytbc.delay.bypass")){
				bc(game, p);
			} else {
				msg(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cooldown-msg").replace("%time%", time)), p);
			}
		} else {
			// The marker is set before scheduling; the task clears it by setting the key to null
			// after cooldown*20 ticks, e.g. 5 seconds gives 100 ticks at 20 ticks per second.
			getConfig().set(p.getName(), "delay");
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
	            public void run() {
	            	getConfig().set(p.getName(), null);
	            }
	        }, getConfig().getLong("cooldown")*20L);
			bc(game, p);
		}
	}
	
	
	/**
	 * Same cooldown flow as the one-argument form, but broadcasts the game-and-arena layout with
	 * %map% filled.
	 */
	private void timerCheck(final CommandSender p, String game, String map){
		String time = getConfig().getLong("cooldown") + "";
		
		
		if (getConfig().contains(p.getName())){
			if (p.hasPermission("ytbc.delay.bypass")){
				bc(game, map, p);
			} else {
				msg(ChatColor.translateAlternateColorCodes('&', getConfig().getString("cooldown-msg").replace("%time%", time)), p);
			}
		} else {
			getConfig().set(p.getName(), "delay");
			getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
	            public void run() {
	            	getConfig().set(p.getName(), null);
	            }
	        }, getConfig().getLong("cooldown")*20L);
			bc(game, map, p);
		}
	}

}
