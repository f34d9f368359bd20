/*
 * Base activity that wraps its context at attach time so inflated views pass through ViewPump and,
 * on Android N and later, through a locale wrapper given "ar". It also offers one helper that
 * installs a Toolbar as the support action bar and configures its back button and title.
 * setToolbar installs the toolbar first and then reads back the action bar, so it must be called
 * once the layout holding the toolbar exists.
 */
package net.drasato.mbcramadan.common;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.helpers.LocaleContextWrapper;

public class ActivityBase extends AppCompatActivity {
    /**
     * Sentinel for "no custom back icon"; setToolbar then falls back to the default arrow
     * drawable.
     */
    private static int NONE_DRAWABLE = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setToolbar(Toolbar toolbarRoot, String screenTitle, boolean withBackToolbar, int backIconDrawable, boolean showToolbarTitleElseSetScreenTitle) {
        if (toolbarRoot != null) {
            if (screenTitle != null) {
                toolbarRoot.setTitle(screenTitle);
            }

            setSupportActionBar(toolbarRoot);
        }


        // Read after setSupportActionBar so that a toolbar passed in is the one configured; with a
        // null toolbar this configures whatever action bar the theme supplies, or nothing if there
        // is none.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(withBackToolbar);
            if (withBackToolbar) {
                if (backIconDrawable != NONE_DRAWABLE) {
                    actionBar.setHomeAsUpIndicator(backIconDrawable);
                } else {
                    actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
                }
            }

            // Passing false hides the toolbar title even when screenTitle was set above.
            actionBar.setDisplayShowTitleEnabled(showToolbarTitleElseSetScreenTitle);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Below N the locale wrapper is skipped and only ViewPump wraps the base context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(base, "ar"
            )));
        } else {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
        }
    }
}
