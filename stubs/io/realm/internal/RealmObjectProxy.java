// Stand-in for io.realm.internal.RealmObjectProxy (Realm Java): implemented by generated managed proxies; the in-memory store makes none.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
