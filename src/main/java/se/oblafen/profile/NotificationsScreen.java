/*
 * Loads every reminder log for the stored user id once and shows it in a ListView one page of ten
 * at a time. createPager replaces the contents of the displayed list with the next slice and
 * appends a null load-more row while more items remain. It then creates the adapter on the first
 * call, or notifies it on later calls. The adapter calls createPager back when that row is tapped,
 * so the paging state in the counters moves forward one page per tap.
 */
package se.oblafen.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import se.oblafen.R;
import se.oblafen.dbhelper.DBHelper;
import se.oblafen.model.ReminderLog;
import se.oblafen.utils.PrefManager;

public class NotificationsScreen extends AppCompatActivity implements View.OnClickListener{
	private ListView notifications_list;
	private ImageView back_button;
	private NotificationsAdapter mAdapter;
	private DBHelper dbHelper;

	/**
	 * The full result of the database query. It is never trimmed; pages are copied out of it.
	 */
	private ArrayList<ReminderLog> notificationsArrayList;

	/**
	 * The page currently shown, plus a trailing null when there is more; the adapter holds this
	 * same list.
	 */
	private ArrayList<ReminderLog> reminderLogArrayList;

	private static final int MAX_PAGER_COUNT = 10;

	/**
	 * Exclusive end index of the next page to copy; it grows by MAX_PAGER_COUNT after each full
	 * page.
	 */
	private int mCurrentPagerTotalItemsCount = MAX_PAGER_COUNT;
	/**
	 * Start index of the next page to copy.
	 */
	private int mCurrentPagerItemsCount = 0;
	private int mTotalItemsCount;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notifications_screen);
		initViews();
	}

	private void initViews() {

		dbHelper = DBHelper.getInstance(this);

		notifications_list = (ListView) findViewById(R.id.notifications_list);
		back_button = (ImageView) findViewById(R.id.back_button);

		back_button.setOnClickListener(this);

		String userId = PrefManager.getStringPreferences(NotificationsScreen.this, "user_id");
		notificationsArrayList = new ArrayList<>();
		notificationsArrayList = dbHelper.getReminderLogs(userId);
		reminderLogArrayList = new ArrayList<ReminderLog>();
		// The first page is built here; later pages come only from taps on the load-more row.
		createPager();

	}

	// Returns true when more items remain after this page
	public boolean createPager(){
		boolean rv = false;
		// Clearing first means the list shows just one page at a time, not a growing list.
		reminderLogArrayList.clear();
		if(notificationsArrayList != null && notificationsArrayList.size() > 0){
			mTotalItemsCount = notificationsArrayList.size();
			// With 25 logs, the first call adds items 0–9 plus the pager row, and the next adds
			// 10–19. Once the count no longer exceeds the end bound, the rest (20–24) is added.
			if(mTotalItemsCount > mCurrentPagerTotalItemsCount) {
				addPagerItems();
				mCurrentPagerItemsCount = mCurrentPagerTotalItemsCount;
				mCurrentPagerTotalItemsCount += MAX_PAGER_COUNT;
				rv = true;
			}else{
				// The last page takes whatever remains, with no load-more row, so the adapter
				// gives no way to call again.
				reminderLogArrayList.addAll(notificationsArrayList.subList(mCurrentPagerItemsCount, mTotalItemsCount));
			}
			// If the query returned null or nothing, this is never reached and the list stays
			// without an adapter.
			setAdapter();
		}
		return rv;
	}

	private void addPagerItems() {
		// The bounds are in range because createPager calls this only when the total exceeds the
		// end index.
		for(int i = mCurrentPagerItemsCount; i < mCurrentPagerTotalItemsCount;i++){
			reminderLogArrayList.add(notificationsArrayList.get(i));
		}
		//For Pager Item
		reminderLogArrayList.add(null);
	}

	private void setAdapter(){
		// The adapter is built once over reminderLogArrayList; later pages only need a change
		// notification because the list object is the same.
		if(mAdapter == null){
			mAdapter = new NotificationsAdapter(NotificationsScreen.this,reminderLogArrayList);
			notifications_list.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		if(view == back_button){
			finish();
			overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
		}
	}
}
