package net.drasato.mbcramadan.zakat.zakatListing;

import android.text.TextWatcher;

import net.drasato.mbcramadan.data.models.Field;

/**
 * A TextWatcher bound to the asset field its EditText edits. Only the text after a change
 * matters, so subclasses implement afterTextChanged and the other two callbacks do nothing.
 */
public abstract class AssetFieldTextWatcher implements TextWatcher {

    protected final Field mField;

    public AssetFieldTextWatcher(Field field) {
        this.mField = field;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
