// Stand-in for the Bukkit API: plugin.yml, read by SnakeYAML into these fields.
package org.bukkit.plugin;

import java.util.List;
import java.util.Map;

public class PluginDescriptionFile {

	public String name, main, version, author, website;
	public Map<String, Map<String, List<String>>> commands;

	public String getVersion(){
		return version;
	}

	/**
	 * Only the single author key here; Bukkit also reads an authors list.
	 */
	public List<String> getAuthors(){
		return List.of(author);
	}

	public String getWebsite(){
		return website;
	}

}
