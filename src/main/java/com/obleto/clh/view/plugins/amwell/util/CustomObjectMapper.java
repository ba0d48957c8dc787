/*
 * Converts between JSON text and Java objects through one static Jackson ObjectMapper shared by
 * all callers. Jackson's checked exceptions are wrapped in RuntimeException, so call sites need no
 * try block.
 */
package com.obleto.clh.view.plugins.amwell.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

public class CustomObjectMapper<T> {

    private static final ObjectMapper objectMapper = new ObjectMapper();

    public static <T> T deserialize(String json, Class<T> entityType) {
        try {
            // A new, empty SimpleModule is registered on the shared mapper on every call before
            // reading.
            SimpleModule module = new SimpleModule();
            objectMapper.registerModule(module);

            return objectMapper.readValue(json, entityType);
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a type mismatch, surfaces as an unchecked
            // RuntimeException with the original as its cause.
            throw new RuntimeException(e);
        }
    }

    public static <T> String serialize(T value) {
        try {
            return objectMapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }
}
