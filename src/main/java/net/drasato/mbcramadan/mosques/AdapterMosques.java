/*
 * A RecyclerView adapter that lists mosques as rows showing a name, address text and distance
 * label. Rows are appended through addMosques. A row with a location stores that Location as its
 * view tag, and the single shared click listener reads the tag and passes it to the
 * AdapterMosqueListener given at construction.
 */
package net.drasato.mbcramadan.mosques;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Locale;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.Location;
import net.drasato.mbcramadan.data.models.Mosque;

public class AdapterMosques extends RecyclerView.Adapter<AdapterMosques.MosqueViewHolder> {

    /**
     * Only grows: addMosques appends, and nothing in this class removes entries, so adding the
     * same mosques twice shows them twice.
     */
    private ArrayList<Mosque> mosquesArrayList = new ArrayList<>();
    private AdapterMosqueListener adapterMosqueListener;

    AdapterMosques(AdapterMosqueListener adapterMosqueListener) {
        this.adapterMosqueListener = adapterMosqueListener;
    }

    @Override
    public MosqueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mosque, parent, false);
        return new MosqueViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MosqueViewHolder holder, int position) {
        // A recycled row is cleared first, so a null entry or a missing part shows empty and
        // opens nothing.
        Mosque mosque = mosquesArrayList.get(position);
        holder.lnrMosqueLayout.setTag(null);
        holder.txtMosqueName.setText("");
        holder.txtMosqueLocation.setText("");
        holder.txtMosqueDistance.setText("");
        if (mosque != null) {
            if (mosque.getLocation() != null) {
                holder.lnrMosqueLayout.setTag(mosque.getLocation());
                // A row without a location keeps any listener from an earlier bind, but its
                // cleared tag makes those clicks do nothing.
                holder.lnrMosqueLayout.setOnClickListener(onMosqueClickListener);
                String location = "";
                // When both the address and the cross street exist, they are joined with two
                // spaces; otherwise whichever one is non-empty is used, and with neither the text
                // stays empty.
                if (!TextUtils.isEmpty(mosque.getLocation().getAddress()) && !TextUtils.isEmpty(mosque.getLocation().getCrossStreet()))
                    location = String.format("%s  %s", mosque.getLocation().getAddress(), mosque.getLocation().getCrossStreet());
                else if (!TextUtils.isEmpty(mosque.getLocation().getAddress()))
                    location = mosque.getLocation().getAddress();
                else if (!TextUtils.isEmpty(mosque.getLocation().getCrossStreet()))
                    location = mosque.getLocation().getCrossStreet();
                holder.txtMosqueLocation.setText(location);
            }
            if (!TextUtils.isEmpty(mosque.getName())) {
                holder.txtMosqueName.setText(mosque.getName());
            }
            if (mosque.getLocation() != null && mosque.getLocation().getDistance() != null) {
                double distance = mosque.getLocation().getDistance();
                // Values under 1000 are labelled in meters and rounded to one decimal, e.g. 523.46
                // gives round(5234.6)=5235, then 523.5. Larger values become kilometers, e.g. 2345
                // gives round(23.45)=23, then 2.3.
                if (distance < 1000) {
                    distance = (double) Math.round(distance * 10) / 10;
                    // String.valueOf prints the full double, so a whole value shows with a
                    // trailing .0, e.g. 12.0.
                    holder.txtMosqueDistance.setText(String.format(Locale.ENGLISH, "%s م ", String.valueOf(distance)));
                } else {
                    distance = (double) Math.round(distance / 1000 * 10) / 10;
                    holder.txtMosqueDistance.setText(String.format(Locale.ENGLISH, "%s كم", String.valueOf(distance)));
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return mosquesArrayList.size();
    }

    class MosqueViewHolder extends RecyclerView.ViewHolder {
        private TextView txtMosqueName, txtMosqueDistance, txtMosqueLocation;
        private LinearLayout lnrMosqueLayout;

        MosqueViewHolder(View v) {
            super(v);
            txtMosqueName = v.findViewById(R.id.txt_mosque_name);
            txtMosqueDistance = v.findViewById(R.id.txt_mosque_distance);
            txtMosqueLocation = v.findViewById(R.id.txt_mosque_location);
            lnrMosqueLayout = v.findViewById(R.id.lnr_Mosque);
        }
    }

    private View.OnClickListener onMosqueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is null for rows bound without a location, so clicks on them are ignored.
            Location location = (Location) v.getTag();
            if (location != null)
                adapterMosqueListener.onMosqueClick(location);
        }
    };

    public void addMosques(ArrayList<Mosque> mosques) {
        // No change notification is sent here, so the rows on screen update only when the caller
        // notifies the adapter. A null list throws from addAll.
        mosquesArrayList.addAll(mosques);
    }

    public interface AdapterMosqueListener {
        void onMosqueClick(Location location);
    }

}
