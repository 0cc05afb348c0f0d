// Stand-in for the Bukkit API: a YAML file held in memory; a path is its keys joined by dots.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.*;

import org.yaml.snakeyaml.Yaml;

@SuppressWarnings("unchecked")
public class FileConfiguration {

	private final File file;
	private Map<String, Object> root = new LinkedHashMap<>();

	public FileConfiguration(File file){
		this.file = file;
		if (file.exists()){
			try (Reader reader = new FileReader(file)){
				root = new Yaml().load(reader);
			} catch (IOException e){
				throw new UncheckedIOException(e);
			}
		}
	}

	public void save(){
		file.getParentFile().mkdirs();
		try (Writer writer = new FileWriter(file)){
			new Yaml().dump(root, writer);
		} catch (IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public boolean contains(String path){
		return get(path) != null;
	}

	private Object get(String path){
		Object value = root;
		for (String key : path.split("\\.")){
			value = value instanceof Map ? ((Map<String, Object>)value).get(key) : null;
		}
		return value;
	}

	public String getString(String path){
		return (String)get(path);
	}

	/**
	 * A missing path throws here, where Bukkit gives 0 from getLong and an empty list from
	 * getStringList.
	 */
	public long getLong(String path){
		return ((Number)get(path)).longValue();
	}

	public List<String> getStringList(String path){
		return (List<String>)get(path);
	}

	public void set(String path, Object value){
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++){
			section = (Map<String, Object>)section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		section.compute(keys[keys.length - 1], (key, old) -> value);
	}

}
