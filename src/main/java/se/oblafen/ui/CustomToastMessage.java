/*
 * Shows a long-lasting toast pinned to the top of the screen and stretched across its width, built
 * from the custom_message layout and carrying the given text. The activity passed to the
 * constructor supplies the inflater, the colours and the toast's context, and each setMessage call
 * inflates a new view, creates a new Toast and shows it, storing both in the fields.
 */
package se.oblafen.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import se.oblafen.R;

public class CustomToastMessage {

    public TextView custom_toast_message;
    public TextView custom_toast_image;
    Toast toast;
    public Activity activity;
    LinearLayout error_layout;

    public CustomToastMessage(Activity activity){
        this.activity = activity;
    }

    public void setMessage(String message, boolean success) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // LayoutInflater returns the inflated layout itself only when the activity has no view
        // with id custom_toast_layout; if such a view exists, the layout is attached to it and
        // that parent is returned instead.
        View toastLayout = inflater.inflate(R.layout.custom_message, (ViewGroup)
                activity.findViewById(R.id.custom_toast_layout));
        error_layout = (LinearLayout) toastLayout.findViewById(R.id.error_layout);
        custom_toast_message = (TextView) toastLayout.findViewById(R.id.custom_toast_message);

        custom_toast_message.setText(message);

        // set message backgound
        if (success) {
            toastLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_green));
        } else {
            toastLayout.setBackgroundColor(activity.getResources().getColor(R.color.default_red));
        }

        toast = new Toast(activity);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
        toast.setView(toastLayout);
        toast.show();

    }

}
