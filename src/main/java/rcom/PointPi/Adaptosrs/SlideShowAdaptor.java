/*
 * Feeds a ViewPager one ImageView per entry of the given score list. Each page is decoded from the
 * PNG saved in app storage under that score's scorefile and is added to the container as the pager
 * asks for it.
 */
package rcom.PointPi.Adaptosrs;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import rcom.PointPi.Model.Score;

/**
 * One pager page per saved score, showing the board snapshot saved under its scorefile.
 */
public class SlideShowAdaptor extends PagerAdapter {
    Context context;
    List<Score> scores;

    public SlideShowAdaptor(Context context, List<Score> scores) {
        this.context = context;
        this.scores = scores;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so the pager only shows new entries after it is told the
        // data changed.
        return scores.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView page = new ImageView(context);
        String file = context.getFileStreamPath(scores.get(position).scorefile).getPath();
        // decodeFile returns null for a missing or unreadable file, which leaves the page blank
        // instead of failing.
        page.setImageBitmap(BitmapFactory.decodeFile(file));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // The page object is the view itself, because instantiateItem returns the ImageView it
        // added.
        return view == page;
    }
}
