/*
 * Backs a list of SalesLog metrics whose values are kept in proportion. Each row has an editable
 * value and plus and minus buttons. Plus or minus changes the pressed row by one and scales every
 * other positive value by the same ratio, then redraws the list. Rows are recycled through a
 * ViewHolder, and the EditText's tag carries the current position while each button's tag carries
 * the EditText, so listeners find their row at click time. A zero value disables its field and
 * shows a message when touched. A text watcher class applies the same scaling to a typed value and
 * records the text by position in salesValues.
 */
package se.oblafen.salescalc;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import se.oblafen.R;
import se.oblafen.ui.CustomToastMessage;
import se.oblafen.utils.CircularTextView;

public class SalesAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<SalesLog> salesArray;
    LayoutInflater inflater;
    /**
     * Maps a position, as a string, to the last positive text typed there; only the text watcher
     * writes it.
     */
    private HashMap<String,String> salesValues=new HashMap<>();
    CustomToastMessage customToastMessage;

    public SalesAdapter(Context c, ArrayList<SalesLog> salesArray){
        mContext = c;
        // The context is cast to Activity for the toast helper, so the adapter must be built with
        // an Activity.
        customToastMessage=new CustomToastMessage((Activity)mContext);
        this.salesArray = salesArray;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public int getCount() {
        return salesArray.size();
    }

    public Object getItem(int position) {
        return salesArray.get(position);
    }

    /**
     * The position doubles as the item id, so ids are not stable when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final View view;
        if (convertView == null) {
            view=inflater.inflate(R.layout.sales_calc_list_item,parent,false);
            holder = new ViewHolder();
            holder.salesName= (CircularTextView) view.findViewById(R.id.sales_type);
            holder.subtraction= (CircularTextView) view.findViewById(R.id.subtraction);
            holder.metricValue= (EditText) view.findViewById(R.id.value_sales_log);
            holder.addition= (CircularTextView) view.findViewById(R.id.addition);
            holder.linearLayout=(LinearLayout)view.findViewById(R.id.some_layout);

            // This is the tag chain used by the button listeners: each button holds the EditText,
            // and the EditText holds the row position.
            holder.metricValue.setTag(position);
            holder.subtraction.setTag(holder.metricValue);
            holder.addition.setTag(holder.metricValue);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
            // A recycled row gets its position tag refreshed here; otherwise its buttons would act
            // on the position the view was first created for.
            holder.metricValue.setTag(position);
        }

        SalesLog salesLogObj= salesArray.get(position);
        // Only the last metric gets the " (SEK)" suffix on its title.
        if(position==salesArray.size()-1){
            String salesName=(salesLogObj.getMetricTitle()+" (SEK)");
            holder.salesName.setText(salesName);
        }else {
            holder.salesName.setText(salesLogObj.getMetricTitle());
        }

        final float metricValue=salesLogObj.getValueOfSales();
        // A zero metric cannot be edited, because scaling by a ratio needs a non-zero base.
        if(metricValue==0){
            holder.metricValue.setFocusable(false);
            holder.metricValue.setEnabled(false);
        }else {
            holder.metricValue.setFocusable(true);
            holder.metricValue.setEnabled(true);
        }

        // Returning false lets the touch continue to the row's children. The message shows on
        // ACTION_DOWN only when the bound value was zero.
        holder.linearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                    if(metricValue==0){
                        customToastMessage.setMessage(mContext.getResources().getString(R.string.no_history_metrics),true);
                    }
                }
                return false;
            }
        });

        // The value is shown truncated to a whole number, so 12.7 appears as 12.
        holder.metricValue.setText(""+(int)metricValue);

        holder.addition.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The position comes from the tags at click time rather than the captured
                // argument, so a recycled view acts on the row it currently shows.
                EditText editText=(EditText)v.getTag();
                int curentPosition=(int)editText.getTag();
                SalesLog salesLog= salesArray.get(curentPosition);
                float value=salesLog.getValueOfSales();
                String metricName=salesLog.getMetricTitle();

                if(value>0) {
                    float newVal = value + 1;
                    // Scale every non-zero value by the same ratio
                    float co_eff_addition = newVal / value;

                    for(int i=0;i<salesArray.size();i++){
                        SalesLog salesLogItem= salesArray.get(i);
                        float curentVal=salesLogItem.getValueOfSales();
                        if(curentVal>0){
                            float newCurentVal = curentVal * co_eff_addition;
                            editText.setText((int)newCurentVal+"");
                            if(i==curentPosition){
                                salesLogItem.setValueOfSales(newVal);
                            }else {
                                salesLogItem.setValueOfSales(newCurentVal);
                            }
                        }else{
                            // Zero or negative values are never scaled and are written back
                            // unchanged.
                            salesLogItem.setValueOfSales(curentVal);
                        }

                        salesArray.set(i,salesLogItem);
                    }
                    // Rebinding redraws every row, so each field shows its own scaled value.
                    notifyDataSetChanged();
                }else{
                    // Plus on a zero metric changes nothing and names the metric in a short toast.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_history_metrics)+" "+metricName, Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.subtraction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditText editText=(EditText)v.getTag();
                int curentPosition=(int)editText.getTag();
                SalesLog salesLog= salesArray.get(curentPosition);
                float value=salesLog.getValueOfSales();
                String metricName=salesLog.getMetricTitle();
                if(value>0) {
                    // Minus works only above 1, so the ratio stays positive and no metric reaches
                    // 0. Values in (0, 1] are left unchanged.
                    if (value <= 1) return;
                    // For example, with values 2 and 10, minus on the 2 gives newVal 1 and ratio
                    // 0.5, so the other value becomes 5.
                    float newVal = value - 1;
                    // Scale every non-zero value by the same ratio
                    float co_eff_subtract = newVal / value;
                    for (int i = 0; i < salesArray.size(); i++) {
                        SalesLog salesLogItem = salesArray.get(i);
                        float curentVal = salesLogItem.getValueOfSales();
                        if (curentVal > 0) {
                            float newCurentVal = curentVal * co_eff_subtract;
                            editText.setText((int) newCurentVal + "");
                            if (i == curentPosition) {
                                salesLogItem.setValueOfSales(newVal);
                            } else {
                                salesLogItem.setValueOfSales(newCurentVal);
                            }
                        } else {
                            salesLogItem.setValueOfSales(curentVal);
                        }
                        salesArray.set(i, salesLogItem);
                    }
                    notifyDataSetChanged();
                }else{
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.no_history_metrics)+" "+metricName, Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    class ViewHolder{
        CircularTextView salesName,subtraction,addition;
        EditText metricValue;
        LinearLayout linearLayout;
    }

    /**
     * Applies typed input with the same proportional rule as the buttons, reading the row position
     * from the watched view's tag. Empty text is ignored, and text that is not a number makes
     * Float.parseFloat throw.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;
        private GenericTextWatcher(View view) {
            this.view = view;
        }
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        public void afterTextChanged(Editable editable) {
            String st=editable.toString();
            if(!st.isEmpty()) {
                Float mNewValue = Float.parseFloat(st);
                // Zero or negative typed values are ignored entirely, so nothing is scaled or
                // recorded.
                if(mNewValue>0) {
                    int tagPosition = (int) view.getTag();
                    SalesLog salesLog = salesArray.get(tagPosition);
                    float mPreValue = salesLog.getValueOfSales();
                    // When the previous value is zero, no ratio can be formed and nothing is
                    // scaled, but the text is still recorded below.
                    if (mPreValue>0) {
                        float ratio = mNewValue / mPreValue;
                        for (int i = 0; i < salesArray.size(); i++) {
                            SalesLog sale = salesArray.get(i);
                            float curentVal=sale.getValueOfSales();

                            if(curentVal>0){
                                float value=curentVal*ratio;

                                // The edited row takes the typed value exactly rather than the
                                // product of the ratio, which avoids float rounding on that row.
                                if(i==tagPosition){
                                    sale.setValueOfSales(mNewValue);
                                }else{
                                    sale.setValueOfSales(value);
                                }

                            }else{
                                sale.setValueOfSales(curentVal);
                            }

                            salesArray.set(i, sale);
                        }
                    }
                    Log.d(" postion value sub", view.getTag() + " : " + st);
                    // The key is the position tag turned into a string, so a later entry for the
                    // same row replaces the earlier one.
                    salesValues.put(view.getTag() + "", st);
                }
            }
        }
    }
}
