// Stands in for the Firebase Realtime Database value mapper: converts a JSON value to a simple Java type.
package mapping;

import java.math.BigDecimal;

public class ValueMapper {

    /** Converts a Number, String or Boolean to Integer, Long, Double, String or Boolean; null stays null. */
    public static <T> T convert(Object value, Class<T> type) {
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
