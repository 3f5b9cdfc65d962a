/*
 * Shows one news article in a WebView and lets it be shared. The WEB_URL extra holds an article
 * id, which is appended to the NEWS_NEWSDETAIL address and loaded; the web client raises a waiting
 * dialog when loading starts and dismisses it when loading finishes. The title and picture extras
 * are kept for the share button, which fills MkShareDialog with them and the built address.
 * initView must run first, since initInstance loads into webAll and initListener uses btnShare.
 */
package com.raldeno.bskang.mkmain.actiity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseActivity;
import com.raldeno.bskang.mkview.MkShareDialog;
import com.raldeno.bskang.network.ServerUrlEnum;
import com.raldeno.bskang.network.WaitingDialogControll;
import com.raldeno.bskang.utility.SMWebViewClient;
import com.raldeno.bskang.utility.Utility;

/**
 * 类说明：详细资讯界面
 */
public class MkNewsDetailActivity extends BaseActivity{

	/**
	 * Intent extra keys callers use to pass data in; the value under WEB_URL is an article id, not
	 * a full address.
	 */
	public static String WEB_URL="webUrl";//拼接url
	public static String TITLE_SHOW="titleShow";//拼接标题
	public static String WEB_CONTENT="webContent";//拼接网页内容
	public static String WEB_PICTURE="webPicture";//网页图片
	
	private WebView webAll;
	private SMWebViewClient webClient;
	private String webUrl,titleShow,webContent,webPicture;//拼接url、标题、网页内容、网页图片
	
	private Button btnShare;
	private MkShareDialog mkShareDialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mk_news_detail);

		initView();
		initInstance();
		initListener();
	}
	
	private void initView(){
		this.webAll=(WebView)findViewById(R.id.webAll);
		this.webAll.getSettings().setJavaScriptEnabled(true);
		this.webAll.getSettings().setAppCacheEnabled(true);
		this.webAll.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		this.webClient=new SMWebViewClient(new SMWebViewClient.WebViewCallBack() {
			@Override
			public void loadStart() {
				WaitingDialogControll.showWaitingDialog(context);
			}
			@Override
			public void loadError(int errorCode, String description) {
			}
			@Override
			public void loadFinish() {
				WaitingDialogControll.dismissWaitingDialog();
			}
		});
		this.webAll.setWebViewClient(this.webClient);
		
		// The share button is a title-bar button with empty text and an image background, sized to
		// a square of the title_backbutton dimension.
		this.btnShare=getTitleOterButton("");
		this.btnShare.setBackgroundResource(R.mipmap.share);
		int size=Utility.getPixelSize(this.context,R.dimen.title_backbutton);
		ViewGroup.LayoutParams params=this.btnShare.getLayoutParams();
		params.width=size;
		params.height=size;
	}
	
	private void initInstance(){
		this.mkShareDialog=new MkShareDialog(this.activity);
		this.webUrl=this.getIntent().getStringExtra(WEB_URL);
		// Example: an id of "15" becomes the NEWS_NEWSDETAIL method address followed by "?id=15",
		// and that full address is also what gets shared.
		this.webUrl=ServerUrlEnum.NEWS_NEWSDETAIL.getMethod()+"?id="+this.webUrl;
		this.webAll.loadUrl(this.webUrl);
		this.titleShow=this.getIntent().getStringExtra(TITLE_SHOW);
		this.webContent=this.getIntent().getStringExtra(WEB_CONTENT);
		this.webPicture=this.getIntent().getStringExtra(WEB_PICTURE);
		setTitleText("头条");
		
	}
	private void initListener(){
		this.btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title goes into both of the first two arguments, with the picture and the
				// composed detail address after it.
				mkShareDialog.setShareDialogData(titleShow, titleShow, webPicture, webUrl);
				mkShareDialog.show();
			}
		});
		
	}
}
