// Stand-in for the Bukkit API: a plug-in, with its plugin.yml and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {

	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	public final void init(PluginDescriptionFile description, File dataFolder){
		this.description = description;
		this.dataFolder = dataFolder;
		reloadConfig();
	}

	public abstract void onEnable();

	public abstract boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);

	public PluginDescriptionFile getDescription(){
		return description;
	}

	public Server getServer(){
		return Bukkit.getServer();
	}

	public FileConfiguration getConfig(){
		return config;
	}

	public void saveConfig(){
		config.save();
	}

	/**
	 * Reads only the data folder's config.yml; Bukkit's reloadConfig also takes defaults from the
	 * config.yml in the jar.
	 */
	public void reloadConfig(){
		config = new FileConfiguration(new File(dataFolder, "config.yml"));
	}

}
