/*
 * Full-screen image browser. onCreate reads an array of image URLs and a start index from the
 * intent extras, then binds them to a PhotoViewpager through SamplePagerAdapter. The adapter
 * builds one EasePhotoView per page and loads its URL with Glide. A long press on any page reads
 * the pager's current item, not the page's own position, and opens a bottom dialog for that image.
 */
package com.dorvalin.heiswys.base.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dorvalin.heiswys.R;
import com.dorvalin.heiswys.base.util.DialogButtomUtils;
import com.dorvalin.heiswys.base.util.LogUtils;

public class PhotoViewPagerActivity extends Activity {
    public String[] url = null;
    ViewPager mViewPager;
    SamplePagerAdapter samplePagerAdapter;
    int postion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
//取出传递的数据集和当前位置
        Bundle bundle = this.getIntent().getExtras();
        assert bundle != null;
        // The extras keys must match exactly what the launching screen puts into the intent; a
        // missing array leaves url null.
        url = bundle.getStringArray("com.nostra13.example.universalimageloader.IMAGES");
        // With no position extra, the browser opens at the first image.
        postion = bundle.getInt("com.nostra13.example.universalimageloader.IMAGE_POSITION", 0);

        setContentView(R.layout.activity_photo_view_pager);


//init viewpager adapter data
        mViewPager = (PhotoViewpager) findViewById(R.id.iv_photo);

        // The two-argument constructor is the one that stores the activity, and the long-press
        // handler later casts it to Activity.
        samplePagerAdapter = new SamplePagerAdapter(this,url);
        mViewPager.setAdapter(samplePagerAdapter);
        mViewPager.setCurrentItem(postion);
    }

    /**
     * Returns the index of the page currently shown; the long-press handler uses it to pick the
     * image.
     */
    public int getViewpagerPostion(){
        return mViewPager.getCurrentItem();
    }

    class SamplePagerAdapter extends PagerAdapter {
        private String[] images;
        Context context;


        SamplePagerAdapter(String[] url) {
            images = url;
        }

        SamplePagerAdapter(Context contexts,String[] url) {
            images = url;
            context=contexts;
        }

        @Override
        public int getCount() {
            // One page per URL.
            return images.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // A new view is created for every page the pager asks for, and destroyItem removes it
            // again, so no views are reused.
            EasePhotoView photoView = new EasePhotoView(container.getContext());
            Glide.with(container.getContext())
                    .load(images[position])
                    .placeholder(R.drawable.egt)
                    .error(R.drawable.dud)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(photoView);

            // The pager expects the page view to be added to the container here; isViewFromObject
            // then matches on that same view.
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The file name is the part after the last '/', trimmed and lowercased; for
                    // example ".../img/Photo.JPG" gives "photo.jpg".
                    String name=images[getViewpagerPostion()].substring(images[getViewpagerPostion()].lastIndexOf("/") + 1).trim().toLowerCase();
                    LogUtils.LogV("截取的图片",name+"第几个"+getViewpagerPostion());
                    DialogButtomUtils dialogButtomUtils=new DialogButtomUtils((Activity) context,name,images[getViewpagerPostion()]);
                    dialogButtomUtils.dialogShow();
                    return true;
                }
            });
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
   
}
