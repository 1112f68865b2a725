// Stand-in for Firebase Realtime Database's DataSnapshot: the value read from the in-memory tree,
// turned into the asked class (a node into a bean through its public fields, as the app's beans have them).
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** Null when nothing is stored at the path. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) convert(value, valueType);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) return number.intValue();
            if (type == long.class || type == Long.class) return number.longValue();
            if (type == double.class || type == Double.class) return number.doubleValue();
            if (type == float.class || type == Float.class) return number.floatValue();
        }
        if (value instanceof Map && !type.isInstance(value)) {
            try {
                Object bean = type.getDeclaredConstructor().newInstance();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    Field field;
                    try {
                        // Only public fields are set here; Firebase also fills a bean through its
                        // setters.
                        field = type.getField(String.valueOf(entry.getKey()));
                    } catch (NoSuchFieldException unknownProperty) {
                        continue;
                    }
                    field.set(bean, convert(entry.getValue(), field.getType()));
                }
                return bean;
            } catch (ReflectiveOperationException e) {
                // Firebase throws DatabaseException on a failed conversion instead.
                throw new IllegalArgumentException("Can't convert to " + type.getName(), e);
            }
        }
        return value;
    }
}
