/*
 * Fetches every document of one Firestore collection, duaa or hadith, turns each into an
 * IslamicsData, groups their contents by category and hands the sorted groups to an IslamicsView.
 * loadData picks the collection and starts the query. The two listener fields receive the result
 * asynchronously and fill the shared islamicsDataArrayList before grouping it. Each outcome ends
 * by hiding the progress indicators and showing either the grouped data, the no-data text or an
 * error message.
 */
package net.drasato.mbcramadan.islam;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.IslamicDataCategory;
import net.drasato.mbcramadan.data.models.IslamicsData;
import net.drasato.mbcramadan.islam.adapter.IslamPagerAdapter;

class IslmaicsDataPresenter {


    private IslamicsView islamicsView;

    private Context context;

    // Firebase
    private FirebaseFirestore firebaseFirestore;

    /**
     * Filled in onComplete from one query; it lives as long as the presenter.
     */
    private ArrayList<IslamicsData> islamicsDataArrayList;

    IslmaicsDataPresenter(Context context, IslamicsView islamicsView) {

        this.context = context;
        this.islamicsView = islamicsView;

        firebaseFirestore = FirebaseFirestore.getInstance();

        islamicsDataArrayList= new ArrayList<>();
    }

    /**
     * IslamPagerAdapter.DOAA reads the "Duaa" collection and HADITH reads "Hadith".
     */
    void loadData(int kindOfDataToBeLoaded) {

        String documentName= "";

        switch (kindOfDataToBeLoaded) {

            case IslamPagerAdapter.DOAA:
                documentName= "Duaa";
                break;

            case IslamPagerAdapter.HADITH:
                documentName= "Hadith";
                break;

        }

        // The whole collection is read in one get(). The listener fields used here are set by
        // field initializers, which run before the constructor body, so they are non-null by this
        // point.
        firebaseFirestore.collection(documentName).get().addOnCompleteListener(onCompleteListener)
                .addOnFailureListener(onFailureListener);

    }


    private OnCompleteListener <QuerySnapshot> onCompleteListener= new OnCompleteListener <QuerySnapshot>() {
        @Override
        public void onComplete(@NonNull Task<QuerySnapshot> task) {

            // A failed task reaches both this listener and onFailureListener; both hide the
            // spinners and set the same error text.
            if (task.isSuccessful()) {

                // An empty collection goes to noData rather than bindData, so bindData never
                // receives an empty list and the fragment's expandGroup(0) always finds a group.
                if (task.getResult().size() > 0) {

                    for (QueryDocumentSnapshot queryDocumentSnapshot : task.getResult()) {

                        // toObject maps the document's fields onto IslamicsData by name.
                        IslamicsData islamicsData= queryDocumentSnapshot.toObject(IslamicsData.class);

                        islamicsDataArrayList.add(islamicsData);
                    }


                    islamicsView.showHideProgress(false);
                    islamicsView.showHidePagingProgress(false);

                    islamicsView.bindData(categorizeIslamicData(islamicsDataArrayList));

                }

                else {

                    islamicsView.noData();
                    islamicsView.showHidePagingProgress(false);
                }

            }

            else {

                islamicsView.showHideProgress(false);
                islamicsView.showHidePagingProgress(false);

                islamicsView.getDataError(context.getString(R.string.errorInConnection));

            }
        }
    };

    private OnFailureListener onFailureListener= new OnFailureListener() {
        @Override
        public void onFailure(@NonNull Exception e) {

            islamicsView.showHideProgress(false);
            islamicsView.showHidePagingProgress(false);


            islamicsView.getDataError(context.getString(R.string.errorInConnection));

        }
    };

    
    /**
     * Groups entries by category with a linear search over the groups built so far. Names match
     * case-insensitively and the first spelling seen becomes the header: entries (Morning, a),
     * (morning, b), (Night, c) give Morning [a, b] and Night [c]. Within a group, items keep the
     * order the query returned them.
     */
    private ArrayList<IslamicDataCategory> categorizeIslamicData(ArrayList<IslamicsData> islamicsDataList) {
        
        ArrayList<IslamicDataCategory> islamicDataCategoriesList= new ArrayList<>();
        
        for (int i = 0; i < islamicsDataList.size(); i++) {

            boolean isCategoryExist = false;
            // Placeholder index, read only when isCategoryExist is true, by which point the loop
            // has set it.
            int groupIndex = -99;
            
            for (int j = 0; j < islamicDataCategoriesList.size(); j++) {
                
                if (islamicDataCategoriesList.get(j).getCategory().equalsIgnoreCase(islamicsDataList.get(i).getCategory())) {
                    
                    isCategoryExist = true;
                    groupIndex = j;
                    break;
                    
                }
                
            }

            // category does exist just add item to it
            if (isCategoryExist){
                
                islamicDataCategoriesList.get(groupIndex).getIslamicsDataArrayList().add(islamicsDataList.get(i).getContent());
                
            }
            
            // category doesn't exist, shall create new category
            else {
                ArrayList<String> islamicDataList= new ArrayList<>();
                islamicDataList.add(islamicsDataList.get(i).getContent());

                // The new list holds one item at this point; entries added to the group later are
                // appended without sorting.
                Collections.sort(islamicDataList);

                IslamicDataCategory islamicDataCategory= new IslamicDataCategory(islamicsDataList.get(i).getCategory(),
                        islamicDataList);

                islamicDataCategoriesList.add(islamicDataCategory);

            }
            
        }

        // Orders the groups by IslamicDataCategory's natural ordering, which Collections.sort
        // requires it to define through Comparable.
        Collections.sort(islamicDataCategoriesList);

        return islamicDataCategoriesList;
    }




}
