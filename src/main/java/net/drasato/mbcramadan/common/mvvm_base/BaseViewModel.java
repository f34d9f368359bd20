/*
 * Base AndroidViewModel that collects RxJava subscriptions and exposes a loading flag as LiveData.
 * Subclasses register each subscription through addDisposable and report progress through
 * showProgress. Every collected subscription is disposed when the view model is cleared.
 */
package net.drasato.mbcramadan.common.mvvm_base;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseViewModel extends AndroidViewModel {
    private CompositeDisposable mCompositeDisposables;
    private MutableLiveData<Boolean> mLoadingMutableLiveData;

    public BaseViewModel(@NonNull Application application) {
        super(application);
        mCompositeDisposables = new CompositeDisposable();
        mLoadingMutableLiveData = new MutableLiveData<>();

    }

    protected boolean addDisposable(Disposable disposable) {
        return mCompositeDisposables.add(disposable);
    }

    public MutableLiveData<Boolean> getLoadingObserver() {
        return mLoadingMutableLiveData;
    }

    protected void showProgress(boolean visibility) {
        // postValue lets background threads set the flag; several posts made before the main
        // thread runs deliver only the last value.
        mLoadingMutableLiveData.postValue(visibility);
    }

    public abstract void injectDependencies();


    @Override
    protected void onCleared() {
        // Disposes every added subscription so work stops once the owning screen is gone for good.
        mCompositeDisposables.clear();
        super.onCleared();
    }
}
