/*
 * Fragment base for MVVM screens that declares the setup steps a subclass implements (dependency
 * injection, view models, binding, progress and error display) and collects RxJava subscriptions.
 * Subscriptions are disposed in onStop rather than onDestroy, so anything a subclass subscribes to
 * must be subscribed again when the fragment restarts.
 */
package net.drasato.mbcramadan.common.mvvm_base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.drasato.mbcramadan.common.FragmentBase;
import net.drasato.mbcramadan.main.MainActivity;

public abstract class MvvmFragmentBase extends FragmentBase {
    /**
     * The CompositeDisposable remains usable after clear, so subscriptions added after onStop are
     * kept until the next stop.
     */
    protected CompositeDisposable mCompositeDisposables = new CompositeDisposable();

    protected boolean addDisposable(Disposable disposable) {
        return mCompositeDisposables.add(disposable);
    }

    public abstract void injectDependencies();

    public abstract void initViewModels(Bundle savedInstanceState);

    public abstract void bindViewModel();

    public abstract void showProgress(boolean isShow);


    public abstract void showError(String error);

    public abstract void initializeViews(View view);

    public abstract void setListeners();

    protected BottomNavigationView getNavView(Activity activity) {
        // Same lookup as FragmentBase; returns null for any host other than MainActivity.
        if (activity instanceof MainActivity) {
            return ((MainActivity) activity).getmNavigationView();
        }
        return null;
    }

    @Override
    public void onStop() {
        mCompositeDisposables.clear();
        super.onStop();
    }
}
