package com.zterc.uos.service.parameter;

import com.zterc.uos.client.ParameterManager;
import com.zterc.uos.model.ParameterDTO;

/**
 * Stand-in for the framework class com.zterc.uos.service.parameter.ParameterRepository: the
 * parameters setting as one shared repository (read as ParameterManager reads it).
 */
public class ParameterRepository {

	private static final ParameterRepository INSTANCE = new ParameterRepository();

	public static ParameterRepository getInstance() {
		return INSTANCE;
	}

	/**
	 * The parameter of the given name, or null when it is not set.
	 */
	public ParameterDTO getParameter(String name) {
		String value = ParameterManager.getSetting(name);
		return value == null ? null : new ParameterDTO(name, value);
	}
}
