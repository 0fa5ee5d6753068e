/*
 * Activity that adds nothing to what BaseActivity provides.
 */
package se.oblafen.home;

import se.oblafen.BaseActivity;

public class HomeEmptyScoreActivity extends BaseActivity {
}
