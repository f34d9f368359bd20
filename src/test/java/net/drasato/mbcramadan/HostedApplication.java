package net.drasato.mbcramadan;

import androidx.lifecycle.ViewModelProvider;
import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/**
 * The app under Robolectric, which does not create the manifest's content providers: this does what
 * Android does before Application.onCreate, for the library providers the app needs (WorkManager's
 * start-up, Firebase's and Picasso's), then runs the app's own onCreate. Each test's app starts as a
 * fresh process would: AndroidViewModelFactory keeps the JVM's first Application in a static.
 */
public class HostedApplication extends MBCRamadanApplication {

    @Override
    public void onCreate() {
        try {
            Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }
}
