package com.brirara.tumblersave.utils;

import com.brirara.tumblersave.models.Download;
import com.brirara.tumblersave.models.Media;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out increasing integer ids for Media and Download records from in-memory counters, one per
 * class. The single instance is built lazily; its constructor opens the default Realm, seeds each
 * counter with that class's current maximum id and closes the Realm, so later ids come only from
 * the counters and not from the database. Each next-id call first checks the call stack and
 * returns a fallback value when any frame is a method named newInstance.
 */
public final class RealmAutoIncrement {

    private static RealmAutoIncrement autoIncrementMap;
    private Map<Class<? extends RealmObject>, AtomicInteger> modelMap;
    private Realm realm;

    private RealmAutoIncrement() {
        modelMap = new HashMap<>();
        this.realm = Realm.getDefaultInstance();

        modelMap.put(Media.class, new AtomicInteger(getLastIdFromModel(Media.class)));
        modelMap.put(Download.class, new AtomicInteger(getLastIdFromModel(Download.class)));
        realm.close();
    }

    /**
     * The Realm opened on the first call seeds the counters and is closed again.
     */
    public static RealmAutoIncrement getInstance() {
        if (autoIncrementMap == null) {
            autoIncrementMap = new RealmAutoIncrement();
        }
        return autoIncrementMap;
    }

    /**
     * Works only while the constructor's Realm is open. An empty table makes max return null,
     * which seeds 0, so the first id handed out is 1; with a maximum id of 41 the next id is 42.
     */
    private int getLastIdFromModel(Class<? extends RealmObject> model) {
        String primaryKeyColumnName = "id";
        Number lastId = realm.where(model).max(primaryKeyColumnName);
        return lastId == null ? 0 : lastId.intValue();
    }

    public Integer getNextIdFromModel(Class<? extends RealmObject> model) {
        Integer nextId = null;
        if (isValidMethodCall()) {
            AtomicInteger modelAtomicId = modelMap.get(model);
            // A class with no seeded counter gets 0 on every call, while a failed stack check
            // returns null instead.
            if (modelAtomicId == null) {
                nextId = 0;
            } else {
                nextId = modelAtomicId.incrementAndGet();
            }
        }
        return nextId;
    }

    public long getNextLongIdFromModel(Class<? extends RealmObject> model) {
        long nextId = 0;
        if (isValidMethodCall()) {
            AtomicInteger modelAtomicId = modelMap.get(model);
            if (modelAtomicId != null) {
                nextId = modelAtomicId.incrementAndGet();
            }
        }
        return nextId;
    }

    private boolean isValidMethodCall() {
        boolean isValidCall = true;
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        for (StackTraceElement stackTraceElement : stackTraceElements) {
            String methodName = stackTraceElement.getMethodName();
            if (methodName.equals("newInstance")) {
                isValidCall = false;
                break;
            }
        }
        return isValidCall;
    }
}
