package net.drasato.mbcramadan;

import android.content.Intent;
import android.os.Bundle;

import net.drasato.mbcramadan.common.ActivityBase;
import net.drasato.mbcramadan.main.MainActivity;

/**
 * The launcher, and the target of a programme reminder's tap: sets the application up, then opens
 * the main screen and finishes.
 */
public class ActivitySplash extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MBCRamadanApplication.getInstance().Initialize(this);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
