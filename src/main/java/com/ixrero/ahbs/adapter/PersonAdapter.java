package com.ixrero.ahbs.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixrero.ahbs.R;
import com.ixrero.ahbs.model.MonitoringListItem;

import java.util.ArrayList;

/**
 * List rows showing a person's name and ID number, with a background chosen by whether the
 * checkup has a done date.
 */
public class PersonAdapter extends ArrayAdapter<MonitoringListItem> {

    private ArrayList<MonitoringListItem> items;
    Context context;
    View rowView;
    int layoutResource;
    private LayoutInflater inflater;
    private View[] rowViews;
    private class ViewHolder {
        TextView nameView;
        TextView idNumberView;

    }

    

    public PersonAdapter(Context context, int layoutResource, ArrayList<MonitoringListItem> items) {

        super(context, layoutResource, items);
        this.items = items;
        this.context = context;
        this.layoutResource = layoutResource;
        inflater = LayoutInflater.from(context);
        
        // One cached row per position, sized from the item count at construction and grown in
        // getView when items are added later.
        rowViews = new View[this.items.size()];

    }

    //It prints rows.
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        
        ViewHolder holder;
        rowView = convertView;

        if (pos >= rowViews.length) {
            View[] grown = new View[getCount()];
            System.arraycopy(rowViews, 0, grown, 0, rowViews.length);
            rowViews = grown;
        }

        // Each position's row is inflated once and kept. convertView is not reused, so views are
        // never shared between positions.
        if (rowViews[pos] == null) {

        	rowView = inflater.inflate(layoutResource, parent, false);
            holder = new ViewHolder();
            if (rowView != null) {

                holder.nameView = (TextView) rowView.findViewById(R.id.kisiAd);
                holder.idNumberView = (TextView) rowView.findViewById(R.id.kisiTCKimlikNo);
                rowView.setTag(holder);
            }
            
            rowViews[pos] = rowView;
            
        } else {

        	rowView = rowViews[pos];
            holder = (ViewHolder) rowView.getTag();
        }

        // Text and background are set on every call, even for cached rows.
        MonitoringListItem monitoringListItem = items.get(pos);
        
        holder.nameView.setText(monitoringListItem.getPatient().getAdSoyad());
        holder.idNumberView.setText(monitoringListItem.getPatient().getTcKimlikNo());
        
        //izlem/izlem gereken arka plan boya
        if(monitoringListItem.getYapildigiTarih().equals("")){//izlem gereken
        	
        	rowView.setBackgroundResource(R.drawable.list_izlem_gereken_background);
        	
        }else{//izlem
        	
        	rowView.setBackgroundResource(R.drawable.list_izlem_background);
        }
        

        return rowView;

    }
}
