// Stand-in for the Bukkit API: an online player.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	public Player(String name, List<String> permissions){
		super(name, permissions);
	}

	/**
	 * A message without a leading slash is dropped here, where Bukkit sends it as chat.
	 */
	public void chat(String message){
		if (message.startsWith("/")){
			Bukkit.getServer().dispatchCommand(this, message.substring(1));
		}
	}

}
