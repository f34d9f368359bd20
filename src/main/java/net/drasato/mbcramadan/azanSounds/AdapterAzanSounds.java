/*
 * Lists sound entries as radio buttons, each row bound to one AzanSoundFile whose checked flag
 * sets the button state and its tint. When a row becomes checked, the adapter moves the checked
 * flag from the entry it last saw as selected to the new one, then redraws every row. It reports
 * the pick through AdapterAzanSoundsInteraction. The selection is kept on the entries of the
 * caller's list, so that list is changed in place.
 */
package net.drasato.mbcramadan.azanSounds;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.widget.CompoundButtonCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.AzanSoundFile;

public class AdapterAzanSounds extends RecyclerView.Adapter<AdapterAzanSounds.PrayersViewHolder> {


    private Context context;
    private ArrayList<AzanSoundFile> azanSoundsArrayList;
    private AdapterAzanSoundsInteraction adapterAzanSoundsInteraction;
    /**
     * Entry whose flag is cleared on the next pick. A bound checked row or a pick sets it, and it
     * stays null until one of them happens.
     */
    private AzanSoundFile previouslySelectedSoundFile;

    AdapterAzanSounds(@NonNull Context context, ArrayList<AzanSoundFile> azanSounds, AdapterAzanSoundsInteraction adapterAzanSoundsInteraction) {
        this.azanSoundsArrayList = azanSounds;
        this.context = context;
        this.adapterAzanSoundsInteraction = adapterAzanSoundsInteraction;
    }


    @NonNull
    @Override
    public PrayersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_prayer_sound, parent, false);
        return new PrayersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PrayersViewHolder holder, final int position) {

        final AzanSoundFile targetObject = azanSoundsArrayList.get(position);


        if (targetObject != null) {

            holder.rbPrayerSound.setText(targetObject.getFileName());
            // A recycled row still has the listener of the entry it showed before, so it is
            // cleared to keep setChecked from reporting that entry as picked.
            holder.rbPrayerSound.setOnCheckedChangeListener(null);
            holder.rbPrayerSound.setChecked(targetObject.isChecked());
            holder.setListeners(targetObject);
            // Runs after setChecked because the tint is chosen from the button's current state.
            setRadioButtonCheckColor(holder.rbPrayerSound);

            // Recording a checked row at bind time means the first pick still unchecks the entry
            // that came checked from the data.
            if (targetObject.isChecked()) previouslySelectedSoundFile = targetObject;

        }

    }

    @Override
    public int getItemCount() {
        return azanSoundsArrayList.size();
    }

    class PrayersViewHolder extends RecyclerView.ViewHolder {


        private AppCompatRadioButton rbPrayerSound;


        PrayersViewHolder(@NonNull View itemView) {
            super(itemView);
            rbPrayerSound = itemView.findViewById(R.id.rbPrayerSound);

        }

        void setListeners(AzanSoundFile targetObject) {
            // Fires only on the change to checked. A tap on an unchecked button fires this
            // listener and then the click listener, so one tap reports the pick twice. A tap on
            // the already checked button reports it once.
            rbPrayerSound.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    checkSelectedAzanSound(targetObject);
                    if (adapterAzanSoundsInteraction != null)
                        adapterAzanSoundsInteraction.onAzanSoundClick(targetObject);
                }
            });

            rbPrayerSound.setOnClickListener(v -> {
                if (adapterAzanSoundsInteraction != null) {
                    adapterAzanSoundsInteraction.onAzanSoundClick(targetObject);
                }
            });
        }

    }

    /**
     * Accent tint and accent text for the checked row; dimmed tint and white text for the others.
     */
    private void setRadioButtonCheckColor(AppCompatRadioButton radioButton) {
        if (radioButton.isChecked()) {
            CompoundButtonCompat.setButtonTintList(radioButton, ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
            radioButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
        } else {
            CompoundButtonCompat.setButtonTintList(radioButton, ColorStateList.valueOf(context.getResources().getColor(R.color.colorWhite55)));
            radioButton.setTextColor(context.getResources().getColor(R.color.white));
        }
    }

    /**
     * Example: with A checked, picking B sets A to false and B to true, then remembers B.
     * notifyDataSetChanged rebinds all rows, so A's row is redrawn unchecked.
     */
    private void checkSelectedAzanSound(AzanSoundFile selectedAzanSoundFile) {

        if(previouslySelectedSoundFile!=null)
        previouslySelectedSoundFile.setChecked(false);
        selectedAzanSoundFile.setChecked(true);
        previouslySelectedSoundFile =selectedAzanSoundFile;
        notifyDataSetChanged();

    }

    /**
     * Receives each pick, both from the checked change and from the plain click.
     */
    interface AdapterAzanSoundsInteraction {
        void onAzanSoundClick(AzanSoundFile selectedAzanSoundFile);
    }


}
