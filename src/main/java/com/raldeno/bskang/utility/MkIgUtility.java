/*
 * Loads network, resource and local images into ImageViews through the shared Universal Image
 * Loader singleton, and adds static helpers that downsample image files, save bitmaps as JPEGs and
 * mask bitmaps to rounded corners. The Context constructor configures and initializes the
 * singleton and sets igLoader and context, which the ShowHttp*, ShowCicHttpImage, ShowRes,
 * ShowLocal and list methods need. The int constructor sets only imageLoader and defaultOptions,
 * which showImage and showHeadImage use. Several display calls pass loadingListener for its fade
 * step. The list methods pass their own listener, which resizes each ImageView once its bitmap
 * arrives and stores the bitmap for click callbacks.
 */
package com.raldeno.bskang.utility;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.raldeno.bskang.R;
import com.raldeno.bskang.mkview.Displayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MkIgUtility
{
	/**
	 * Folder name under external storage, and also the prefix of every file name that
	 * saveImageToLocul writes.
	 */
	private static String IMAGE_FILE = "miaoyin";
	/**
	 * Set only by the Context constructor; ShowLocalImage and the list methods read resources and
	 * build views from it.
	 */
	public Context context;
	/**
	 * imageLoader and defaultOptions are set only by the int constructor and stay null under the
	 * Context constructor.
	 */
	private ImageLoader imageLoader;
	private DisplayImageOptions defaultOptions;

	/**
	 * Uses resId as the stub, empty-URI and failure image. It does not initialize the singleton,
	 * so the Context constructor must have run init before showImage can display anything.
	 */
	public MkIgUtility(int resId)
	{
		imageLoader = ImageLoader.getInstance();
		defaultOptions = new DisplayImageOptions.Builder().showStubImage(resId).showImageForEmptyUri(resId).showImageOnFail(resId).cacheInMemory(true).cacheOnDisc(true).build(); 
	}

	/**
	 * Default listener for several display calls; the images it receives are already loaded, so
	 * only the fade step runs here.
	 */
	private final ImageLoadingListener loadingListener = new SimpleImageLoadingListener()
	{
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
		{
			// Runs the fade-in with a duration of 0 ms, so the image appears at once; the cast
			// needs an ImageView, which every caller passes.
			FadeInBitmapDisplayer.animate((ImageView) view, 0);
		}
	};
	
	/**
     * 根据地址压缩、获取图片的缩略图
     * @param srcPath 照片路径
     */
    public static Bitmap compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //缩放浏览，不会加载到内存中，所占内存只有几十个字节
        newOpts.inJustDecodeBounds = true;
        //读取图片文件的文件头
        File file = new File(srcPath);
        if (file.exists()) {
            // For a missing file nothing is decoded, so outWidth and outHeight keep their
            // defaults, be stays 1, and the final decode returns null.
            BitmapFactory.decodeFile(srcPath,newOpts);
        }
        // Reset so the second decode returns pixels instead of only the bounds.
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;//原图的宽度
        int h = newOpts.outHeight;//原图的高度度
        float hh = 800f; //用于缩小输出图的高度
        float ww = 480f; //用于缩小输出图的宽度
        int be = 1;
        //由于是固定高度，所以只做宽度的比例读取
        if (w > h && w > ww) {
            be = (int) (newOpts.outWidth / ww); //按照宽度的比例进行缩放
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh); //按照高度的比例进行缩放
        }
        if (be <= 0){
            be = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so a computed 3 samples like 2.
        newOpts.inSampleSize = be;
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;
        newOpts.inInputShareable = true;
        //解码图片
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }
	
	/**
	 * Writes the bitmap as a full-quality JPEG under the external storage folder and returns its
	 * absolute path, or null when the file cannot be written.
	 */
	public static String saveImageToLocul(Bitmap bitmap, Context context, boolean showToast)
	{
		// The name has second resolution, so two saves within the same second write the same file
		// and the later one overwrites the earlier.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");  
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间  
        String sTime = formatter.format(curDate);
        File fileAll = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE);
        String path = Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE;
		// If the folder cannot be created, opening the stream below throws and the method returns
		// null.
		if (!fileAll.exists())
			fileAll.mkdirs();
		String fileName = IMAGE_FILE + "_" + sTime + ".jpg";
		File file = new File(fileAll, fileName);
		// A failed write returns null, with no scan broadcast and no toast.
		try
		{
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			// Quality 100 is the highest JPEG quality; the source bitmap is left as it is.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		}
		catch (Exception ex)
		{
			return null;
		}
		String all = path + "/" + fileName;
		try
		{
			// Asks the media scanner to index the new file so gallery apps can list it. A failure
			// here is only printed, and the path is still returned.
			context.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
							+ all)));
			if (showToast)
				ToastUtility.showToast(context, "保存成功");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return all;
	}

	public MkIgUtility(Context context)
	{
		this.context = context;
		// Both loader fields refer to the same ImageLoader.getInstance() singleton, so this init
		// also serves instances built with the int constructor.
		igLoader = ImageLoader.getInstance();
		File cacheDir = new File(FileUtil.getFileDir(context));
		// Three loader threads at priority NORM_PRIORITY - 2 = 3; cached bitmaps are decoded at
		// most 720x1280; LIFO loads the newest requests first; the memory cache gets an eighth of
		// the max heap, e.g. 32 MB of a 256 MB heap.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3) // 线程池内加载的数量

				.threadPriority(Thread.NORM_PRIORITY - 2).memoryCacheExtraOptions(720, 1280).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))

				.imageDownloader(new BaseImageDownloader(context, 60 * 60 * 1000, 30 * 60 * 1000)).discCache(new UnlimitedDiscCache(cacheDir)) // 自定义缓存路径

				.discCacheSize(1024 * 1024 * 1024) // 磁盘缓存的大小(B)
				.writeDebugLogs().discCacheFileCount(1024 * 1024).build();
		igLoader.init(config);
	}

	/**
	 * Instance field initializers run before any constructor body, so this null is set first, and
	 * the assignment in the Context constructor is not overwritten.
	 */
	private ImageLoader igLoader = null;

	/**
	 * Does nothing unless the Context constructor set igLoader. Otherwise it empties both loader
	 * caches and then calls FileUtil.deleteTempFile.
	 */
	public void clearImageLoader()
	{
		if (igLoader != null)
		{
			igLoader.clearMemoryCache();
			igLoader.clearDiscCache();
			FileUtil.deleteTempFile(context);
		}
	}

	public void ShowHttpImage(ImageView imageView, String urlPath)
	{
		// No options are passed, so the loader's configured defaults apply; this configuration
		// sets none.
		igLoader.displayImage(urlPath, imageView, loadingListener);
	}
	
	public void ShowHttpImage2(ImageView imageView, String urlPath)
	{
		// Uses defult_other for stub, failure and empty URI. RGB_565 takes 2 bytes per pixel
		// against 4 for ARGB_8888, and IN_SAMPLE_INT downsamples by whole factors. ShowHttpImage3
		// builds the same options.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.mipmap.defult_other)
		.showImageOnFail(R.mipmap.defult_other) //
		.cacheInMemory(true) //
		.cacheOnDisc(true) //
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(R.mipmap.defult_other)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		igLoader.displayImage(urlPath, imageView, options, loadingListener);
	}

	
	public void ShowHttpImage3(ImageView imageView, String urlPath)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.mipmap.defult_other)
		.showImageOnFail(R.mipmap.defult_other) //
		.cacheInMemory(true) //
		.cacheOnDisc(true) //
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(R.mipmap.defult_other)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		igLoader.displayImage(urlPath, imageView, options, loadingListener);
	}
	
	
	public void ShowCicHttpImage(ImageView imageView, String urlPath)
	{
		// my_unselect is used for every placeholder, and the mkview Displayer is built with
		// argument 0.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.mipmap.my_unselect)
				.showImageForEmptyUri(R.mipmap.my_unselect) //
				.displayer(new Displayer(0)) // 显示圆形图片
				.showImageOnFail(R.mipmap.my_unselect) //
				.cacheInMemory(true) //
				.cacheOnDisc(true) //
				.build();
		igLoader.displayImage(urlPath, imageView, defaultOptions, loadingListener);
	}
	
	
	public void ShowHttpImageAngle(ImageView imageView, String urlPath, int angle)
	{
		// Same options as ShowHttpImage2, except that RoundedBitmapDisplayer draws the bitmap with
		// corner radius angle, in pixels.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.mipmap.defult_other)
		.showImageOnFail(R.mipmap.defult_other) //
		.cacheInMemory(true) //
		.cacheOnDisc(true) //
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(R.mipmap.defult_other)
		.cacheInMemory()
		.displayer(new RoundedBitmapDisplayer(angle))
		.cacheOnDisc()
		.build();
		igLoader.displayImage(urlPath, imageView, options, loadingListener);
	}

	public void ShowHttpImage(ImageView imageView, String urlPath, int failId)
	{
		// Like ShowHttpImage2, but the caller's failId is the stub, failure and empty-URI image.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(failId)
		.showImageOnFail(failId) //
		.cacheInMemory(true) //
		.cacheOnDisc(true) //
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(failId)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		igLoader.displayImage(urlPath, imageView, options, loadingListener);
	}

	public void ShowHttpImage(ImageView imageView, String urlPath, int failId,
			ImageLoadingListener loadListener)
	{
		// The caller's listener replaces loadingListener, so the fade step runs only if that
		// listener does it; no bitmap config is set here.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(failId)
		.showImageOnFail(failId) //
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(failId)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		igLoader.displayImage(urlPath, imageView, options, loadListener);
	}

	/**
	 * 该方法通过网络图片的地址对ImageView装载图片
	 * 
	 * @param imageView: 要显示的ImageView
	 * @param urlPath: 网络图片地址
	 * @param loadListener: 图片加载监听
	 */
	public void ShowHttpImage(ImageView imageView, String urlPath,
			ImageLoadingListener loadListener)
	{
		// The list methods use this overload; their listener handles sizing, and defult_other
		// covers every placeholder.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.mipmap.defult_other)
		.showImageOnFail(R.mipmap.defult_other) //
		.cacheOnDisk(true) //
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.showImageForEmptyUri(R.mipmap.defult_other)
		.cacheInMemory()
		.cacheOnDisc()
		.build();
		igLoader.displayImage(urlPath, imageView, options, loadListener);
	}

	/**
	 * 显示本地图片 
	 * @param imageView 要显示的ImageView 
	 * @param localPath 本地资源地址
	 */
	public Bitmap ShowLocalImage(ImageView imageView, String localPath)
	{
		Bitmap result = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the bounds so the sample size can be chosen before any
		// pixels are allocated.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);

		float realWidth = options.outWidth;
		float realHeight = options.outHeight;

		float realMax = realWidth;
		if (realHeight > realWidth)
			realMax = realHeight;
		// Aims at about 200 px on the longest side: 1600x1200 gives 1600 / 200 = 8, so roughly
		// 200x150; a 150x100 image gives 0, which becomes 1.
		int scale = (int) (realMax / 200);
		scale = scale <= 0 ? 1 : scale;
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		Bitmap icon1 = BitmapFactory.decodeFile(localPath, options);
		// An unreadable or missing path decodes to null; the view then shows defult_other and the
		// method returns null.
		if (icon1 != null)
		{
			imageView.setImageBitmap(icon1);
			result = icon1;
		}
		else
			imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.defult_other));
		return result;
	}

	/**
	 * 显示本地图片 
	 * @param imageView 要显示的ImageView 
	 * @param localPath 本地资源地址
	 */
	public void ShowLocalImage(ImageView imageView, String localPath, int failId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(localPath, options);

		float realWidth = options.outWidth;
		float realHeight = options.outHeight;

		float realMax = realWidth;
		if (realHeight > realWidth)
			realMax = realHeight;
		// Same 200 px target as the other overload; on a null decode, failId is shown instead.
		int scale = (int) (realMax / 200);
		scale = scale <= 0 ? 1 : scale;
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		Bitmap icon1 = BitmapFactory.decodeFile(localPath, options);
		if (icon1 != null)
			imageView.setImageBitmap(icon1);
		else
			imageView.setImageDrawable(context.getResources().getDrawable(failId));
	}

	/**
	 * 显示res资源中得图片
	 * @param imageView 要显示的ImageView
	 * @param imageId 图片resid
	 * @param loadListener 图片加载监听
	 */
	public void ShowResImage(ImageView imageView, int imageId, ImageLoadingListener loadListener)
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.mipmap.defult_other).showImageOnFail(R.mipmap.defult_other).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageForEmptyUri(R.mipmap.defult_other).cacheInMemory().cacheOnDisc().build();
		igLoader.displayImage("drawable://" + String.valueOf(imageId), imageView, options, loadListener);
	}

	/**
	 * 水平方向显示图片列表
	 * @param listPath 图片路径
	 * @param linAdd 装图片容器
	 * @param imageCall 图片点击后返回
	 */
	public void ShowImageListHorizontal(ArrayList<String> listPath,
			LinearLayout linAdd, final ImageCallBack imageCall)
	{
		// An empty list adds no views; otherwise one ImageView per path is appended to linAdd in
		// list order.
		if (listPath.size() > 0)
		{
			// The beans are built before any view, so each click handler sees the full list; a
			// bean's bitmap stays null until its image loads, so an early click passes null.
			final ArrayList<PictureAddBean> listAdd = new ArrayList<PictureAddBean>();
			for (int i = 0; i < listPath.size(); i++)
			{
				PictureAddBean item = new PictureAddBean();
				item.setPath(listPath.get(i));
				listAdd.add(item);
			}
			for (int i = 0; i < listPath.size(); i++)
			{
				final int position = i;
				String temp = listPath.get(i);
				final ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				final LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// The params get a left margin of mk_margin_small but are applied to the view only
				// when its image finishes loading; until then the view keeps linAdd's default
				// params.
				int margin = Utility.getPixelSize(context, R.dimen.mk_margin_small);
				imgLayoutParams.setMargins(margin, 0, 0, 0);
				
				final int imageWidth = Utility.getItemWidth(context, R.dimen.mk_margin_small, R.dimen.mk_margin_small, 3);
				// The view id is the list index, matching position in the click callback.
				imageView.setId(i);
				linAdd.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (imageCall != null)
							imageCall.ImageClick(position, imageView,
									listAdd.get(position).getBit(), listAdd);
					}
				});

				this.ShowHttpImage(imageView, temp, new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{

					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{

					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						int width = loadedImage.getWidth();
						int heigth = loadedImage.getHeight();
						imgLayoutParams.width = imageWidth;
						// Fixed 3:2 box, e.g. a width of 300 gives a height of 300 * 2 / 3 = 200;
						// CENTER_CROP then fills it.
						imgLayoutParams.height = imageWidth*2/3;
						imageView.setLayoutParams(imgLayoutParams);
						listAdd.get(position).setBit(loadedImage);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				});
			}
		}
	}
	
	/**
	 * 垂直方向显示图片列表
	 * @param listPath 图片路径
	 * @param linAdd 装图片容器
	 * @param imageCall 图片点击后返回
	 */
	public void ShowImageListVertical(ArrayList<String> listPath, LinearLayout linAdd, final ImageCallBack imageCall)
	{
		if (listPath.size() > 0)
		{
			final ArrayList<PictureAddBean> listAdd = new ArrayList<PictureAddBean>();
			for (int i = 0; i < listPath.size(); i++)
			{
				PictureAddBean item = new PictureAddBean();
				item.setPath(listPath.get(i));
				listAdd.add(item);
			}
			for (int i = 0; i < listPath.size(); i++)
			{
				final int position = i;
				String temp = listPath.get(i);
				final ImageView imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				final LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				imgLayoutParams.setMargins(0, 0, 0, 10);
				// Each image spans the screen width from WindowSizeUtil, with a 10 px bottom
				// margin.
				final int imageWidth = WindowSizeUtil.getWidth(context);
				imageView.setId(i);
				linAdd.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (imageCall != null)
							imageCall.ImageClick(position, imageView,
									listAdd.get(position).getBit(), listAdd);
					}
				});

				this.ShowHttpImage(imageView, temp, new ImageLoadingListener()
				{
					@Override
					public void onLoadingStarted(String imageUri, View view)
					{

					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{

					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						int width = loadedImage.getWidth();
						int heigth = loadedImage.getHeight();
						imgLayoutParams.width = imageWidth;
						// Height keeps the bitmap's aspect ratio, e.g. a width of 1080 and an
						// 800x600 image give 1080 * 600 / 800 = 810; multiplying before dividing
						// keeps the integer result exact.
						imgLayoutParams.height = imageWidth*heigth/width;
						imageView.setLayoutParams(imgLayoutParams);
						listAdd.get(position).setBit(loadedImage);
						imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				});
			}
		}
	}
	
	public static ImageView createImageView(Context context)
	{
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}
	
	/**
	 * Pairs each list path with its loaded bitmap. As an inner class, each instance is tied to the
	 * MkIgUtility that created it.
	 */
	public class PictureAddBean
	{
		private String path;
		private Bitmap bit;

		public String getPath()
		{
			return path;
		}

		public void setPath(String path)
		{
			this.path = path;
		}

		public Bitmap getBit()
		{
			return bit;
		}

		public void setBit(Bitmap bit)
		{
			this.bit = bit;
		}

	}

	/**
	 * 图片点击后的回调
	 */
	public interface ImageCallBack
	{
		/**
		 * position is the index in listAdd. bit is the bitmap stored when that image loaded, or
		 * null before then.
		 */
		void ImageClick(int position, ImageView imageView, Bitmap bit, ArrayList<PictureAddBean> listAdd);
	}
	
	public void showImage(String url, ImageView imageView) 
	{
		try {
			// Needs the int constructor, which sets defaultOptions. An OutOfMemoryError only
			// triggers a System.gc() request, and any other exception is dropped, so the view may
			// stay unchanged with no report.
			imageLoader.displayImage(url, imageView, defaultOptions);
		} catch (OutOfMemoryError err) {
			System.gc();
		} catch (Exception e) {
		}
	}
	
	public void showHeadImage(String url, final ImageView imageView) 
	{
		try {
			// These options match ShowCicHttpImage but go through imageLoader, so this also needs
			// the int constructor.
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
			.showStubImage(R.mipmap.my_unselect)
			.showImageForEmptyUri(R.mipmap.my_unselect) //
			.displayer(new Displayer(0)) // 显示圆形图片
			.showImageOnFail(R.mipmap.my_unselect) //
			.cacheInMemory(true) //
			.cacheOnDisc(true) //
			.build();
			imageLoader.displayImage(url, imageView, defaultOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
				{
					// A radius of 3600 exceeds half of either side of any bitmap under 7200 px, so
					// the rounded rect is clamped to an ellipse filling the bitmap, a circle when
					// the bitmap is square.
					Bitmap b = MkIgUtility.getRoundedCornerBitmap(bitmap, 60*60f);
					// The masked copy is set as the view's background, while the loader has
					// already set the image through the Displayer options.
					imageView.setBackgroundDrawable(new BitmapDrawable(b));
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
					
				}
			});
		} catch (OutOfMemoryError err) {
			System.gc();
		} catch (Exception e) {
		}
	}
	
	/**
     * 获取圆角位图的方法
     * 
     * @param bitmap
     *            需要转化成圆角的位图
     * @param roundPx
     *            圆角的半径，数值越大，圆角越大
     * @return 处理后的圆角位图
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx)
    {
        // Draws into a new ARGB_8888 bitmap of the same size so the masked corners can be
        // transparent; the input bitmap is not changed.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		
        Canvas canvas = new Canvas(output);
        
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect);
        
        paint.setAntiAlias(true);
        // Clears the output to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only the mask's opaque alpha matters; its grey color is replaced by the source pixels in
        // the next step.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        
        // SRC_IN keeps source pixels only where the mask was drawn, so the area outside the
        // rounded rect stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        
        return output;
    }
}
