/*
 * A hidden view that holds one key and expected value read from a dynamic layout and turns them
 * into an Attribute filter when getFilter is called; both constructors set it GONE so it takes no
 * space.
 */
package com.ralvalor.android.sdk.dynamic_screen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.attr.Attribute;
import app.attr.Filter;

/**
 * Leaf of a filter tree in a dynamic layout: one user-status key (ds_key) and the value it must
 * have (ds_value). Never drawn.
 */
public class SolleVikBooleanFilterValueView extends View implements SolleVikFilterView {

    private String key;
    /**
     * Until setValue is called, the filter is built with ANY.
     */
    private Attribute.AttrValue value = Attribute.AttrValue.ANY;

    public SolleVikBooleanFilterValueView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public SolleVikBooleanFilterValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(Attribute.AttrValue value) {
        this.value = value;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        // getFilter needs a key; without one it throws rather than build an Attribute with a null
        // key.
        if (key == null) {
            throw new IllegalStateException("ds_key is missing on SolleVikBooleanFilterValueView");
        }
        return new Attribute(key, value);
    }
}
