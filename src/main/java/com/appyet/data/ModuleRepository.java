package com.appyet.data;

import com.appyet.metadata.MetadataModule;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The modules, made in memory from the metadata's modules.
 */
public class ModuleRepository {
	private final Map<Long, Module> modules = new HashMap<>();

	public ModuleRepository(List<MetadataModule> metadataModules) {
		for (MetadataModule metadataModule : metadataModules) {
			modules.put(metadataModule.Id, new Module(metadataModule));
		}
	}

	/**
	 * Null for an unknown id.
	 */
	public Module getById(long id) {
		return modules.get(id);
	}
}
