package net.drasato.mbcramadan;

import androidx.lifecycle.ViewModelProvider;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.provider.FirebaseInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app under Robolectric, which does not create the manifest's content providers: this does what
 * Android does before Application.onCreate, for the library providers the app needs (WorkManager's
 * start-up, Firebase's and Picasso's), then runs the app's own onCreate. Each test's app starts as a
 * fresh process would: the libraries' statics that keep the JVM's first Application are cleared, and
 * the process is named, as WorkManager runs work only in the app's default process.
 */
public class HostedApplication extends MBCRamadanApplication {

    @Override
    public void onCreate() {
        getApplicationInfo().processName = getPackageName();
        ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDelegatedInstance", null);
        ReflectionHelpers.setStaticField(WorkManagerImpl.class, "sDefaultInstance", null);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
        Robolectric.setupContentProvider(InitializationProvider.class, getPackageName() + ".androidx-startup");
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
        super.onCreate();
    }
}
