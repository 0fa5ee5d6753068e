package se.oblafen;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

import se.oblafen.salescalc.SalesLog;
import se.oblafen.utils.CircularTextView;

/**
 * Rows of the sales entry panel: a metric with a field for the value to log. Typed text is kept
 * in a map keyed by row position as a string ("0", "1", …); an emptied field drops its key.
 */
public class SalesLogEntryAdapter extends BaseAdapter {
    private ArrayList<SalesLog> salesArray;
    private HashMap<String, String> salesValues = new HashMap<>();
    LayoutInflater inflater;

    public SalesLogEntryAdapter(Context context, ArrayList<SalesLog> salesArray) {
        this.salesArray = salesArray;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The same list the adapter was given, so the caller can write values back into it.
     */
    public ArrayList<SalesLog> getSalesArrayList() {
        return salesArray;
    }

    public HashMap<String, String> getSalesHashMap() {
        return salesValues;
    }

    public int getCount() {
        return salesArray.size();
    }

    public Object getItem(int position) {
        return salesArray.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sales_log_entry_item, parent, false);
            holder = new ViewHolder();
            holder.title = (CircularTextView) convertView.findViewById(R.id.sales_entry_title);
            holder.dot = (CircularTextView) convertView.findViewById(R.id.sales_entry_dot);
            holder.value = (EditText) convertView.findViewById(R.id.sales_entry_value);
            holder.value.addTextChangedListener(new EntryTextWatcher(holder.value));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The watcher reads the row from this tag, so it is set before the text.
        holder.value.setTag(position);

        SalesLog salesLog = salesArray.get(position);
        holder.title.setText(salesLog.getMetricTitle());
        holder.dot.setTextColor(salesLog.getColor());
        // Typed text wins over the row's value; a value of 0 shows as the blank field.
        String text = salesValues.get(position + "");
        if (text == null) {
            text = salesLog.getMatricvalue() > 0 ? salesLog.getMatricvalue() + "" : "";
        }
        // Rebinding the row being typed in leaves its text and cursor alone.
        if (!text.equals(holder.value.getText().toString())) {
            holder.value.setText(text);
        }
        return convertView;
    }

    class ViewHolder {
        CircularTextView title, dot;
        EditText value;
    }

    private class EntryTextWatcher implements TextWatcher {
        private View view;

        private EntryTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            String key = view.getTag() + "";
            if (editable.length() == 0) {
                salesValues.remove(key);
            } else {
                salesValues.put(key, editable.toString());
            }
        }
    }
}
