/*
 * Abstract activity that holds a bottom navigation view, which the subclass sets and fragments
 * read through getmNavigationView; it stays null until setmNavigationView is called.
 */
package net.drasato.mbcramadan.common.mvvm_base;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import net.drasato.mbcramadan.common.ActivityBase;

public abstract class MvvmActivityBase extends ActivityBase {
    private BottomNavigationView mNavigationView;

    public MvvmActivityBase() {
        super();
    }

    public BottomNavigationView getmNavigationView() {
        return mNavigationView;
    }

    public void setmNavigationView(BottomNavigationView mNavigationView) {
        this.mNavigationView = mNavigationView;
    }

    public abstract void initializeViews();


}
