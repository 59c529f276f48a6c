/*
 * Wires a given ViewPager and dot container to a list of picture urls. initVps builds one dot per
 * url, sets an adapter that loads each page with Glide, fills the dot of the selected page, and
 * starts a main-thread loop that moves on one page every TURN_MILLIS. The loop reposts itself
 * until stopLoopViewPager removes it, which is the only way it ends. The urls list is kept by
 * reference and read for every count, page and turn.
 */
package com.jalmetor.eduread.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.jalmetor.eduread.R;

import java.util.List;

/**
 * The ad pager: the pictures at the urls, a dot for each (the current one filled), turning on
 * by itself every few seconds; a tap tells the listener which ad.
 */
public class CustomDetailViewPagerUtil {
    /**
     * Delay between automatic turns, in milliseconds.
     */
    private static final long TURN_MILLIS = 4000;

    public interface OnAdItemClickListener {
        void onItemClick(View view, int index);
    }

    private final Context context;
    private final ViewPager pager;
    private final LinearLayout dots;
    private final int dotSize, dotMargin;
    private final List<String> urls;
    /**
     * Bound to the main looper so turn runs on the UI thread, where the pager may be touched,
     * whatever thread builds this object.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdItemClickListener listener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // With one picture or none there is nothing to turn to, and for none the modulo would
            // divide by zero; the loop still reposts.
            if (urls.size() > 1) {
                // Wraps from the last page to the first: with 3 urls, page 2 goes to (2+1)%3 = 0.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size());
            }
            // Reposting itself is what keeps the loop running.
            handler.postDelayed(this, TURN_MILLIS);
        }
    };

    /** dotSize and dotMargin in dp. */
    public CustomDetailViewPagerUtil(Context context, ViewPager pager, LinearLayout dots, int dotSize, int dotMargin, List<String> urls) {
        this.context = context;
        this.pager = pager;
        this.dots = dots;
        float density = context.getResources().getDisplayMetrics().density;
        // Converted from dp to pixels once; 6 dp at density 3 gives 18 px, and the int cast drops
        // any fraction.
        this.dotSize = (int) (dotSize * density);
        this.dotMargin = (int) (dotMargin * density);
        this.urls = urls;
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        this.listener = listener;
    }

    public void initVps() {
        // Clears the dots from any earlier call so they do not pile up.
        dots.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.setMargins(dotMargin, 0, dotMargin, 0);
            dots.addView(dot, params);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView picture = new ImageView(context);
                picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(context).load(urls.get(position)).placeholder(R.drawable.normal_bg).dontAnimate().into(picture);
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // position is the final parameter captured when this page was built,
                            // so it is that picture's index in urls.
                            listener.onItemClick(v, position);
                        }
                    }
                });
                container.addView(picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark(position);
            }
        });
        // Page 0 shows once the adapter is set, and onPageSelected may not fire for it, so the
        // first dot is filled here.
        mark(0);
        // Removing first stops a second initVps from running two loops, which would turn pages
        // twice as often.
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURN_MILLIS);
    }

    private void mark(int current) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // dot_on for the current index, dot_off for every other.
            dots.getChildAt(i).setBackgroundResource(i == current ? R.drawable.dot_on : R.drawable.dot_off);
        }
    }

    public void stopLoopViewPager() {
        handler.removeCallbacks(turn);
    }
}
