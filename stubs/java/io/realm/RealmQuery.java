/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private Predicate<RealmObject> predicate = object -> true;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Numbers match by value, whatever their boxed type. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        Predicate<RealmObject> before = predicate;
        predicate = object -> before.test(object) && same(RealmObject.get(object, fieldName), value);
        return this;
    }

    /**
     * This runs with no thread or closed-Realm check, unlike Realm Java, which throws
     * IllegalStateException when a query is used on another thread or after close.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, clazz, predicate);
    }

    public E findFirst() {
        List<E> matches = findAll().matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    public long count() {
        return findAll().size();
    }

    public Number max(String fieldName) {
        Number max = null;
        for (E object : findAll().matches()) {
            Number value = (Number) RealmObject.get(object, fieldName);
            if (value != null && (max == null || value.doubleValue() > max.doubleValue())) {
                max = value;
            }
        }
        return max;
    }

    private static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        }
        return Objects.equals(a, b);
    }
}
