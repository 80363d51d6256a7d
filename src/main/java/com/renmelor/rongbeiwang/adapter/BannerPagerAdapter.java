/*
 * Pages a banner carousel made of ImageViews built by the caller, one per page. instantiateItem
 * loads the banner image at the same index into its view and adds the view to the ViewPager, and
 * destroyItem removes it again. The page key is the view itself, so isViewFromObject compares by
 * identity. The count comes from imageViews, so banners needs an entry for each view.
 */
package com.renmelor.rongbeiwang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.image.loader.ImageLoader;
import com.renmelor.rongbeiwang.model.Banner;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<ImageView> imageViews;
    private ArrayList<Banner> banners;
    ImageLoader imageLoader;
    public BannerPagerAdapter(Context context, ArrayList<ImageView> imageViews, ArrayList<Banner> banners){
        this.context = context;
        this.imageViews = imageViews;
        this.banners = banners;
        // One loader is shared by every page.
        imageLoader = new ImageLoader(context);
    }
    @Override
    public int getCount() {
        return imageViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(imageViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = imageViews.get(position);
        // The image is loaded again each time the page is created.
        imageLoader.displayImage(imageView, banners.get(position).getImgurl());
        ((ViewPager)container).addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        
        return view == object;
    }

}
