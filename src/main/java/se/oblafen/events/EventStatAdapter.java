/*
 * Feeds a list of EventLog rows to a ListView, one row per event, showing a localized label for
 * the event type and the event time as a date string. The adapter keeps the list reference it is
 * given, and getCount and getItem index straight into it, so the list must not be null.
 */
package se.oblafen.events;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.SalesAppUtils;

public class EventStatAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<EventLog> eventStatsList;
    private LayoutInflater inflater;


    public EventStatAdapter(Context context, ArrayList<EventLog> list) {
        this.eventStatsList = list;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);

    }


    @Override
    public int getCount() {
        return eventStatsList.size();
    }

    @Override
    public Object getItem( int i ) {
        return eventStatsList.get( i );
    }

    @Override
    public long getItemId( int position ) {
        // The position doubles as the id, so an id only names a row for as long as the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView( int position, View view, ViewGroup viewGroup ) {
        ViewHolder holder;

        // View-holder reuse: the two text views are looked up once, when a row is first inflated,
        // and cached in its tag; recycled rows read them back from the tag instead of searching
        // the view again.
        if ( view == null ) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.event_stat_list_item, null, false);
            holder.event_descr = (CircularTextView) view.findViewById(R.id.event_description );
            holder.event_time = (CircularTextView) view.findViewById(R.id.event_time );
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A type outside "0" to "3" keeps this empty label, so that row shows only its time.
        String event_type_str = "";
        String event_type = eventStatsList.get(position).getEventtype();
        if(event_type.equalsIgnoreCase("0")){
            event_type_str = mContext.getResources().getString(R.string.day_started);
        }else if(event_type.equalsIgnoreCase("1")){
            event_type_str = mContext.getResources().getString(R.string.day_finished);
        } else if(event_type.equalsIgnoreCase("2")){
            event_type_str = mContext.getResources().getString(R.string.taken_break);
        } else if(event_type.equalsIgnoreCase("3")){
            event_type_str = mContext.getResources().getString(R.string.break_over);
        }
        // Formats the row's epoch-millisecond time rather than the eventtime string field.
        String event_time_str = SalesAppUtils.convertMStoDate(eventStatsList.get(position).getEvent_log_time_in_ms());

        holder.event_descr.setText(event_type_str);
        holder.event_time.setText(event_time_str);

        return view;
    }


    private class ViewHolder {
        CircularTextView event_descr;
        CircularTextView event_time;
    }



}
