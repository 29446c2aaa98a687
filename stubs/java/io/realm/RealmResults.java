/* Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final Realm realm;
    private final Class<E> clazz;
    private final Predicate<RealmObject> predicate;

    RealmResults(Realm realm, Class<E> clazz, Predicate<RealmObject> predicate) {
        this.realm = realm;
        this.clazz = clazz;
        this.predicate = predicate;
    }

    /** Live: each read runs the query again. */
    @Override
    public E get(int location) {
        return matches().get(location);
    }

    @Override
    public int size() {
        return matches().size();
    }

    public E first() {
        return get(0);
    }

    List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (RealmObject object : realm.table(clazz)) {
            if (predicate.test(object)) {
                matches.add(clazz.cast(object));
            }
        }
        return matches;
    }
}
