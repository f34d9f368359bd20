/*
 * Hosts the save-recording form fragment and turns its two button callbacks into an activity
 * result before finishing. Callers start it through the static helpers. RESULT_OK reports a saved
 * recording, and the cancel path sets a different code so a caller can tell the two outcomes
 * apart.
 */
package net.drasato.mbcramadan.recording.saveRecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.common.mvvm_base.MvvmActivityBase;

public class ActivitySaveRecord extends MvvmActivityBase
    implements FragmentSaveRecord.FragmentSaveRecordInteractions {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_save_record);
    initializeViews();
    // A recreated activity gets its form back from the saved state.
    if (savedInstanceState == null)
      loadFragment();
  }

  @Override public void initializeViews() {

  }

  public static void startActivitySaveRecord(Context context){
    context.startActivity(createIntent(context));
  }

  public static Intent createIntent(Context context) {
    return new Intent(context, ActivitySaveRecord.class);
  }

  /**
   * Using replace rather than add means a second call still leaves a single form in the container
   * instead of stacking another one on top.
   */
  public void loadFragment() {
    FragmentManager fragmentManager = getSupportFragmentManager();
    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
    fragmentTransaction.replace(R.id.fragmentContainer, FragmentSaveRecord.newInstance());
    fragmentTransaction.commit();
  }

  @Override public void onCancelButtonClicked() {
    setResult(2111);
    finish();

  }

  @Override public void onSaveButtonClicked() {
    setResult(RESULT_OK);
    finish();
  }
}
