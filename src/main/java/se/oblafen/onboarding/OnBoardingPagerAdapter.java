/*
 * Builds the introduction pages from a list of OnBoarding items. Each inflated page view is itself
 * the object that identifies its page, so isViewFromObject is an identity check and destroyItem
 * only removes that view. The page count is the size of the list passed in, which is held by
 * reference.
 */
package se.oblafen.onboarding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import se.oblafen.R;

public class OnBoardingPagerAdapter extends PagerAdapter {
    ArrayList<OnBoarding> mOnBoardingsList;
    Context mContext;
    LayoutInflater mLayoutInflater;
    /**
     * Overwritten by every instantiateItem call, so they hold the views of the most recently built
     * page, which need not be the page on screen.
     */
    public View textViewContainer = null, textView = null;

    public OnBoardingPagerAdapter(Context context, ArrayList<OnBoarding> onBoardingList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mOnBoardingsList = onBoardingList;
    }

    @Override
    public int getCount() {
        return mOnBoardingsList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup itemView = (ViewGroup) mLayoutInflater.inflate(R.layout.onboard_pager_item, container, false);

        TextView obTitleTv = (TextView) itemView.findViewById(R.id.ob_pager_item_title_tv);
        TextView obDescTv = (TextView) itemView.findViewById(R.id.ob_pager_item_desc_tv);
        ImageView welcomeTextIV = (ImageView) itemView.findViewById(R.id.welcome_text_iv);
        LinearLayout textViewLayout = (LinearLayout) itemView.findViewById(R.id.ob_pager_item_text_layout);
        textViewContainer = textViewLayout;
        textView = obDescTv;

        String title = mOnBoardingsList.get(position).getTitle();
        String desc = mOnBoardingsList.get(position).getDesc();

        // A null title or description shows as empty text instead of being passed to setText.
        if (title == null) {
            title = "";
        }

        if (desc == null) {
            desc = "";
        }

        // Page 0 shows only the welcome image. Later pages show the title and description; these
        // are still set on page 0 but stay hidden there.
        if (position == 0) {
            welcomeTextIV.setVisibility(View.VISIBLE);
            textViewLayout.setVisibility(View.GONE);
        } else {
            welcomeTextIV.setVisibility(View.GONE);
            textViewLayout.setVisibility(View.VISIBLE);
        }

        obTitleTv.setText(title);
        obDescTv.setText(desc);

        container.addView(itemView);

        return itemView;
    }
}
