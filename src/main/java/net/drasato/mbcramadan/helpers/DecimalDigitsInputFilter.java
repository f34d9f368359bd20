package net.drasato.mbcramadan.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // Both counts are reduced by one, so (5, 2) allows up to 4 digits before the point and 1
        // after. Empty text and a lone "." also match.
        mPattern = Pattern.compile("[0-9]{0," + (digitsBeforeZero - 1) + "}+((\\.[0-9]{0," + (digitsAfterZero - 1) + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // This tests dest, the text before the edit, not the result. Returning "" rejects the
        // insertion; null accepts it unchanged.
        Matcher matcher = mPattern.matcher(dest);

        if (!matcher.matches()) {
            return "";
        } else {
            return null;
        }

    }
}
