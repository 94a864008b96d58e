/*
 * Shows one news item taken from the launching Intent: title, summary, publish time, author and an
 * HTML body rendered into a TextView. Each image in the body goes through MyImageGetter, which
 * hands back a placeholder drawable at once and starts an AsyncTask to fetch the bitmap. When a
 * fetch finishes, the task puts the real drawable inside the placeholder and re-sets the TextView
 * text so the layout is measured again. Weak references let the TextView and placeholders be
 * collected if they go away before loading ends.
 */
package io.telletra.wallet.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.telletra.wallet.R;
import io.telletra.wallet.base.BaseActivity;
import io.telletra.wallet.bean.NewsBean;
import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.ImageTool;
import io.telletra.wallet.utils.RecyclerUtils;

import java.lang.ref.WeakReference;
import java.net.URL;

/*
资讯详情
 */
public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvNdTitle;
	private TextView mTvNdCTitle;
	private TextView mTvNdCTime;
	private TextView mTvNdCZz;
	private TextView mTvNdC;
    private ImageView mImgNdBack;
    
    private NewsBean mNewsBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_details);
		// initView reads this bean right away, so the Intent must carry it under the key "mnew".
		mNewsBean = (NewsBean) getIntent().getSerializableExtra("mnew");

		initView();
	}

	
	private void initView() {
        mImgNdBack=findViewById(R.id.img_nd_back);
        mImgNdBack.setOnClickListener(this);

		mTvNdTitle=findViewById(R.id.tv_nd_title);
		
		mTvNdCTitle=findViewById(R.id.tv_nd_c_title);
		mTvNdCTime=findViewById(R.id.tv_nd_c_time);
		mTvNdCZz=findViewById(R.id.tv_nd_c_zz);
		mTvNdC=findViewById(R.id.tv_nd_c);
		MyImageGetter myImageGetter=new MyImageGetter(NewsDetailsActivity.this, mTvNdC);
		// fromHtml calls getDrawable once for each img tag while it parses, so every image starts
		// its own download here.
		Spanned spanned = Html.fromHtml(mNewsBean.getContent(), myImageGetter, null);
        mTvNdC.setText(spanned);
        
        mTvNdTitle.setText(mNewsBean.getTitle());
		
		mTvNdCTitle.setText(mNewsBean.getSummary());
		mTvNdCTime.setText(mNewsBean.getPublished_time());
		mTvNdCZz.setText(mNewsBean.getAuthor());
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_nd_back: // 返回
                ActivityTool.finishActivity(mContext);
                break;
            default:
                break;
        }
    }
	public class MyImageGetter implements Html.ImageGetter {

		WeakReference<TextView> mTextViewReference;
		Context mContext;

		public MyImageGetter(Context context,TextView mEvent) {
			mContext = context.getApplicationContext();
			mTextViewReference = new WeakReference<TextView>(mEvent);
		}

		@Override
		public Drawable getDrawable(String source) {
			// The span keeps this same object, so filling it in later shows the image without
			// parsing the HTML again.
			URLDrawable urlDrawable = new URLDrawable(mContext);
			ImageGetterAsyncTask imageGetterAsyncTask = new ImageGetterAsyncTask(source, urlDrawable);
			imageGetterAsyncTask.execute();
			return urlDrawable;
		}

		public class URLDrawable extends BitmapDrawable {

			protected Drawable drawable;

			public URLDrawable(Context context) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.logo);
				// The placeholder reserves the full screen width and 300 px of height until the
				// real size is known.
				Rect bounds = new Rect(0, 0, RecyclerUtils.getScreenWidth(mContext), 300);
				this.setBounds(bounds);
				drawable.setBounds(bounds);
				this.drawable = drawable;
			}

			@Override
			public void draw(Canvas canvas) {
				if (drawable != null) {
					drawable.draw(canvas);
				}
			}
		}

		public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {

			WeakReference<URLDrawable> mURLDrawableReference;

			public ImageGetterAsyncTask(String url, URLDrawable urlDrawable) {
				this.mURLDrawableReference = new WeakReference<URLDrawable>(urlDrawable);
				this.mUrl = url;
			}

			String mUrl;
			@Override
			protected Drawable doInBackground(String... params) {
				Bitmap bitmap = ImageTool.GetLocalOrNetBitmap(mUrl);
				Drawable drawable = new BitmapDrawable(mContext.getResources(), bitmap);
				// Scales to screen width and keeps the aspect ratio: on a 1080 px wide screen a
				// 600x400 bitmap gets height 1080*400/600 = 720. The product is taken before the
				// integer division.
				Rect bounds = new Rect(0, 0, RecyclerUtils.getScreenWidth(mContext), RecyclerUtils.getScreenWidth(mContext) * bitmap.getHeight() / bitmap.getWidth());
				if (null != mURLDrawableReference.get()) {
					// Enlarging the placeholder's bounds makes the span take the new height at the
					// next layout.
					mURLDrawableReference.get().setBounds(bounds);
				}
				drawable.setBounds(bounds);
				return drawable;
			}

			@Override
			protected void onPostExecute(Drawable drawable) {
				if (drawable != null) {
					if (null != mURLDrawableReference.get()) {
						mURLDrawableReference.get().drawable = drawable;
					}

					if (null != mTextViewReference.get()) {
						// Setting the same text again makes the TextView measure its spans anew
						// and redraw with the loaded images.
						mTextViewReference.get().setText(mTextViewReference.get().getText());
					}
				}
			}
		}
	}
	 Html.ImageGetter imgGetter = new Html.ImageGetter() {
	        @Override
	        public Drawable getDrawable(String source) {
	          Drawable drawable = null ;
	          URL url;
	          try {
	            url = new URL(source);
	            drawable = Drawable.createFromStream(url.openStream(), "");   //获取网路图片
	          } catch (Exception e) {
	            return null ;
	          }
	          int width=drawable.getIntrinsicHeight();//获取图片实际高度
	          int width1=drawable.getIntrinsicWidth();//获取图片实际宽度
	         
	          if (width1<100) {
	        	  drawable.setBounds(0, 0, 40, 40);//设置图片宽高

	          }else{
	        	  double aa=(double)(RecyclerUtils.getScreenWidth(mContext)-40)/width1;
	        	   drawable.setBounds(0 , 0 , RecyclerUtils.getScreenWidth(mContext)-40, (int)(aa*width)); //设置图片宽高
	          }
	        return drawable;
	        }
	      };

	public interface ImageGetter {
		Drawable getDrawable(String source);
	}
}
