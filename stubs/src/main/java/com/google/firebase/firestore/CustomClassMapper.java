/*
 * Part of the stand-in for the Firestore client, which no registry here serves (see
 * FirebaseFirestore): maps a document's fields to an object of a class for
 * DocumentSnapshot.toObject, by the real client's rules:
 * - the class needs a no-argument constructor (it may be private);
 * - its properties are named by its public getters (getX/isX: "getUpdated_at" -> "updated_at",
 *   "getContent" -> "content") and public fields, or by @PropertyName on them;
 * - a document field is put through the setter of that exact name (setX, or @PropertyName on it) if
 *   the property is known, else into a field of the class or a superclass, of any visibility, whose
 *   name (or @PropertyName) is that exact field name, if it matches a known property ignoring case;
 *   other document fields are skipped with a warning in the log.
 * Values are converted to the target's type with Gson (numbers to int/long/double, lists, maps);
 * a nested document (Map) into a class goes through these same rules; timestamps fill Date.
 */
package com.google.firebase.firestore;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CustomClassMapper {

    private static final String TAG = "Firestore";

    /** Timestamps travel through Gson as epoch milliseconds. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                    } else {
                        out.value(value.getTime());
                    }
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }
                    return new Date(in.nextLong());
                }
            })
            .create();

    private CustomClassMapper() {
    }

    static <T> T convertToCustomClass(Map<String, Object> data, Class<T> clazz) {
        T instance;
        try {
            Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Could not deserialize object. Class " + clazz.getName()
                    + " does not define a no-argument constructor.");
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException("Could not deserialize object. Could not create " + clazz.getName(), e);
        }

        // Known properties, by lower-cased name.
        Map<String, String> properties = new HashMap<>();
        for (Method method : clazz.getMethods()) {
            if (isGetter(method)) {
                String name = propertyName(method);
                properties.put(name.toLowerCase(Locale.US), name);
            }
        }
        for (Field field : clazz.getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                String name = propertyName(field);
                properties.put(name.toLowerCase(Locale.US), name);
            }
        }

        Map<String, Method> setters = new HashMap<>();
        Map<String, Field> fields = new HashMap<>();
        for (Class<?> current = clazz; current != null && current != Object.class; current = current.getSuperclass()) {
            for (Method method : current.getDeclaredMethods()) {
                if (isSetter(method)) {
                    String name = propertyName(method);
                    if (name.equals(properties.get(name.toLowerCase(Locale.US))) && !setters.containsKey(name)) {
                        method.setAccessible(true);
                        setters.put(name, method);
                    }
                }
            }
            for (Field field : current.getDeclaredFields()) {
                String name = propertyName(field);
                if (!Modifier.isStatic(field.getModifiers()) && properties.containsKey(name.toLowerCase(Locale.US))
                        && !fields.containsKey(name)) {
                    field.setAccessible(true);
                    fields.put(name, field);
                }
            }
        }

        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String name = entry.getKey();
            try {
                Method setter = setters.get(name);
                Field field = fields.get(name);
                if (setter != null) {
                    Type type = setter.getGenericParameterTypes()[0];
                    Object value = convert(entry.getValue(), type);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(instance, value);
                    }
                } else if (field != null) {
                    Object value = convert(entry.getValue(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(instance, value);
                    }
                } else {
                    Log.w(TAG, "No setter/field for " + name + " found on class " + clazz.getName());
                }
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new RuntimeException("Could not deserialize field " + name + " of " + clazz.getName(), e);
            }
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : null;
        if (raw == Object.class
                || (raw != null && raw.isInstance(value) && !(value instanceof Map) && !(value instanceof List))) {
            return value;
        }
        if (value instanceof Map && raw != null && !raw.isPrimitive() && !Map.class.isAssignableFrom(raw)) {
            return convertToCustomClass((Map<String, Object>) value, raw);
        }
        return GSON.fromJson(GSON.toJsonTree(value), type);
    }

    private static boolean isGetter(Method method) {
        String name = method.getName();
        return (name.startsWith("get") || name.startsWith("is"))
                && method.getDeclaringClass() != Object.class
                && Modifier.isPublic(method.getModifiers())
                && !Modifier.isStatic(method.getModifiers())
                && method.getReturnType() != void.class
                && method.getParameterTypes().length == 0;
    }

    private static boolean isSetter(Method method) {
        return method.getName().startsWith("set")
                && method.getDeclaringClass() != Object.class
                && !Modifier.isStatic(method.getModifiers())
                && method.getReturnType() == void.class
                && method.getParameterTypes().length == 1;
    }

    private static String propertyName(Field field) {
        PropertyName annotation = field.getAnnotation(PropertyName.class);
        return annotation != null ? annotation.value() : field.getName();
    }

    private static String propertyName(Method method) {
        PropertyName annotation = method.getAnnotation(PropertyName.class);
        if (annotation != null) {
            return annotation.value();
        }
        String name = method.getName();
        String stripped = name.substring(name.startsWith("is") ? 2 : 3);
        // The leading upper-case letters become lower-case: "getURLPath" -> "urlpath".
        char[] chars = stripped.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }
}
