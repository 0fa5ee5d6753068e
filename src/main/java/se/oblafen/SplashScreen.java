package se.oblafen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import se.oblafen.dbhelper.DBHelper;
import se.oblafen.mood.MoodStatisticsActivity;
import se.oblafen.onboarding.OnBoardingActivity;
import se.oblafen.profile.LoginSignUpActivity;
import se.oblafen.utils.PrefManager;
import se.oblafen.webservices.ServiceFetchdataUtils;

/**
 * Launcher. Opens the database, starts the device registration, and routes: the intro on the
 * first run, the mood screen when logged in, the login screen otherwise.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is a singleton that keeps the first context, so it gets the application's.
        DBHelper.getInstance(getApplicationContext()).open();
        new ServiceFetchdataUtils(this, false).registerDevice();

        Intent intent;
        // isFirstTime is written true by every tab screen and false by Clear & reset.
        if (!PrefManager.getBooleanPreferences(this, "isFirstTime")) {
            intent = new Intent(this, OnBoardingActivity.class);
            intent.putExtra("from", "splash");
        } else if (PrefManager.getBooleanPreferences(this, "loggedin")) {
            intent = new Intent(this, MoodStatisticsActivity.class);
        } else {
            intent = new Intent(this, LoginSignUpActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
