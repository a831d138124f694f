package com.braravex.footballbaby.http;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * The one Jackson mapper of the app. Unknown fields are skipped, so beans hold only what they read.
 */
public class JacksonJsonMapper {
	private static ObjectMapper mapper;

	public static synchronized ObjectMapper getInstance() {
		if (mapper == null) {
			mapper = new ObjectMapper();
			mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			mapper.configure(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
		}
		return mapper;
	}
}
