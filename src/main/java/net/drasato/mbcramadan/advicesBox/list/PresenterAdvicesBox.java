/*
 * Loads advices from a Firestore collection in pages ordered by updated_at, newest first, appends
 * each page to one list and reports progress and results to a ViewAdvicesBox. loadAdvices either
 * starts the first page or continues after the last document already seen. The two listeners then
 * hide both progress indicators and either append the page and call onItemsLoaded or report an
 * error. The view reads the accumulated list through getAdvices and stops requesting pages once
 * isEnd turns true.
 */
package net.drasato.mbcramadan.advicesBox.list;

import android.content.Context;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.Advice;
import net.drasato.mbcramadan.helpers.ConstantUtilInterface.FirebaseConstants;

public class PresenterAdvicesBox {

    private Context context;
    private ViewAdvicesBox view;
    /**
     * Set once a page comes back shorter than PAGE_SIZE; nothing here resets it.
     */
    private boolean isEnd;
    /**
     * Paging cursor: the last document of the most recent page, which startAfter uses for the next
     * request.
     */
    private QueryDocumentSnapshot lastDocument;
    private ArrayList<Advice> advices;

    private OnCompleteListener<QuerySnapshot> onCompleteListener = new OnCompleteListener<QuerySnapshot>() {
        @Override
        public void onComplete(Task<QuerySnapshot> task) {
            view.showProgress(false);
            view.showPagingProgress(false);

            if (task.isSuccessful() && task.getResult() != null) {

                // A short page means there is no more data: with a page size of, say, 10, a page
                // of 7 marks the end.
                if (task.getResult().size() < FirebaseConstants.PAGE_SIZE) {
                    isEnd = true;
                }

                if (task.getResult().size() > 0) {
                    for (QueryDocumentSnapshot document : task.getResult()) {

                        Advice advice = document.toObject(Advice.class);

                        advices.add(advice);
                        lastDocument = document;
                    }
                    view.onItemsLoaded();

                } else {
                    // An empty page is reported as noData, even when earlier pages were already
                    // loaded.
                    view.onLoadingItemsError(context.getString(R.string.noData));
                }

            } else if (task.isSuccessful()) {
                // A failed query is reported once, by onFailureListener.
                view.onLoadingItemsError(context.getString(R.string.errorInConnection));
            }
        }
    };

    private OnFailureListener onFailureListener = new OnFailureListener() {
        @Override
        public void onFailure(Exception e) {
            view.showProgress(false);
            view.showPagingProgress(false);
            view.onLoadingItemsError(context.getString(R.string.errorInConnection));
        }
    };

    /**
     * Starts with an empty list and no cursor, so the first loadAdvices fetches the first page and
     * shows the full-screen progress.
     */
    public PresenterAdvicesBox(Context context, ViewAdvicesBox view) {
        this.context = context;
        this.view = view;
        advices = new ArrayList<>();
    }

    public void loadAdvices() {
        Query docRef = FirebaseFirestore.getInstance().collection("do_and_donot_id")
                .orderBy("updated_at", Query.Direction.DESCENDING)
                .limit(FirebaseConstants.PAGE_SIZE);

        // No loaded items or no cursor means a first load. Otherwise the query resumes after
        // lastDocument and shows the paging indicator instead.
        if (advices == null || advices.size() <= 0 || lastDocument == null) {
            view.showProgress(true);
        } else {
            docRef = docRef.startAfter(lastDocument);
            view.showPagingProgress(true);
        }

        docRef.get()
                .addOnCompleteListener(onCompleteListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * Returns the live list that the presenter keeps appending to, not a copy.
     */
    public ArrayList<Advice> getAdvices() {
        return advices;
    }

    public boolean isEnd() {
        return isEnd;
    }
}
