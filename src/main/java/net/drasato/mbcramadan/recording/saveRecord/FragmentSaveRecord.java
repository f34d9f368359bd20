/*
 * Shows the form where the user enters a recording name and a user name, submits both through the
 * view model and reports the outcome to the host activity. Validation runs when a field loses
 * focus and again on save. Errors arrive as string resource ids on two subjects and are shown on
 * the matching input layouts. Saving blocks both buttons until a result arrives. On success, the
 * user must tap OK in a dialog before the host hears that the recording was saved.
 */
package net.drasato.mbcramadan.recording.saveRecord;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.textfield.TextInputLayout;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmFragmentBase;
import net.drasato.mbcramadan.data.models.Status;
import net.drasato.mbcramadan.data.models.StatusCode;
import net.drasato.mbcramadan.data.models.responses.SaveRecordingResponse;
import net.drasato.mbcramadan.helpers.UIUtilities;

public class FragmentSaveRecord extends MvvmFragmentBase {

  private Context context;
  private TextView cancelTextView, saveTextView;
  private EditText recordNameEditText, userNameEditText;
  private FragmentSaveRecordInteractions fragmentSaveRecordInteractions;
  private ViewModelSaveRecord viewModelSaveRecord;
  private TextInputLayout tilUserName, tilRecordName;
  private ProgressBar progressBar;

  public static FragmentSaveRecord newInstance() {
    return new FragmentSaveRecord();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The context is set only here, after the view exists; the error display, toasts and dialog
    // all read it.
    context = getActivity();
    injectDependencies();

    initViewModels(getArguments());
    bindViewModel();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_save_record, container, false);
    initializeViews(view);
    setListeners();
    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    try {
      // If the host does not implement the interface, the field stays null and only the stack
      // trace is printed.
      fragmentSaveRecordInteractions = (FragmentSaveRecordInteractions) context;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override protected void initToolbar() {

  }

  @Override public void injectDependencies() {

  }

  @Override public void initializeViews(View view) {
    cancelTextView = view.findViewById(R.id.cancel_action);
    saveTextView = view.findViewById(R.id.save_action);
    recordNameEditText = view.findViewById(R.id.etRecordName);
    userNameEditText = view.findViewById(R.id.etUserName);
    tilUserName = view.findViewById(R.id.tilUserName);
    tilRecordName = view.findViewById(R.id.tilRecordName);
    progressBar = view.findViewById(R.id.progressSaveRecord);
  }

  @Override public void initViewModels(Bundle savedInstanceState) {
    viewModelSaveRecord = ViewModelProviders.of(this).get(ViewModelSaveRecord.class);
  }

  @Override public void bindViewModel() {
    // Loading state arrives through LiveData tied to this fragment's lifecycle. The error subjects
    // are RxJava streams, and their subscriptions are collected with addDisposable.
    viewModelSaveRecord.getLoadingObserver().observe(this, this::showProgress);
    addDisposable(viewModelSaveRecord.getUserNameError().subscribe(this::onUserNameError));
    addDisposable(viewModelSaveRecord.getRecordNameError().subscribe(this::onRecordNameError));
  }

  private void onUserNameError(@StringRes Integer messageId) {
    setFormFieldsErrorMessage(tilUserName, messageId);
  }

  private void onRecordNameError(@StringRes Integer messageId) {
    setFormFieldsErrorMessage(tilRecordName, messageId);
  }

  /**
   * An input layout gets the message as its error text, while a plain TextView gets the message as
   * its text in the accent color. TextInputLayout is not a TextView, so at most one branch runs.
   */
  private void setFormFieldsErrorMessage(View view, @StringRes Integer messageId) {
    if (view instanceof TextInputLayout) {
      TextInputLayout textInputLayout = (TextInputLayout) view;
      textInputLayout.setError(context.getResources().getString(messageId));
    }

    if (view instanceof TextView) {
      TextView textView = (TextView) view;
      textView.setText(context.getResources().getText(messageId));
      textView.setTextColor(context.getResources().getColor(R.color.colorAccent));
    }
  }

  @Override public void setListeners() {
    cancelTextView.setOnClickListener(cancelTextViewClickListener);
    saveTextView.setOnClickListener(saveTextViewClickListener);
    userNameEditText.setOnFocusChangeListener(this::onUserNameFocusChangedListener);
    recordNameEditText.setOnFocusChangeListener(this::onRecordNameFocusChangedListener);
  }

  /**
   * Both buttons are blocked first so a second tap cannot start another upload. The text is
   * trimmed, so a name made only of spaces counts as empty. Work is subscribed on IO and delivered
   * on the main thread, because the observer touches views.
   */
  private View.OnClickListener saveTextViewClickListener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      setSaveCancelClickable(false);
      viewModelSaveRecord.saveRecord(
          userNameEditText.getEditableText().toString().trim(),
          recordNameEditText.getEditableText().toString().trim())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(submitRecordSingleObserver);
    }
  };

  /**
   * Clearing the old error first lets a valid name drop its message, while an empty name gets the
   * error again from the view model.
   */
  private void onUserNameFocusChangedListener(View view, boolean hasFocus) {
    if (!hasFocus) {
      tilUserName.setError(null);
      viewModelSaveRecord.isValidUserName(userNameEditText.getEditableText().toString().trim());
    }
  }

  private void onRecordNameFocusChangedListener(View view, boolean hasFocus) {
    if (!hasFocus) {
      tilRecordName.setError(null);
      viewModelSaveRecord.isValidRecordName(recordNameEditText.getEditableText().toString().trim());
    }
  }

  private SingleObserver<Status<SaveRecordingResponse>> submitRecordSingleObserver =
      new SingleObserver<Status<SaveRecordingResponse>>() {
        @Override public void onSubscribe(Disposable d) {
          addDisposable(d);
        }

        // Progress is hidden first. SUCCESS shows the pending-approval dialog and leaves the
        // buttons blocked. NO_NETWORK and any other code re-enable the buttons and show a toast.
        // IDLE, which means validation failed, re-enables them without a toast because the field
        // errors are already showing.
        @Override public void onSuccess(Status<SaveRecordingResponse> status) {
          showProgress(false);
          if (status != null && status.getmStatusCode() != null) {
            if (status.getmStatusCode().equals(StatusCode.SUCCESS)) {
              setRecordSavedAlertDialog();
            } else if (status.getmStatusCode().equals(StatusCode.NO_NETWORK)) {
              setSaveCancelClickable(true);
              UIUtilities.showToast(context, context.getResources().getString(R.string.networkErrorMessage));
            } else if (status.getmStatusCode().equals(StatusCode.IDLE)) {
              setSaveCancelClickable(true);
            } else {
              setSaveCancelClickable(true);
              UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
            }
          } else {
            setSaveCancelClickable(true);
            UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
          }
        }

        // Runs only if the Single itself fails; the view model already maps upstream errors to an
        // error status.
        @Override public void onError(Throwable e) {
          setSaveCancelClickable(true);
          UIUtilities.showToast(context, context.getResources().getString(R.string.errorGeneral));
        }
      };

  private void setSaveCancelClickable(boolean isEnabled) {
    if (isEnabled) {
      saveTextView.setClickable(true);
      cancelTextView.setClickable(true);

    } else {
      saveTextView.setClickable(false);
      cancelTextView.setClickable(false);
    }
  }

  /**
   * The dialog cannot be dismissed any other way, so OK is the only way out, and OK finishes the
   * host with a success result.
   */
  private void setRecordSavedAlertDialog() {
    UIUtilities.showBasicDialog(context, null,
        context.getString(R.string.record_pending_approval),
        context.getString(R.string.ok),
        null,
        positiveClickListener,
        null).setCancelable(false);
  }

  private DialogInterface.OnClickListener positiveClickListener =
      new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialogInterface, int which) {
          fragmentSaveRecordInteractions.onSaveButtonClicked();
        }
      };

  private View.OnClickListener cancelTextViewClickListener = new View.OnClickListener() {
    @Override public void onClick(View view) {
      fragmentSaveRecordInteractions.onCancelButtonClicked();
    }
  };

  @Override public void showError(String message) {

  }

  /**
   * setSaveCancelClickable also sets saveTextView's clickability, and whichever runs last
   * wins. The cancel button is not affected here.
   */
  @Override public void showProgress(boolean isShow) {
    progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    recordNameEditText.setEnabled(!isShow);
    userNameEditText.setEnabled(!isShow);
    saveTextView.setClickable(!isShow);
  }

  @Override public void onDetach() {
    super.onDetach();
    // Dropping the host reference means the fragment no longer holds on to the activity after
    // detach.
    fragmentSaveRecordInteractions = null;
  }

  /**
   * Implemented by the host activity. onSaveButtonClicked is called only after OK in the success
   * dialog, not on the save tap itself.
   */
  interface FragmentSaveRecordInteractions {
    void onCancelButtonClicked();

    void onSaveButtonClicked();
  }
}
