package com.drabevo.vsuite.android.core.util;

import android.util.Base64;

import com.drabevo.vsuite.android.core.api.dto.JwtBodyDto;
import com.drabevo.vsuite.android.core.model.dao.TokenDao;
import com.drabevo.vsuite.android.core.model.entity.Token;
import com.drabevo.vsuite.flow.util.Util;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * JSON helpers for the Android layer. They share the flow library's Jackson mapper, so flows,
 * stored entities and API bodies are all read and written the same way.
 */
public class JsonUtil {

    /**
     * The mapper Retrofit's Jackson converter uses; unknown properties are skipped.
     */
    public static ObjectMapper getJacksonObjectMapper() {
        return Util.getJacksonObjectMapper();
    }

    public static String toJson(Object object) {
        return Util.toJson(object);
    }

    /**
     * A JSON "null" throws a NullPointerException rather than returning null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return checkNotNull(Util.fromJson(json, clazz));
    }

    /**
     * Null gives null; text that is not a JSON object is logged and also gives null.
     */
    public static LinkedHashMap<String, Object> toMap(String json) {
        if (json == null) {
            return null;
        }

        try {
            // The anonymous TypeReference keeps the generic type, so Jackson builds a
            // LinkedHashMap and the keys stay in document order.
            return getJacksonObjectMapper().readValue(json, new TypeReference<LinkedHashMap<String, Object>>() {
            });
        } catch (IOException e) {
            // Jackson's parse and mapping errors are IOExceptions, so bad JSON is caught here
            // instead of reaching the caller.
            LogUtil.w("Unable to read JSON as a map", e);
            return null;
        }
    }

    public static <T> T fromMap(Map map, Class<T> clazz) {
        // As in fromJson, a null result throws a NullPointerException instead of being returned.
        return checkNotNull(Util.fromMap(map, clazz));
    }

    /**
     * A deep copy made by writing the object as JSON and reading it back.
     */
    public static <T> T clone(T object, Class<T> clazz) {
        // Only what the shared mapper writes and reads back survives the copy, and the result is
        // always a new instance.
        return fromJson(toJson(object), clazz);
    }

    /**
     * Reads the claims of a JWT. Only the payload is decoded; the signature is not checked.
     */
    public static JwtBodyDto parseToken(String jwt) {
        // A token has the form header.payload.signature, so the claims are parts[1]. A string with
        // no dot throws ArrayIndexOutOfBoundsException.
        String[] parts = jwt.split("\\.");
        // JWT segments use the URL-safe alphabet with no padding and no line breaks, so these
        // flags are needed.
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        return fromJson(new String(payload, StandardCharsets.UTF_8), JwtBodyDto.class);
    }

    /**
     * The claims of the stored token, or null when no token is stored.
     */
    public static JwtBodyDto getJwt() {
        Token token = IocUtil.inject(TokenDao.class).getSingle();
        if (token == null || token.getToken() == null) {
            return null;
        }
        return parseToken(token.getToken());
    }
}
