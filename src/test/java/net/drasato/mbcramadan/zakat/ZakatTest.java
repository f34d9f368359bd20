/*
 * Exercises the zakat calculator and its list of saved calculations through the real screens,
 * reached from the More tab. Tests seed stored calculations as JSON in the default preferences
 * under key_zakat. They then type into nested asset fields, open list dialogs and tap save,
 * checking totals, the nisab threshold, navigation destinations, toasts and what is stored.
 * Amounts follow one rule traced in the tests: zakat is 2.5 % of the asset total once that total
 * reaches the threshold and 0 below it, with the threshold equal to the gold gram price times the
 * chosen method's grams. The row helper forces a tall layout so that view holders exist before
 * rows are read.
 */
package net.drasato.mbcramadan.zakat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;

import net.drasato.mbcramadan.AppHost;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * There is no shared setup: each test starts its own activity, so any seeding must happen before
 * openListing or openCalculator.
 */
@RunWith(RobolectricTestRunner.class)
public class ZakatTest {

    /** The nisab info icon and an asset's title open the disclaimer screen with that text. */
    @Test
    public void disclaimerOpensFromCalculator() {
        MainActivity main = openCalculator();
        NavController nav = AppHost.nav(main);
        main.findViewById(R.id.imgThresholdInfo).performClick();
        AppHost.idle();
        assertEquals(R.id.zakatDisclaimerFragment, nav.getCurrentDestination().getId());
        // Only the start of the nisab text is checked.
        assertTrue(text(main, R.id.txtZakatDisclaimer).startsWith("النصاب هو أقل مال تجب فيه الزكاة"));

        main.onBackPressed();
        // Back returns to the calculator, and the wait holds until its asset rows are laid out
        // again.
        AppHost.idleUntil(() -> assets(main) != null);
        // Tapping the title of asset row 3 opens that asset's disclaimer; tapping the whole row is
        // used elsewhere to reach its fields.
        row(assets(main), 3).itemView.findViewById(R.id.txtAssetTitle).performClick();
        AppHost.idle();
        assertEquals(R.id.zakatDisclaimerFragment, nav.getCurrentDestination().getId());
        assertEquals("الديون الحالة التي عليك، وتخصم من مجموع الأصول.", text(main, R.id.txtZakatDisclaimer));
    }

    /** Gold price and an asset typed into the calculator give the nisab, the total and 2.5 % zakat. */
    @Test
    public void calculatorShowsZakat() {
        MainActivity main = openCalculator();
        type(main.findViewById(R.id.edtGoldValue), "60");
        // 5100 = 60 × 85, so the default method counts 85 grams of gold.
        assertEquals("5100", text(main, R.id.txtThresholdValue));
        type(field(main, 0, 0), "10000");
        assertEquals("10000 SAR", text(main, R.id.txtTotalAssetsValue));
        // 10000 reaches the 5100 threshold, so zakat is 10000 × 0.025 = 250.
        assertEquals("250 SAR", text(main, R.id.txtTotalZakatValue));
        // Row 0 shows the sum of its own fields, here one field of 10000.
        assertEquals("10000 SAR", ((TextView) row(assets(main), 0).itemView.findViewById(R.id.txtAssetValue)).getText().toString());
    }

    /** An amount takes up to 14 digits and 2 decimals, a paste counted as a whole. */
    @Test
    public void amountKeepsItsDigitLimits() {
        EditText amount = field(openCalculator(), 0, 0);
        // A 15-digit paste is rejected whole, not trimmed to 14 digits, which leaves the field
        // empty.
        amount.getText().append("123456789012345");
        assertEquals("", amount.getText().toString());
        amount.getText().append("12345678901234");
        amount.getText().append(".56");
        // A third decimal digit is refused, so the value keeps two decimals.
        amount.getText().append("7");
        assertEquals("12345678901234.56", amount.getText().toString());
    }

    /** A named calculation is saved, listed newest first, and reopens with its values. */
    @Test
    public void saveShowsInListAndReopens() {
        // A stored entry with timestamp 1000 is older than anything saved now, so it must be
        // listed second.
        seed(savedJson("ب", 1000));
        MainActivity main = openCalculator();
        type(main.findViewById(R.id.edtGoldValue), "60");
        // 8000 in field 1 of asset 0 clears the 5100 threshold: 8000 × 0.025 = 200.
        type(field(main, 0, 1), "8000");
        save(main, "زكاة رمضان");
        NavController nav = AppHost.nav(main);
        assertEquals(R.id.zakatListingFragment, nav.getCurrentDestination().getId());
        // The listing loads from storage asynchronously, so the test waits for both the seeded
        // entry and the new one.
        AppHost.idleUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() == 2);
        assertEquals("ب", ((TextView) row(list(main), 1).itemView.findViewById(R.id.txtZakatAssetsName)).getText().toString());
        View saved = row(list(main), 0).itemView;
        assertEquals("زكاة رمضان", ((TextView) saved.findViewById(R.id.txtZakatAssetsName)).getText().toString());
        assertEquals("8000 SAR", ((TextView) saved.findViewById(R.id.txtZakatAssetsAmount)).getText().toString());
        assertEquals("200 SAR", ((TextView) saved.findViewById(R.id.txtZakatAmount)).getText().toString());

        // Tapping the saved row reopens the calculator with its stored gold price and total.
        saved.performClick();
        AppHost.idleUntil(() -> assets(main) != null);
        assertEquals(R.id.zakatCalculatorFragment, nav.getCurrentDestination().getId());
        assertEquals("60", ((EditText) main.findViewById(R.id.edtGoldValue)).getText().toString());
        assertEquals("200 SAR", text(main, R.id.txtTotalZakatValue));
    }

    /** Deleting a saved calculation, after confirming, removes it from the list and from storage. */
    @Test
    public void deleteRemovesSavedCalculation() {
        // Timestamps 2000 and 1000 put أ first in the newest-first list, so row 0 is the one
        // deleted.
        seed(savedJson("أ", 2000) + "," + savedJson("ب", 1000));
        MainActivity main = openListing();
        AppHost.idleUntil(() -> list(main) != null && list(main).getAdapter().getItemCount() == 2);
        row(list(main), 0).itemView.findViewById(R.id.imgDeleteZakat).performClick();
        AppHost.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idleUntil(() -> list(main).getAdapter().getItemCount() == 1);
        assertEquals("ب", ((TextView) row(list(main), 0).itemView.findViewById(R.id.txtZakatAssetsName)).getText().toString());
        assertEquals(main.getString(R.string.itemDeletedSuccessfully), ShadowToast.getTextOfLatestToast());
        String stored = PreferenceManager.getDefaultSharedPreferences(main).getString("key_zakat", "");
        // The names are matched with their JSON quotes, so the same letter appearing elsewhere in
        // the stored string cannot match.
        assertFalse(stored.contains("\"أ\""));
        assertTrue(stored.contains("\"ب\""));
    }

    /**
     * The nisab rule (no zakat below the threshold, 2.5 % from it up, debts deducted), a change
     * of currency, and a change of nisab method that recomputes the threshold.
     */
    @Test
    public void nisabRuleCurrencyAndMethod() {
        MainActivity main = openCalculator();
        type(main.findViewById(R.id.edtGoldValue), "60");
        type(field(main, 0, 0), "5000");
        // 5000 is below the 5100 threshold, so there is no zakat.
        assertEquals("0 SAR", text(main, R.id.txtTotalZakatValue));
        type(field(main, 0, 1), "100");
        // 5000 + 100 = 5100 reaches the threshold exactly, and zakat is 5100 × 0.025 = 127.5, so a
        // total equal to the threshold counts.
        assertEquals("127.5 SAR", text(main, R.id.txtTotalZakatValue));
        // Tapping asset row 3 shows its fields, so field(3, 0) can be found; its value is
        // subtracted from the total.
        row(assets(main), 3).itemView.performClick();
        AppHost.idle();
        type(field(main, 3, 0), "200");
        // 5100 − 200 = 4900 falls below the threshold, so zakat returns to 0.
        assertEquals("4900 SAR", text(main, R.id.txtTotalAssetsValue));
        assertEquals("0 SAR", text(main, R.id.txtTotalZakatValue));
        // Clearing the debt restores the 5100 total for the currency and method checks.
        type(field(main, 3, 0), "");

        pick(main, R.id.lnrCurrency, 10, "دولار أمريكي - USD");
        assertEquals("USD", text(main, R.id.txtCurrency));
        // The currency change only relabels amounts: zakat stays at 127.5.
        assertEquals("127.5 USD", text(main, R.id.txtTotalZakatValue));

        pick(main, R.id.txtCalculationMethodValue, 1, null);
        // Method 1 raises the threshold to 60 × 87.48 = 5248.8, above the 5100 total, so zakat
        // drops to 0.
        assertEquals("5248.8", text(main, R.id.txtThresholdValue));
        assertEquals("عشرون مثقالًا - 87.48 غرام", text(main, R.id.txtCalculationMethodValue));
        assertEquals("0 USD", text(main, R.id.txtTotalZakatValue));
    }

    /** The calculator's error paths: no gold price, saving with nothing entered, saving with no name. */
    @Test
    public void calculatorErrors() {
        MainActivity main = openCalculator();
        type(field(main, 0, 0), "9000");
        // Without a gold price there is no threshold: the amount brings up the gold-price toast,
        // and zakat stays 0.
        assertEquals(main.getString(R.string.errorGoldValue), ShadowToast.getTextOfLatestToast());
        assertEquals("0 SAR", text(main, R.id.txtTotalZakatValue));
        // Clearing the amount leaves the calculator empty for the no-data save check.
        type(field(main, 0, 0), "");

        main.findViewById(R.id.action_save).performClick();
        // With nothing entered, save reports that no data was entered.
        AppHost.idleUntil(() -> main.getString(R.string.errorNoDataEntered).equals(ShadowToast.getTextOfLatestToast()));

        type(field(main, 0, 0), "9000");
        // An empty name keeps the user on the calculator with a prompt for the name.
        save(main, "");
        assertEquals(main.getString(R.string.enterZakatName), ShadowToast.getTextOfLatestToast());
        assertEquals(R.id.zakatCalculatorFragment, AppHost.nav(main).getCurrentDestination().getId());
    }

    private static MainActivity openListing() {
        MainActivity main = AppHost.start();
        AppHost.tab(main, R.id.moreFragment);
        // Row 1 of the More list is where these tests enter the zakat screens.
        row(main.findViewById(R.id.rvMore), 1).itemView.performClick();
        AppHost.idle();
        return main;
    }

    private static MainActivity openCalculator() {
        MainActivity main = openListing();
        main.findViewById(R.id.txtAddZakat).performClick();
        // Waits for the calculator's first asset row before any field is read.
        AppHost.idleUntil(() -> assets(main) != null);
        return main;
    }

    /** Taps save, then enters the name in the name dialog and taps its save button. */
    private static void save(MainActivity main, String name) {
        main.findViewById(R.id.action_save).performClick();
        // The name dialog may appear only after idling, so the wait ends once a dialog exists and
        // is showing.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtZakatName)).setText(name);
        dialog.findViewById(R.id.txtSave).performClick();
        // For an empty name no navigation is expected, so the wait returns at once and the caller
        // checks the toast.
        AppHost.idleUntil(() -> name.isEmpty() || AppHost.nav(main).getCurrentDestination().getId() == R.id.zakatListingFragment);
    }

    /** Taps a control that opens a list dialog, checks a row's text if given, and picks that row. */
    private static void pick(MainActivity main, int opener, int position, String rowText) {
        main.findViewById(opener).performClick();
        // Waits for an AlertDialog in particular, since the latest dialog could be of another
        // kind.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (rowText != null) {
            // The row view is built straight from the adapter, because the dialog's list may not
            // have laid it out yet.
            View item = dialog.getListView().getAdapter().getView(position, null, dialog.getListView());
            assertEquals(rowText, ((TextView) item.findViewById(android.R.id.text1)).getText().toString());
        }
        // performItemClick is given no view and uses the position as the row id, so the dialog's
        // item listener sees that position.
        dialog.getListView().performItemClick(null, position, position);
        AppHost.idle();
    }

    private static void type(EditText editText, String value) {
        editText.setText(value);
        // Idling lets the recalculation and any toast that the text change triggers run before the
        // caller asserts.
        AppHost.idle();
    }

    private static EditText field(MainActivity main, int asset, int field) {
        // Each asset row holds its own list of fields, and both levels go through row so the
        // nested view holders are laid out.
        RecyclerView fields = row(assets(main), asset).itemView.findViewById(R.id.rvAssetFields);
        return row(fields, field).itemView.findViewById(R.id.edtZakatFieldValue);
    }

    /** The calculator's asset list once its rows are laid out, else null. */
    private static RecyclerView assets(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rvZakatCalculator);
        return rv != null && rv.getAdapter() != null && rv.findViewHolderForAdapterPosition(0) != null ? rv : null;
    }

    private static RecyclerView list(MainActivity main) {
        RecyclerView rv = main.findViewById(R.id.rvZakat);
        return rv != null && rv.getAdapter() != null ? rv : null;
    }

    private static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        // RecyclerView creates view holders only during layout. Measuring 1080 px wide and up to
        // 10000 px tall lays out every row that fits in that height, so
        // findViewHolderForAdapterPosition finds rows below a normal screen; a row past that
        // height still gives null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, rv.getMeasuredWidth(), rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Saved calculations, as the app keeps them in its preferences. */
    private static void seed(String entries) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("key_zakat", "[" + entries + "]").commit();
    }

    private static String savedJson(String name, long timestamp) {
        // Every entry has id 1, and only the name and timestamp vary; its numbers agree with the
        // calculator rule: 60 × 85 = 5100 threshold and 8000 × 0.025 = 200 zakat.
        return "{\"id\":1,\"assets\":[],\"currency\":{\"abbreviation\":\"SAR\",\"title\":\"ريال سعودي\"},"
                + "\"nisabLimit\":{\"title\":\"النصاب\",\"goldGramPrice\":60.0,\"calculationMethod\":{\"title\":\"م\",\"value\":85.0},"
                + "\"thresholdLimit\":5100.0},\"zakatDue\":0,\"assetsTotalAmount\":8000.0,\"zakatTotalAmount\":200.0,"
                + "\"timestamp\":" + timestamp + ",\"zakatName\":\"" + name + "\"}";
    }
}
