/*
 * Displays a swiping banner carousel whose slides come from the server. The constructor asks
 * RequestHelper for a timestamp, with the reply going to the handler as MSG_INIT_BANNER.
 * requestBanner sends the getBanner request, whose reply comes back as MSG_LOAD_BANNER.
 * parseBanners then turns the JSON into banners and image URLs and builds one ImageView and one
 * dot per URL. A scheduled task advances currentIndex every four seconds and posts MSG_SLIDE to
 * the handler, while PageChangeListener wraps drags past either end and keeps currentIndex and the
 * dots in step with the shown page.
 */
package com.renmelor.rongbeiwang.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renmelor.R;
import com.renmelor.rongbeiwang.model.Banner;
import com.renmelor.rongbeiwang.utils.RequestHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 幻灯片展示组件
 */
public class SlideShowView extends FrameLayout {

	public SlideShowView(Context context) {
		this(context, null);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private String[] imageUrls;
	
	private List<ImageView> imageViews;
	private List<View> dotViews;
	
	ViewPager viewPager;
	
	static final int PAGE_LIMIT = 5;
	static final int DOT_LIMIT	= 5;
	static final boolean AUTO_SLIDE = true;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	int currentIndex = 0;
	
	private ScheduledExecutorService scheduler;
	/**
	 * These are message codes: MSG_INIT_BANNER tags the timestamp reply, MSG_LOAD_BANNER the
	 * banner reply and MSG_SLIDE each auto-slide tick.
	 */
	static final int MSG_LOAD_BANNER = 15;
	static final int MSG_SLIDE = 16;
	static final int MSG_SETUP = 17;
	static final int MSG_INIT_BANNER = 18;
	static final int MSG_EXTRA = 19;
	static final int MSG_RETRY = 20;
	
	Context context;
	
	/**
	 * Field initializers run before the constructor body, so the handler already exists when
	 * initViews passes it to RequestHelper.
	 */
	Handler handler = new SlideShowHandler(this);
	
	
	ArrayList<Banner> banners;
	
	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		imageFetcher = new BitmapUtils(context);
    	
    	initViews();
		
		if (AUTO_SLIDE){
			// The auto-slide task is scheduled before any banner has loaded, so the first tick
			// fires one second in, and every four seconds after that; ticks before the slides
			// exist do nothing.
			startAutoSlide();
		}
		
	}
	
	void requestBanner(String timestamp){
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("getBanner", "getBanner"));

		RequestHelper.request("getBanner", params , 
				timestamp, 
				handler, MSG_LOAD_BANNER);
	}
	
	/**
	 * Expects an object whose data array holds one banner per slide. Each element goes to Gson as
	 * JSON text, and imageUrls[k] takes the image URL of banners[k], so a banner and its slide
	 * share an index.
	 */
	void parseBanners(String data){
		
		try{
			JSONObject jo = new JSONObject(data);
			JSONArray ja = jo.getJSONArray("data");
			
			Gson gson = new Gson();
			this.banners = new ArrayList<Banner>();
			
			for (int k = 0; k < ja.length(); k ++){
				Banner b = gson.fromJson(ja.getString(k), Banner.class);
				banners.add(b);
			}
			imageUrls = new String[banners.size()];
			
			for (int k = 0; k < banners.size(); k ++){
				imageUrls[k] = banners.get(k).getImgurl();
			}
			buildSlides(this.context);
			
		}catch(JSONException je){
			je.printStackTrace();
		}
		
	}

	private void startAutoSlide(){
		scheduler = Executors.newSingleThreadScheduledExecutor(); 
		// The ticks run on one background thread, so they never overlap each other.
		scheduler.scheduleAtFixedRate(new SlideTask(), 1, 4, TimeUnit.SECONDS); 
	}

	void stopAutoSlide(){
		// shutdown cancels the periodic task by default, so no further ticks start.
		scheduler.shutdown();
	}

	/**
	 * 初始化相关Views
	 */
	private void initViews() {
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<View>();
		
		RequestHelper.requestTimestamp(handler, MSG_INIT_BANNER);
		
	}
	
	private void buildSlides(Context c){
		
		if (imageUrls == null || imageUrls.length == 0) {
			return;
		}
		
		// Inflates the slideshow layout as children of this view; it supplies the dotLayout and
		// viewPager looked up below.
		LayoutInflater.from(c).inflate(R.layout.layout_slideshow, this, true);
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.dotLayout);
		linearLayout.removeAllViews();
		for (int i = 0; i < imageUrls.length; i++) {
			ImageView imageView = new ImageView(c);
			// The tag carries the URL to instantiateItem, which loads the image when the page is
			// created. Slide 0 also gets a fixed background drawable.
			imageView.setTag(imageUrls[i]);
			if (i == 0)//给一个默认图
				imageView.setBackgroundResource(R.drawable.zhuce_banner);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(imageView);

			ImageView dotView = new ImageView(c);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 4;
			params.rightMargin = 4;
			linearLayout.addView(dotView, params);
			dotViews.add(dotView);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		
	}

	

	// 循环轮播线程
	private class SlideTask implements Runnable {
		public void run() {
			// viewPager stays null until buildSlides has run; a tick before the banners arrive
			// skips, as a throw would stop the scheduler for good.
			if (viewPager == null) {
				return;
			}
			synchronized (viewPager) {
				// viewPager is set only after at least one slide was built, so the size is at
				// least 1. With 3 slides the index goes 1, 2, 0, 1.
				currentIndex = (currentIndex + 1) % imageViews.size();
				Message msg = new Message();
				msg.what = MSG_SLIDE;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 换页效果实现类
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * This is true once a drag turns into a settling scroll and is reset when a new drag
		 * starts.
		 */
		boolean settling = false;

		@Override
		public void onPageScrollStateChanged(int state) {
          switch (state) {
          case ViewPager.SCROLL_STATE_DRAGGING:
        	  settling = false;
        	  break;
          case ViewPager.SCROLL_STATE_SETTLING:
        	  settling = true;
        	  break;
          case ViewPager.SCROLL_STATE_IDLE:
        	  
        	  // A drag that ends on the last or first page without settling, as when pulling past
        	  // the edge, jumps to the other end. With 3 pages, pulling beyond page 2 goes to page
        	  // 0, and pulling beyond page 0 goes to page 2.
        	  if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !settling){
        		  viewPager.setCurrentItem(0);
        	  }else if (viewPager.getCurrentItem() == 0 && !settling){
        		  viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
        	  }
        	  
        	  break;
          }
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int index) {
            // Keeping currentIndex in step means the next auto-slide tick moves on from the page
            // the user chose.
            currentIndex = index;
            for (int i = 0; i < dotViews.size(); i++) {
				if (i == index) {
					dotViews.get(index).setBackgroundResource(R.drawable.dot_focus);
				} else {
					dotViews.get(i).setBackgroundResource(R.drawable.dot_blur);
				}
			}
		}

	}

	/**
	 * 填充ViewPager的页面适配器
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			 ((ViewPager) container).removeView(imageViews.get(position));

		}

		@Override
		public int getCount() {
			return imageViews.size();
		}
		
		@Override  
        public void restoreState(Parcelable state, ClassLoader loader) {  
  
		}

		@Override
		public Object instantiateItem(View container, final int position) {
			// The pages are the prebuilt ImageViews, so the page object is the view itself, which
			// isViewFromObject compares by identity.
			ImageView imageView = imageViews.get(position);
			imageView.setOnClickListener(new BannerClickListener(this, position));
			imageFetcher.display(imageViews.get(position), imageViews.get(position).getTag()+"");
			((ViewPager) container).addView(imageViews.get(position));

			return imageViews.get(position);
		}

		@Override
		public void startUpdate(View container) {
		}
		
	    @Override
	    public void finishUpdate(View container) {
	    	
	    }

		Banner getBanner(int position) {
			// This indexes banners by page position, which relies on banners and imageViews
			// staying in the same order.
			return banners.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it receives.
			return null;
		}
		
	}
	
	/**
	 * 释放图片资源
	 */
	void recycleImages() {
		// This walks the slides that were built, at most PAGE_LIMIT (5) of them.
		for (int i = 0; i < Math.min(PAGE_LIMIT, imageViews.size()); i++) {
			ImageView iv = imageViews.get(i);
			// Only a drawable set as the image is touched; the background on slide 0 is left
			// alone.
			Drawable d = iv.getDrawable();
			if (d != null)
				d.setCallback(null);
		}
	}
	
	BitmapUtils imageFetcher;
	
	public static void initImageLoader(Context context) {
        
        // Configures the shared ImageLoader singleton with thread priority 3, one cached size per
        // image in memory, disk cache files named by MD5 hash, newest requests first (LIFO) and
        // debug logging.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
        .threadPriority(3)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .writeDebugLogs()
        .build();
        ImageLoader.getInstance().init(config);
    }
}
