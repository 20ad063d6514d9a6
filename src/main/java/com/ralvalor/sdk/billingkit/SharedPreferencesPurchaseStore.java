/*
 * Persists purchases in SharedPreferences as one string set under a fixed key. Each element is the
 * purchase serialized by the PurchaseSerializer and then encoded by the KeyCodec with keySalt. add
 * and remove rewrite the whole set with commit, and getAll decodes and deserializes every element.
 * Encoding must give the same output for the same input and salt, or remove cannot find what add
 * stored.
 */
package com.ralvalor.sdk.billingkit;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import app.torrelio.Preconditions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedPreferencesPurchaseStore implements PurchaseStore {

    private final SharedPreferences prefs;
    private final String keySalt;
    private final PurchaseSerializer serializer;
    private final KeyCodec keyCodec;

    public SharedPreferencesPurchaseStore(SharedPreferences prefs, String keySalt, KeyCodec keyCodec, PurchaseSerializer serializer) {
        Preconditions.checkNotNull(prefs);
        Preconditions.checkNotNull(keySalt);
        Preconditions.checkNotNull(keyCodec);
        Preconditions.checkNotNull(serializer);

        this.prefs = prefs;
        this.keySalt = keySalt;
        this.keyCodec = keyCodec;
        this.serializer = serializer;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void add(StoredPurchase purchase) {
        // Copies the set because SharedPreferences forbids modifying the instance getStringSet
        // returns; adding an identical encoded string again leaves a single entry.
        final Set<String> verifiedTransactions = new HashSet<>(prefs.getStringSet("pref.key.verified_transactions_key", new HashSet<>()));
        verifiedTransactions.add(keyCodec.encode(serializer.serialize(purchase), keySalt));
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("pref.key.verified_transactions_key", verifiedTransactions);
        // commit writes synchronously, so the change is persisted before add returns.
        editor.commit();
    }

    @Override
    public List<StoredPurchase> getAll() {
        final Set<String> verifiedTransactions = prefs.getStringSet("pref.key.verified_transactions_key", new HashSet<>());
        final List<StoredPurchase> purchases = new ArrayList<>();
        // The order follows the stored set and is not defined; a failure from decode or
        // deserialize propagates out of getAll.
        for (String keyCyphered : verifiedTransactions) {
            final String serialized = keyCodec.decode(keyCyphered, keySalt);
            final StoredPurchase purchase = serializer.deserialize(serialized);
            purchases.add(purchase);
        }
        return purchases;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public void remove(StoredPurchase purchase) {
        final Set<String> verifiedTransactions = new HashSet<>(prefs.getStringSet("pref.key.verified_transactions_key", new HashSet<>()));
        // Removal matches the whole encoded string, so with the JSON serializer the quantity must
        // also equal the stored one, unlike StoredPurchase.equals.
        verifiedTransactions.remove(keyCodec.encode(serializer.serialize(purchase), keySalt));
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet("pref.key.verified_transactions_key", verifiedTransactions);
        editor.commit();
    }

    /**
     * A reversible string transform keyed by the salt: decode(encode(s, k), k) must return s for
     * getAll to recover what add wrote.
     */
    interface KeyCodec {
        String decode(String string, String key);
        String encode(String string, String key);
    }
}
