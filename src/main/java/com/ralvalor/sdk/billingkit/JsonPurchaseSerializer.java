/*
 * Encodes a StoredPurchase as a JSON object holding sku, token and quantity under one-letter keys,
 * and parses it back. JSON errors surface as IllegalStateException, so callers handle no checked
 * exception.
 */
package com.ralvalor.sdk.billingkit;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPurchaseSerializer implements PurchaseSerializer {

    @Override
    public String serialize(PurchaseStore.StoredPurchase purchase) {
        try {
            final JSONObject object = new JSONObject();
            object.put("s", purchase.getSku());
            object.put("t", purchase.getToken());
            object.put("q", purchase.getQuantity());
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException("Error while converting to JSON.", e);
        }
    }

    @Override
    public PurchaseStore.StoredPurchase deserialize(String string) {
        try {
            // A missing sku or token key throws and is wrapped below; only the quantity key is
            // optional.
            final JSONObject object = new JSONObject(string);
            final String sku = object.getString("s");
            final String token = object.getString("t");
            final int quantity;
            // If the quantity is missing, it defaults to 1
            if (object.has("q")) {
                quantity = object.getInt("q");
            } else {
                quantity = 1;
            }
            return new PurchaseStore.StoredPurchase(sku, token, quantity);
        } catch (JSONException e) {
            throw new IllegalStateException("Error while converting from JSON", e);
        }
    }
}
