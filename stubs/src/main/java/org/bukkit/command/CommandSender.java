// Stand-in for the Bukkit API: who sends a command; messages go to standard output.
package org.bukkit.command;

import java.util.List;

public class CommandSender {

	private final String name;
	private final List<String> permissions;

	public CommandSender(String name, List<String> permissions){
		this.name = name;
		this.permissions = permissions;
	}

	public String getName(){
		return name;
	}

	/**
	 * Exact match only here; unlike Bukkit, permission defaults and operators are ignored.
	 */
	public boolean hasPermission(String permission){
		return permissions.contains(permission);
	}

	public void sendMessage(String message){
		System.out.println("[" + name + "] " + message);
	}

}
