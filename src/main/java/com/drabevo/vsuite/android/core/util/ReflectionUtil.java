/*
 * Reads and writes object state by name, on plain objects through reflection and on maps by key.
 * Dotted paths such as "a.b.c" are walked one segment at a time. getFieldValue and setFieldValue
 * recurse through the path and up the superclass chain, and setFieldValue calls getFieldValue to
 * find each intermediate value. Other helpers flatten an object into a dotted-key map via JSON,
 * gather fields across the class hierarchy and compare values by their text.
 */
package com.drabevo.vsuite.android.core.util;

import android.text.TextUtils;
import android.util.Log;

import com.github.wnameless.json.flattener.JsonFlattener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReflectionUtil {
    /**
     * Serializes the object to JSON and flattens it so nested values get dotted keys; e.g.
     * {"a":{"b":1,"c":""}} becomes a.b → 1, with a.c dropped. Returns null when serialization
     * yields null or empty text.
     */
    public static Map<String, Object> getAllFieldValues(Object object) {
        String json = JsonUtil.toJson(object);
        if (TextUtils.isEmpty(json)) return null;

        return removeIfEmpty(JsonFlattener.flattenAsMap(json));
    }

    private static Map<String, Object> removeIfEmpty(Map<String, Object> fields) {
        // Removing through the values view deletes every entry whose value equals "", changing the
        // passed map in place.
        fields.values().removeAll(Collections.singleton(""));
        return fields;
    }

    /**
     * Compares by text and ignores case, so Integer 5 equals "5" and "ABC" equals "abc". Two nulls
     * are equal, but a single null is not.
     */
    public static boolean equals(Object a, Object b) {
        if (a == null && b == null) return true;
        if (a == null) return false;
        if (b == null) return false;

        return b.toString().equalsIgnoreCase(a.toString());
    }

    /**
     * Lists the class's own declared fields first, then those of each superclass in turn,
     * including private and static ones. A field shadowed by a subclass field of the same name
     * appears once per declaring class.
     */
    public static List<Field> getAllFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) fields.add(field);

        if (clazz.getSuperclass() != null) {
            Class superClass = clazz.getSuperclass();
            List<Field> superFields = getAllFields(superClass);
            for (Field superField : superFields) fields.add(superField);
        }

        return fields;
    }

    public static Object getFieldValue(Object object, String key) {
        return getFieldValue(object, key, null);
    }

    @SuppressWarnings("unchecked")
    public static Object getFieldValue(Object object, String key, Class clazz) {
        if (key == null) return null;
        if (object == null) return null;
        if (clazz == null) clazz = object.getClass();

        if (key.contains(".")) {
            String[] split = key.split("\\.");
            // A key such as "a." splits into one segment and yields null.
            if (split.length < 2) return null;

            String first = split[0];
            if (TextUtils.isEmpty(first)) return null;

            // The first segment is always resolved against the object's runtime class, whatever
            // clazz was passed.
            Object firstField = getFieldValue(object, first);
            if (firstField == null) return null;
            if (firstField instanceof String) {
                String string = (String) firstField;
                // A string that looks like a JSON object is parsed so the next segment can be read
                // as a key. If parsing gives null, the string is kept and resolution goes on
                // against it as an object.
                if (string.startsWith("{")) {
                    LinkedHashMap<String, Object> map = JsonUtil.toMap(string);
                    if (map != null) firstField = map;
                }
            }

            if (firstField instanceof Map) {
                String second = split[1];
                Object secondField = ((Map) firstField).get(second);
                if (split.length > 2) {
                    // For "a.b.c" this strips the prefix "a.b." and resolves "c" on the value found
                    // under "b".
                    String keyReplacement = String.format("%s.%s.", first, second);
                    secondField = getFieldValue(secondField, key.substring(keyReplacement.length()));
                }

                return secondField;
            }

            // For a plain object the first segment and its dot are cut off; e.g. "a.b.c" becomes
            // "b.c", resolved on the value of a.
            return getFieldValue(firstField, key.substring(first.length() + 1));
        }

        if (Map.class.isAssignableFrom(clazz)) {
            Map<String, Object> map = (Map<String, Object>) object;
            // containsKey separates a missing key, which is logged, from a key mapped to null,
            // which returns null silently.
            if (map.containsKey(key)) return map.get(key);
            else LogUtil.w(String.format("Could not find key: %s on %s", key, clazz.getSimpleName()));

            return null;
        }

        Field[] fields = clazz.getDeclaredFields();
        for (Field field : fields) {
            if (key.equals(field.getName())) {
                field.setAccessible(true);
                try {
                    return field.get(object);
                } catch (IllegalAccessException e) {
                    LogUtil.w(e);
                }

                return null;
            }
        }

        Class superClass = clazz.getSuperclass();
        // The same object is kept while the class moves up, so private fields declared in a
        // superclass are still reachable.
        if (superClass != null) return getFieldValue(object, key, superClass);

        LogUtil.w(String.format("Could not find field: %s on %s", key, clazz.getSimpleName()));
        return null;
    }

    /**
     * isAnnotationPresent only sees annotations that are retained at runtime.
     */
    public static List<Field> getFieldsWithAnnotation(Class<?> object, Class<? extends Annotation> annotation) {
        List<Field> result = new ArrayList<>();
        for (Field field : getAllFields(object)) {
            if (field.isAnnotationPresent(annotation)) result.add(field);
        }

        return result;
    }

    public static void setFieldValue(Object object, String key, Object value, Class clazz) {
        if (key == null) return;
        if (object == null) return;
        if (clazz == null) {
            clazz = object.getClass();
        }

        if (key.contains(".")) {
            String[] split = key.split("\\.");
            if (split.length == 0) return;

            String first = split[0];
            if (TextUtils.isEmpty(first)) return;

            Object firstField = getFieldValue(object, first);
            // In a map, a missing first segment is created as an empty LinkedHashMap so deeper
            // keys have somewhere to go. On other objects the write is dropped.
            if (firstField == null) {
                if (object instanceof Map) {
                    firstField = new LinkedHashMap<>();
                    ((Map) object).put(first, firstField);
                } else {
                    return;
                }
            }

            if (firstField instanceof Map) {
                String second = split[1];
                Map firstFieldAsMap = (Map) firstField;
                Object secondField = firstFieldAsMap.get(second);
                if (split.length > 2) {
                    String keyReplacement = String.format("%s.%s.", first, second);
                    setFieldValue(secondField, key.replace(keyReplacement, ""), value, null);
                } else {
                    // Removing before putting moves the key to the end of an insertion-ordered map
                    // such as LinkedHashMap, instead of leaving it in its old slot.
                    firstFieldAsMap.remove(second);
                    firstFieldAsMap.put(second, value);
                }
            }

            // Removes "first." from the key and sets what is left on the value under the first
            // segment; this also runs after the map branch above.
            setFieldValue(firstField, key.replace(first + ".", ""), value, null);
            return;
        }

        if (Map.class.isAssignableFrom(clazz)) {
            Map map = (Map) object;
            map.remove(key);
            map.put(key, value);
        } else {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (key.equals(field.getName())) {
                    field.setAccessible(true);
                    try {
                        // A failing set ends the search. IllegalArgumentException, thrown when the
                        // value doesn't fit the field's type, is logged, while
                        // IllegalAccessException is dropped silently.
                        field.set(object, value);
                        // on success the search goes on through the superclasses
                        continue;
                    } catch (IllegalAccessException e) {
                    } catch (IllegalArgumentException e) {
                        Log.e("ReflectionUtil", "Exception while setting using reflection", e);
                    }

                    return;
                }
            }

            Class superClass = clazz.getSuperclass();
            // The climb keeps the same object, so a field declared in a superclass is set on this
            // instance.
            if (superClass != null) setFieldValue(object, key, value, superClass);
        }
    }

    public static void setFieldValue(Object object, String key, Object value) {
        setFieldValue(object, key, value, null);
    }
}
