/*
 * Base for repositories, with a helper that wraps a blocking call in an RxJava Single and a
 * connectivity check delegated to Utilities.
 */
package net.drasato.mbcramadan.common.mvvm_base;

import android.content.Context;

import io.reactivex.Single;

import java.util.concurrent.Callable;

import net.drasato.mbcramadan.helpers.Utilities;

public class BaseRepository {

    protected <S> Single<S> createSingle(Callable<S> callable) {
        // fromCallable is lazy: the callable runs again on each subscription, on whatever
        // scheduler the subscriber chooses.
        return Single.fromCallable(callable);

    }

    public Boolean isConnected(Context context) {
        return Utilities.checkConnection(context);
    }
}
