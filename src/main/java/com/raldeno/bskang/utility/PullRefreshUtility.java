/*
 * Ends a pull-to-refresh animation half a second after it is requested. Each refreshFinish
 * overload remembers its view, sleeps 500 ms on a new thread, then sends a message to SHandler.
 * SHandler calls onRefreshComplete on the thread that built this object; what 0 selects the scroll
 * view and 1 selects the list view.
 */
package com.raldeno.bskang.utility;

import android.os.Handler;
import android.os.Message;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

public class PullRefreshUtility {

	private int time = 500;
	
	private PullToRefreshScrollView scrollView;
	
	private PullToRefreshListView listView;

	private Handler SHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 0:
				scrollView.onRefreshComplete();
				break;

			case 1:
				listView.onRefreshComplete();
				break;
				
			}
		}
	};

	public void refreshFinish(PullToRefreshScrollView pullToRefreshScrollView) {
		
		// Only the latest view of each kind is kept, so two calls made before the delay ends both
		// complete the second view.
		scrollView = pullToRefreshScrollView;
		
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				
				try {
					Thread.sleep(time);

					Message message = new Message();

					message.what = 0;

					SHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();

	}
	
	public void refreshFinish(PullToRefreshListView pullToRefreshListView) {
		
		listView = pullToRefreshListView;
		
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				
				try {
					Thread.sleep(time);

					Message message = new Message();

					message.what = 1;

					SHandler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		thread.start();

	}

}
