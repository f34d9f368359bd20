/*
 * Renders HijriDay entries for an AdapterView, marking one selected position and today's date with
 * different drawables. getView reuses convertView through a tagged ViewHolder, then chooses the
 * highlight. The selected row gets the selection drawable and a black day number; other rows show
 * selection_today only for today, otherwise hide the marker, and use white text.
 * setSelectedPos(int) updates the selection and fires SelectedDayChanged; setSelectedPos(Calendar)
 * only moves the highlight. Both redraw through notifyDataSetChanged.
 */
package net.drasato.mbcramadan.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.eltohamy.materialhijricalendarview.CalendarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.HijriDay;

public class HijriDateAdapter extends ArrayAdapter {

    private SelectedDayChanged selectedDayChanged;
    private ArrayList<HijriDay> items;

    /**
     * -1 matches no row, so nothing is highlighted as selected until a setSelectedPos call.
     */
    private int selectedPos = -1;

    public HijriDateAdapter(Context context, int textViewResourceId, ArrayList<HijriDay> items,
                            SelectedDayChanged selectedDayChanged) {
        super(context, textViewResourceId, items);
        this.items = items;
        this.selectedDayChanged = selectedDayChanged;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;
        ViewHolder holder;
        HijriDay item = (HijriDay) getItem(position);

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.item_hijri_dates, null);

            holder = new ViewHolder();
            holder.dayInMonthText = view.findViewById(R.id.txt_hijri_day_in_month);
            holder.dayInWeekText = view.findViewById(R.id.txt_hijri_day_in_week);
            holder.daySelectedImage = view.findViewById(R.id.img_hirji_day_selected);
            view.setTag(holder);

        } else
            holder = (ViewHolder) view.getTag();

        // Both branches set the marker and the text color, because a recycled view still carries
        // the previous day's look.
        if(selectedPos == position) {
            if(holder.daySelectedImage != null) {
                holder.daySelectedImage.setVisibility(View.VISIBLE);
                holder.daySelectedImage.setImageResource(R.drawable.selection);
            }
            if(holder.dayInMonthText != null)
                holder.dayInMonthText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        else {
            if (holder.daySelectedImage != null) {
                if (CalendarUtils.isToday(item.mCalendar.getTime())) {
                    holder.daySelectedImage.setVisibility(View.VISIBLE);
                    holder.daySelectedImage.setImageResource(R.drawable.selection_today);
                } else
                    holder.daySelectedImage.setVisibility(View.INVISIBLE);
            }
            if(holder.dayInMonthText != null)
                holder.dayInMonthText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        if (holder != null && item != null) {
            if (holder.dayInWeekText != null)
                holder.dayInWeekText.setText(item.DayInWeek);
            if (holder.dayInMonthText != null)
                holder.dayInMonthText.setText(item.DayInMonth);
        }

        return view;
    }

    public void setSelectedPos(int pos) {
        selectedPos = pos;
        // pos must be a valid index into items; the callback gets that day's Calendar before the
        // list redraws.
        selectedDayChanged.onDaySelected(items.get(pos).mCalendar);
        notifyDataSetChanged();
    }

    public void setSelectedPos(Calendar calendar) {
        // Comparing dd/MM/yyyy strings matches on calendar date alone; 08:00 and 17:00 on the same
        // day format identically.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String selected = dateFormat.format(calendar.getTime());
        // If no item matches the date, pos stays 0 and the first day is highlighted.
        int pos = 0;

        for (int i = 0; i < items.size(); i++)
            if (selected.equals(dateFormat.format(items.get(i).mCalendar.getTime()))) {
                pos = i;
                calendar = items.get(i).mCalendar;
                break;
            }

        // Unlike the int overload, this one does not call selectedDayChanged.
        selectedPos = pos;

        notifyDataSetChanged();
    }

    public int getSelectedPos() {
        return this.selectedPos;
    }

    static class ViewHolder {
        TextView dayInMonthText;
        TextView dayInWeekText;
        ImageView daySelectedImage;
    }

    public interface SelectedDayChanged {
        void onDaySelected(Calendar calendar);
    }
}
