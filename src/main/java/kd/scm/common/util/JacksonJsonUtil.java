/*
 * Converts between objects and JSON text with one shared Jackson mapper in its default
 * configuration.
 */
package kd.scm.common.util;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Jackson JSON 工具类
 */
public class JacksonJsonUtil {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    /**
     * 对象转 JSON 字符串
     */
    public static String toJSON(Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            // A serialization failure is rethrown unchecked with the original as its cause, while
            // fromJSON leaves IOException to the caller.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * JSON 字符串转对象
     */
    public static <T> T fromJSON(String json, Class<T> valueType) throws IOException {
        return MAPPER.readValue(json, valueType);
    }
}
