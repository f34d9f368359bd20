package net.drasato.mbcramadan.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import net.drasato.mbcramadan.R;

/**
 * Static helpers for toasts and dialogs.
 */
public class UIUtilities {

    private UIUtilities() {
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The custom_title layout with the given title, for AlertDialog.Builder.setCustomTitle.
     */
    public static View getDialogCustomTitleView(Context context, @StringRes int titleRes) {
        // With a null root, the title layout's own root layout parameters are not applied.
        View customTitleView = LayoutInflater.from(context).inflate(R.layout.custom_title, null);
        TextView txtAlertDialogTitle = customTitleView.findViewById(R.id.txt_alert_dialog_title);
        if (txtAlertDialogTitle != null) {
            txtAlertDialogTitle.setText(titleRes);
        }
        return customTitleView;
    }

    /**
     * Shows a message with a positive and a negative button. A null listener just closes the
     * dialog.
     */
    public static AlertDialog showDialog(Context context, String message, String positiveText, String negativeText,
                                         DialogInterface.OnClickListener positiveListener,
                                         DialogInterface.OnClickListener negativeListener) {
        return showBasicDialog(context, null, message, positiveText, negativeText, positiveListener, negativeListener);
    }

    /**
     * Shows a dialog and returns it. A null title or negative text leaves that part out; a null
     * listener just closes the dialog.
     */
    public static AlertDialog showBasicDialog(Context context, String title, String message,
                                              String positiveText, String negativeText,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positiveText, positiveListener);
        if (title != null) {
            builder.setTitle(title);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.show();
    }
}
