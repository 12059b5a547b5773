// Stands in for Cloud Firestore's model mapping (com.google.firebase.firestore, not served here): a
// model's getters and public fields become a document's fields, and back through its no-arg
// constructor and setters or public fields.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

class CustomClassMapper {

    static Map<String, Object> toMap(Object model) {
        Map<String, Object> fields = new HashMap<>();
        if (model instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) model).entrySet()) {
                fields.put(String.valueOf(entry.getKey()), entry.getValue());
            }
            return fields;
        }
        try {
            for (Method method : model.getClass().getMethods()) {
                String name = method.getName();
                if (Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 0
                        || method.getDeclaringClass() == Object.class) {
                    continue;
                }
                if (name.startsWith("get") && name.length() > 3) {
                    // Values go in unchanged here, while Firestore turns nested models into maps
                    // and stores ints as longs and floats as doubles.
                    fields.put(decapitalize(name.substring(3)), method.invoke(model));
                } else if (name.startsWith("is") && name.length() > 2 && method.getReturnType() == boolean.class) {
                    fields.put(decapitalize(name.substring(2)), method.invoke(model));
                }
            }
            for (Field field : model.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    fields.put(field.getName(), field.get(model));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not serialize " + model.getClass().getName(), e);
        }
        return fields;
    }

    static <T> T toObject(Map<String, Object> fields, Class<T> valueType) {
        try {
            T model = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                String setterName = "set" + Character.toUpperCase(entry.getKey().charAt(0)) + entry.getKey().substring(1);
                Method setter = null;
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setterName) && method.getParameterCount() == 1) {
                        setter = method;
                    }
                }
                if (setter != null) {
                    Class<?> type = setter.getParameterTypes()[0];
                    if (entry.getValue() != null || !type.isPrimitive()) {
                        setter.invoke(model, convert(entry.getValue(), type));
                    }
                    continue;
                }
                for (Field field : valueType.getFields()) {
                    if (field.getName().equals(entry.getKey()) && (entry.getValue() != null || !field.getType().isPrimitive())) {
                        field.set(model, convert(entry.getValue(), field.getType()));
                    }
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize to " + valueType.getName(), e);
        }
    }

    /** Numbers are stored as given; a model's number type decides how they are read. */
    private static Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == int.class || type == Integer.class) {
                // A long that does not fit wraps silently here, while Firestore throws when a
                // value is out of 32-bit range.
                return number.intValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        return value;
    }

    private static String decapitalize(String name) {
        // Only the first letter is lowered here, so getURL gives uRL; Firestore lowers the whole
        // leading run of capitals, giving url.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
