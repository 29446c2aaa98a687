/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;

public abstract class RealmObject {
    transient Realm realm;

    /**
     * False for an object never added, whereas Realm reports unmanaged objects as always valid.
     */
    public final boolean isValid() {
        return realm != null;
    }

    public final void deleteFromRealm() {
        realm.checkInTransaction();
        realm.table(getClass()).remove(this);
        realm = null;
    }

    static String primaryKey(Class<?> clazz) {
        for (Field field : clazz.getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field.getName();
            }
        }
        return null;
    }

    static Object get(Object object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Unknown field: " + fieldName, e);
        }
    }
}
