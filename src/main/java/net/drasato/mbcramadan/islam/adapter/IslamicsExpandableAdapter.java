/*
 * Feeds an ExpandableListView with categories as group rows and each category's text entries as
 * child rows. Group rows show the category name with an up or down arrow for the expanded state,
 * and child rows show one string. Counts and items are read from the list passed to the
 * constructor on each call.
 */
package net.drasato.mbcramadan.islam.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.drasato.mbcramadan.R;
import net.drasato.mbcramadan.data.models.IslamicDataCategory;

public class IslamicsExpandableAdapter extends BaseExpandableListAdapter{

    private Context context;
    /**
     * Held as passed; the adapter only reads from it.
     */
    private ArrayList<IslamicDataCategory> islamicsArrayList;

    public IslamicsExpandableAdapter(Context context, ArrayList<IslamicDataCategory> islamicsArrayList) {
        this.context = context;
        this.islamicsArrayList= islamicsArrayList;
    }

    @Override
    public int getGroupCount() {
        return islamicsArrayList.size();
    }



    @Override
    public int getChildrenCount(int groupPosition) {
        return islamicsArrayList.get(groupPosition).getIslamicsDataArrayList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return islamicsArrayList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return  islamicsArrayList.get(groupPosition).getIslamicsDataArrayList().get(childPosition);
    }

    /**
     * Ids are plain positions, so they change whenever the list changes, which is why hasStableIds
     * returns false.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // A recycled row arrives with old contents, so the text and arrow below are set on every
        // call, not only when a row is inflated.
        if (convertView == null) {
            LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView= layoutInflater.inflate(R.layout.item_islamics_header, null);

        }

        TextView txtIslamicsHeader;
        ImageView imgArrow;

        txtIslamicsHeader= convertView.findViewById(R.id.txtIslamicsHeader);
        imgArrow= convertView.findViewById(R.id.imgArrow);

        txtIslamicsHeader.setText(islamicsArrayList.get(groupPosition).getCategory());

        // isExpanded comes from the list view, so the arrow follows the group state without the
        // adapter tracking it.
        if (isExpanded){
            imgArrow.setImageResource(R.drawable.ic_up_gold);
        }

        else {
            imgArrow.setImageResource(R.drawable.ic_down_gold);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater layoutInflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView= layoutInflater.inflate(R.layout.item_islamics_data, null);

        }

        TextView txtData= convertView.findViewById(R.id.txtData);

        // The list view asks only for positions within the counts reported above, so these get
        // calls stay in range.
        txtData.setText(islamicsArrayList.get(groupPosition).getIslamicsDataArrayList().get(childPosition));

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }
}
