// Stands in for the Firebase Realtime Database snapshot: the value read at one path.
package com.google.firebase.database;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataSnapshot {

    /** A JSONObject, JSONArray, String, Number or Boolean, or null when there is no value. */
    private final Object value;

    public DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /** The snapshot of a child; a missing child gives a snapshot with a null value. */
    public DataSnapshot child(String name) {
        Object childValue = null;
        if (value instanceof JSONObject) {
            childValue = ((JSONObject) value).opt(name);
        } else if (value instanceof JSONArray) {
            try {
                childValue = ((JSONArray) value).opt(Integer.parseInt(name));
            } catch (NumberFormatException e) {
                childValue = null;
            }
        }
        return new DataSnapshot(childValue);
    }

    /** The value as Integer, Long, Double, String or Boolean, converted from a Number, String or Boolean; null stays null. */
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        Object result;
        if (type == String.class) {
            result = value instanceof String ? value : String.valueOf(value);
        } else if (type == Boolean.class) {
            result = toBoolean(value);
        } else if (type == Integer.class) {
            result = toNumber(value).intValue();
        } else if (type == Long.class) {
            result = toNumber(value).longValue();
        } else if (type == Double.class) {
            result = toNumber(value).doubleValue();
        } else {
            throw new IllegalArgumentException("Cannot convert to " + type.getName());
        }
        return type.cast(result);
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            return new BigDecimal(((String) value).trim());
        }
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to a number");
    }

    private static Boolean toBoolean(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue() != 0;
        }
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (s.equalsIgnoreCase("true")) {
                return true;
            }
            if (s.equalsIgnoreCase("false")) {
                return false;
            }
        }
        throw new IllegalArgumentException("Cannot convert " + value + " to a boolean");
    }
}
