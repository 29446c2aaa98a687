/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class RealmObjectSchema {
    private final Map<String, Class<?>> fields = new HashMap<>();
    private String primaryKey;

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType, FieldAttribute... attributes) {
        if (fields.putIfAbsent(fieldName, fieldType) != null) {
            throw new IllegalArgumentException("Field already exists: " + fieldName);
        }
        if (Arrays.asList(attributes).contains(FieldAttribute.PRIMARY_KEY)) {
            primaryKey = fieldName;
        }
        return this;
    }

    public Class<?> getFieldType(String fieldName) {
        return fields.get(fieldName);
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
