/*
 * Reads two stored strings once in onCreate and puts them into the two text views. Nothing
 * refreshes them while the screen stays open, and the back button only finishes the activity.
 */
package se.oblafen.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import se.oblafen.R;
import se.oblafen.utils.CircularTextView;
import se.oblafen.utils.PrefManager;

/**
 * Shows the user name and membership number that the login stored.
 */
public class MyIdScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_id_screen);
        CircularTextView userNameTv = (CircularTextView) findViewById(R.id.my_id_user_name_tv);
        CircularTextView memberIdTv = (CircularTextView) findViewById(R.id.my_id_member_id_tv);
        // A key that was never saved reads back as an empty string, so before any login both
        // fields are blank rather than null.
        userNameTv.setText(PrefManager.getStringPreferences(this, "userName"));
        memberIdTv.setText(PrefManager.getStringPreferences(this, "memberId"));
        findViewById(R.id.my_id_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to whichever screen started this one, since this activity
                // starts nothing itself.
                finish();
            }
        });
    }
}
