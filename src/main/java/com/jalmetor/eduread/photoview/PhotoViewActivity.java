/*
 * Reads the picture urls and the start index from the launching intent and gives the pager an
 * adapter that builds one ImageView per page on demand and loads it with Glide. A page listener
 * keeps an "n/total" label in step with the selected page. The pager adds and removes these page
 * views as the user swipes.
 */
package com.jalmetor.eduread.photoview;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalmetor.eduread.BaseActivity;
import com.jalmetor.eduread.R;

import java.util.List;

/**
 * Pictures full screen, one at a time, swiped; it opens at "current" of "piclist". A tap closes.
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity);
        // The list must be in the intent under "piclist"; the adapter, the page listener and the
        // label all read it.
        final List<String> pictures = getIntent().getStringArrayListExtra("piclist");
        final TextView index = (TextView) findViewById(R.id.tv_index);
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is the ImageView that instantiateItem returns, so an
                // identity test is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView picture = new ImageView(PhotoViewActivity.this);
                picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on any picture acts as Back and closes the screen.
                        onBackPressed();
                    }
                });
                Glide.with(PhotoViewActivity.this).load(pictures.get(position)).into(picture);
                container.addView(picture);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, once the pager drops that page.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so the label shows position plus one: position 2 of 5
                // pictures reads 3/5.
                index.setText((position + 1) + "/" + pictures.size());
            }
        });
        int current = getIntent().getIntExtra("current", 0);
        pager.setCurrentItem(current);
        // For current 0 the page does not change, so onPageSelected does not fire; this line sets
        // the first label in every case.
        index.setText((current + 1) + "/" + pictures.size());
    }
}
