package net.drasato.mbcramadan.helpers;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalDigitsInputFilter implements InputFilter {

    private Pattern mPattern;

    public DecimalDigitsInputFilter(int digitsBeforeZero, int digitsAfterZero) {
        // (5, 2) allows up to 5 digits before the point and 2 after. Empty text and a lone "." also
        // match.
        mPattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        // This tests the text the edit would give, a paste as a whole. Returning "" rejects the
        // insertion; null accepts it unchanged.
        Matcher matcher = mPattern.matcher(dest.toString().substring(0, dstart) + source.subSequence(start, end)
                + dest.toString().substring(dend));

        if (!matcher.matches()) {
            return "";
        } else {
            return null;
        }

    }
}
