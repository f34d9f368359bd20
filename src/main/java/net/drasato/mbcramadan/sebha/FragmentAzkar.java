/*
 * Screen that lists the azkar strings from resources and lets the user pick one for the sebha
 * counter. The chosen text and count go into a SebhaAzkarSharedViewModel scoped to the sebha
 * navigation graph. This screen then pops itself off the back stack, so the previous sebha screen
 * can read the values. Setup is spread over onCreate (reads the count argument), onCreateView
 * (finds the views and the context) and onActivityCreated (adapter, ad, analytics, toolbar, shared
 * model), and each later step relies on the earlier ones.
 */
package net.drasato.mbcramadan.sebha;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

import net.drasato.mbcramadan.MBCRamadanApplication;
import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.adapters.AzkarAdapter;
import net.drasato.mbcramadan.common.FragmentBase;

public class FragmentAzkar extends FragmentBase {
    public static final String PAGE_NAME_AZKAR = "azkar";

    private RecyclerView rvAzkar;
    private Toolbar toolbar;
    private AzkarAdapter azkarAdapter;
    private Context context;
    private int count = 0;
    private SebhaAzkarSharedViewModel sebhaAzkarSharedViewModel;
    private OpenActivityAzkar openActivityAzkar;
    private EditZekrInSebha editZekrInSebha;

    public interface OpenActivityAzkar {
        public void startAzkarActivity(String text, int textPosition);
    }

    public interface EditZekrInSebha {
        public void edit(String text, int textPosition);
    }


    public FragmentAzkar() {
        // Required empty public constructor
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement the interface, the cast throws ClassCastException. That
        // exception is caught and leaves the callback null, so attaching does not fail.
        try {
            openActivityAzkar = (OpenActivityAzkar) context;
        } catch (Exception e) {
            openActivityAzkar = null;
            e.printStackTrace();
        }
        try {
            editZekrInSebha = (EditZekrInSebha) context;
        } catch (Exception e) {
            editZekrInSebha =null;
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments at all, count keeps its default of 0. If the arguments lack
        // tasbehCount, getInt also yields 0.
        if(getArguments()!=null){
            count = getArguments().getInt("tasbehCount");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_azkar, container, false);
        // The activity is kept as context, and onActivityCreated uses it for resources, the
        // adapter and the layout manager. That step therefore has to run after this one.
        context = getActivity();
        rvAzkar = view.findViewById(R.id.rvAzkar);
        toolbar = view.findViewById(R.id.app_toolbar);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String[] zikrs = context.getResources().getStringArray(R.array.azkar);
        // zekrClicked is a field initializer, so it already exists when it is passed here. The
        // shared view model it writes to is only set by initSharedViewModel at the end of this
        // method.
        azkarAdapter = new AzkarAdapter(context, zikrs, zekrClicked,count);
        rvAzkar.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvAzkar.setAdapter(azkarAdapter);
        AdView mPublisherAdView = getView().findViewById(R.id.publisherAdView_Azkar);
        AdManagerAdRequest publisherAdRequest = new AdManagerAdRequest.Builder().build();
        mPublisherAdView.loadAd(publisherAdRequest);
        MBCRamadanApplication.getInstance().sendPageViewToAnalytics(PAGE_NAME_AZKAR);

        initToolbar();
        initSharedViewModel();
    }

    private void initSharedViewModel() {
        // Scoping the view model to the sebhaNavigation back stack entry gives every fragment in
        // that graph the same instance. getBackStackEntry throws if that graph is not on the back
        // stack.
        NavBackStackEntry backStackEntry = NavHostFragment.findNavController(this)
                .getBackStackEntry(R.id.sebhaNavigation);

        sebhaAzkarSharedViewModel = new ViewModelProvider(backStackEntry).get(SebhaAzkarSharedViewModel.class);
    }

    @Override
    protected void initializeViews(View view) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void initToolbar() {
        setToolbar(toolbar, getString(R.string.azkar), true, -1, true);
    }

    private ZekrClicked zekrClicked = new ZekrClicked() {
        // The parameter named count hides the field count inside this method.
        @Override
        public void onZikrClicked(String zikrText, int count) {
            // hand the chosen zikr back to the sebha screen and close this one
            if (sebhaAzkarSharedViewModel != null) {
                sebhaAzkarSharedViewModel.setAzkarText(zikrText);
                // The count the adapter hands back is what goes into setCount.
                sebhaAzkarSharedViewModel.setCount(count);

                // Popping returns to the sebha screen, which reads these values from the same
                // shared instance. If the view model is still null, the click does nothing.
                NavHostFragment.findNavController(FragmentAzkar.this).popBackStack();

            }
        }
    };

    public interface ZekrClicked{
        void onZikrClicked(String zekr, int count);
    }
}
