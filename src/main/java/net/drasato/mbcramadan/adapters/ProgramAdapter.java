/*
 * Binds a list of ProgramEntry rows to a RecyclerView, alternating two layouts by position parity,
 * and marks each row's notification icon on or off by matching the row against saved
 * subscriptions. The host passes the rows, a SubscribeToProgramClickListener and a
 * SavedProgramsForSubscribe, and setDataAndNotify later replaces both lists and rebinds
 * everything. onBindViewHolder and the click handlers of both view holders share
 * checkForTheProgram, so the icon shown and the callback fired on a click follow the same matching
 * rule. The adapter never edits the saved subscriptions itself, so an icon changes only after the
 * host supplies new ones.
 */
package net.drasato.mbcramadan.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.ProgramEntry;
import net.drasato.mbcramadan.data.models.SavedProgramsForSubscribe;
import net.drasato.mbcramadan.helpers.DateTimeHelper;

public class ProgramAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values produced by getItemViewType: odd positions map to 2 (left layout) and even
     * positions to 0 (right layout).
     */
    private static final int TYPE_LEFT = 2;
    private static final int TYPE_RIGHT = 0;
    private SavedProgramsForSubscribe savedProgramsForSubscribe;
    /**
     * One rounded-corner Picasso transformation, with a 50dp radius and not oval, shared by every
     * thumbnail load in both row types.
     */
    Transformation transformation = new RoundedTransformationBuilder()
            .cornerRadiusDp(50)
            .oval(false)
            .build();

    /**
     * Interface to listen when user clicks on a program item to subscribe or unsubscribe
     */
    public interface SubscribeToProgramClickListener {
        /**
         * Fired from a row click when checkForTheProgram finds no matching saved subscription for
         * that row.
         */
        void onSubscribeToProgramClicked(ProgramEntry programEntry);

        /**
         * Fired from a row click when checkForTheProgram reports the row as already subscribed.
         */
        void onUnSubscribeToProgramClicked(ProgramEntry programEntry);

    }

    /**
     * Rows in display order; adapter positions index into it directly, and setDataAndNotify swaps
     * the whole list.
     */
    private ArrayList<ProgramEntry> mDataset;
    private Context mContext;
    private SubscribeToProgramClickListener subscribeToProgramClickListener;

    /**
     * The saved-subscriptions object may be null, which checkForTheProgram treats as having no
     * subscriptions.
     */
    public ProgramAdapter(ArrayList<ProgramEntry> programsDataSet, Context context, SubscribeToProgramClickListener subscribeToProgramClickListener, SavedProgramsForSubscribe savedProgramsForSubscribe) {
        this.mDataset = programsDataSet;
        this.mContext = context;
        this.savedProgramsForSubscribe = savedProgramsForSubscribe;
        this.subscribeToProgramClickListener = subscribeToProgramClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so only the two declared constants arrive here.
        switch (viewType) {
            case TYPE_RIGHT:
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_program_right, parent, false);
                return new RightViewHolder(view);
            case TYPE_LEFT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_program_left, parent, false);
                return new LeftViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProgramEntry programEntry = mDataset.get(position);
        switch (holder.getItemViewType()) {
            case TYPE_RIGHT:
                RightViewHolder rightViewHolder = (RightViewHolder) holder;
                rightViewHolder.txt_right_program_title.setText(programEntry.Title);
                // Shows the localized "from" string and the entry's FromToTime text, joined by a
                // single space.
                rightViewHolder.txt_right_program_from_to.setText(String.format("%s %s", mContext.getString(R.string.from), programEntry.FromToTime));
                // The thumbnail load is skipped for a null or empty URL; fit() resizes the decoded
                // image to the target view's size before the rounding is applied.
                if (!TextUtils.isEmpty(programEntry.ImageUrl)) {
                    Picasso.get()
                            .load(programEntry.ImageUrl)
                            .fit()
                            .transform(transformation)
                            .into(rightViewHolder.img_right_thumbnail);
                }
                // The icon reflects the state computed against the current saved list:
                // notifecation is the off state and notfication_on the on state.
                if (!checkForTheProgram(programEntry)) {
                    rightViewHolder.imgBtnNotification.setImageResource(R.drawable.notifecation);
                } else {
                    rightViewHolder.imgBtnNotification.setImageResource(R.drawable.notfication_on);
                }
                break;
            case TYPE_LEFT:
                LeftViewHolder leftViewHolder = (LeftViewHolder) holder;
                leftViewHolder.txt_left_program_title.setText(programEntry.Title);
                leftViewHolder.txt_left_program_from_to.setText(String.format("%s %s", mContext.getString(R.string.from), programEntry.FromToTime));
                if (!TextUtils.isEmpty(programEntry.ImageUrl)) {
                    Picasso.get()
                            .load(programEntry.ImageUrl)
                            .fit()
                            .transform(transformation)
                            .into(leftViewHolder.img_left_thumbnail);
                }
                // Same on/off icon rule as the right-hand row.
                if (!checkForTheProgram(programEntry)) {
                    leftViewHolder.imgBtnNotification.setImageResource(R.drawable.notifecation);
                } else {
                    leftViewHolder.imgBtnNotification.setImageResource(R.drawable.notfication_on);
                }
                break;
        }
    }

    /**
     * Returns true when any saved entry matches this row, and false when the saved object or its
     * list is null or empty. A DAILY entry matches only if ids and FromToTime are equal, its
     * subscribe day formats by DateTimeHelper to the same string as today, and its startDate plus
     * 30 minutes is still in the future. A MONTHLY entry matches on FromToTime alone. The loop
     * does not stop at the first match, but the result is the same.
     */
    private boolean checkForTheProgram(ProgramEntry programEntry) {

        boolean checkProgramEntry = false;
        if (savedProgramsForSubscribe != null && savedProgramsForSubscribe.getProgramEntryArrayList() != null) {
            for (int i = 0; i < savedProgramsForSubscribe.getProgramEntryArrayList().size(); i++) {
                ProgramEntry tempProgramEntry = savedProgramsForSubscribe.getProgramEntryArrayList().get(i);


                // Grace window: a daily entry starting at 20:00 yields 20:30, so the row still
                // counts as subscribed until the clock passes 20:30.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(tempProgramEntry.startDate);
                calendar.add(Calendar.MINUTE, 30);

                if ((tempProgramEntry.getId().equals(programEntry.getId())
                        && tempProgramEntry.monthlyOrTodayOnly == ProgramEntry.DAILY
                        && DateTimeHelper.formatDateToString(tempProgramEntry.getDayOfDailySubscribe()).equals(DateTimeHelper.formatDateToString(Calendar.getInstance().getTime()))
                        && tempProgramEntry.FromToTime.equals(programEntry.FromToTime)
                        && calendar.getTime().after(Calendar.getInstance().getTime()))
                        || (tempProgramEntry.monthlyOrTodayOnly == ProgramEntry.MONTHLY
                        && tempProgramEntry.FromToTime.equals(programEntry.FromToTime))) {
                    checkProgramEntry = true;
                }
            }
        }

        return checkProgramEntry;
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }


    /**
     * Row holder for odd positions (view type 2).
     */
    public class LeftViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_left_program_from_to;
        private TextView txt_left_program_title;
        private CircleImageView img_left_thumbnail;
        private ImageButton imgBtnNotification;


        public LeftViewHolder(View v) {
            super(v);
            this.txt_left_program_from_to = v.findViewById(R.id.txt_left_program_from_to);
            this.txt_left_program_title = v.findViewById(R.id.txt_left_program_title);
            this.img_left_thumbnail = v.findViewById(R.id.img_left_program_thumbnail);
            this.imgBtnNotification = v.findViewById(R.id.imgBtnNotification);
            // itemViewClickListener is a field initializer, which Java runs right after super(v),
            // so it is already set when it is attached here.
            v.setOnClickListener(itemViewClickListener);
        }


        private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Subscription state is checked again at click time against the current saved
                // list, so the callback does not depend on the icon drawn at bind time.
                // getLayoutPosition selects the row as it is currently laid out.
                if (checkForTheProgram(mDataset.get(getLayoutPosition()))) {

                    subscribeToProgramClickListener.onUnSubscribeToProgramClicked(mDataset.get(getLayoutPosition()));

                } else {

                    subscribeToProgramClickListener.onSubscribeToProgramClicked(mDataset.get(getLayoutPosition()));

                }

            }
        };
    }

    /**
     * Row holder for even positions (view type 0); it binds the same fields as LeftViewHolder
     * under the right-side ids.
     */
    public class RightViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_right_program_from_to;
        private TextView txt_right_program_title;
        private CircleImageView img_right_thumbnail;
        private ImageButton imgBtnNotification;

        public RightViewHolder(View v) {
            super(v);
            this.txt_right_program_from_to = v.findViewById(R.id.txt_right_program_from_to);
            this.txt_right_program_title = v.findViewById(R.id.txt_right_program_title);
            this.img_right_thumbnail = v.findViewById(R.id.img_right_program_thumbnail);
            this.imgBtnNotification = v.findViewById(R.id.imgBtnNotification);
            v.setOnClickListener(itemViewClickListener);

        }

        private View.OnClickListener itemViewClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same click rule as LeftViewHolder: unsubscribe when the row is already matched,
                // otherwise subscribe.
                if (checkForTheProgram(mDataset.get(getLayoutPosition()))) {
                    subscribeToProgramClickListener.onUnSubscribeToProgramClicked(mDataset.get(getLayoutPosition()));

                } else {
                    subscribeToProgramClickListener.onSubscribeToProgramClicked(mDataset.get(getLayoutPosition()));

                }
            }
        };
    }

    @Override
    public int getItemViewType(int position) {
        // Parity to type: position 4 gives 0 * 2 = 0 (TYPE_RIGHT), and position 5 gives 1 * 2 = 2
        // (TYPE_LEFT).
        return (position % 2) * 2;
    }

    /**
     * Replaces both the rows and the saved subscriptions, then rebinds every row so that all icons
     * are recomputed. Call it after a subscription change so the icons update.
     */
    public void setDataAndNotify(ArrayList<ProgramEntry> programEntry, SavedProgramsForSubscribe savedProgramsForSubscribe) {
        this.mDataset = programEntry;
        this.savedProgramsForSubscribe = savedProgramsForSubscribe;
        notifyDataSetChanged();
    }

}
