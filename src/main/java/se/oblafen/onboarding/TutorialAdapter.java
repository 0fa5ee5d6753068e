/*
 * Builds tutorial pages from a list of drawable resource ids, using each inflated view as its own
 * page key, as the introduction adapter does. Every position except the last shows its image. The
 * last position shows the welcome layout instead, so the id stored there is never drawn.
 */
package se.oblafen.onboarding;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import se.oblafen.R;

public class TutorialAdapter extends PagerAdapter {
    /**
     * Drawable ids, one per page; its size is the page count.
     */
    ArrayList<Integer> tutorialsList;
    Context mContext;
    LayoutInflater mLayoutInflater;
    public View textViewContainer = null, textView = null;

    public TutorialAdapter(Context context, ArrayList<Integer> tutorialsList) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.tutorialsList = tutorialsList;
    }

    @Override
    public int getCount() {
        return tutorialsList.size();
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
        ViewGroup itemView = (ViewGroup) mLayoutInflater.inflate(R.layout.tutorial_pager_item, container, false);

        ImageView tutorial_image = (ImageView) itemView.findViewById(R.id.tutorial_image);
        RelativeLayout welcome_layout= (RelativeLayout) itemView.findViewById(R.id.welcome_layout);

        // With ten entries, positions 0 to 8 show images and position 9 shows the welcome layout;
        // a one-entry list would show only the welcome layout.
        if (position == tutorialsList.size()-1){
            tutorial_image.setVisibility(View.GONE);
            welcome_layout.setVisibility(View.VISIBLE);
        }else {
            tutorial_image.setVisibility(View.VISIBLE);
            welcome_layout.setVisibility(View.GONE);
            tutorial_image.setImageResource(tutorialsList.get(position));
        }

        container.addView(itemView);

        return itemView;
    }
}
