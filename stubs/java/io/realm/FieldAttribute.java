package io.realm;

/** Part of the Realm stand-in (Realm Java is not served and needs Android native code): an in-memory store. */
public enum FieldAttribute {
    PRIMARY_KEY
}
