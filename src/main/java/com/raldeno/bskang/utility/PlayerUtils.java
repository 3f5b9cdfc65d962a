/*
 * Plays one audio file with MediaPlayer and mirrors its position on a SeekBar. The constructor
 * starts asynchronous preparation. start() plays from the beginning once prepared; if preparation
 * is not done, it swaps in a prepared listener that starts playback when preparation finishes,
 * unless stop() ran in between. start() also schedules a TimerTask that every 100 ms posts the
 * current position and duration to the SeekBar on the SeekBar's thread. stop() pauses playback and
 * cancels the timer, and release() frees the player, after which start() only shows a toast.
 */
package com.raldeno.bskang.utility;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class PlayerUtils {

	private MediaPlayer mediaPlayer;

	private Timer mTimer;

	private TimerTask mTimerTask;

	private boolean prepared;

	private Context context;

	private String path;

	/**
	 * True until start() and again after stop(); the deferred prepared listener checks it, so a
	 * stop before preparation ends keeps playback from starting.
	 */
	private boolean stop = true;

	public PlayerUtils(Context context, String path) {

		this.context = context;

		mTimer = new Timer();

		mediaPlayer = new MediaPlayer();
		mediaPlayer.setLooping(false);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {

				prepared = true;

			}
		});

		try {
			if (this.path == null) {

				mediaPlayer.setDataSource(path);
				mediaPlayer.prepareAsync();

			}
		} catch (Exception e) {

			ToastUtility.showToast(context, "出错了");

		}

		this.path = path;

	}

	@SuppressWarnings("deprecation")
	public void release() {

		if (mTimerTask != null) {

			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (mTimer != null) {

			mTimer.cancel();
			mTimer = null;
		}

		if (mediaPlayer != null) {

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public MediaPlayer getMediaPlayer() {

		return mediaPlayer;
	}

	public void start(final SeekBar seekBar) {

		if (mediaPlayer == null) {

			ToastUtility.showToast(context, "播放失败");

		} else {

			// stop() cancels and clears the Timer, and a cancelled Timer cannot schedule again, so
			// a new one is made here.
			if (mTimer == null) {
				mTimer = new Timer();
			}

			if (mTimerTask != null) {

				// A TimerTask is scheduled only once, so a second start() replaces the one an
				// earlier start() scheduled.
				mTimerTask.cancel();
			}

			mTimerTask = new TimerTask() {

				@Override
				public void run() {

					if (mediaPlayer != null) {

						seekBar.post(new Runnable() {

							@Override
							public void run() {

								// release() may have run since this was posted.
								if (mediaPlayer != null) {
									seekBar.setProgress(mediaPlayer.getCurrentPosition());
									seekBar.setMax(mediaPlayer.getDuration());
								}
							}
						});
					}
				}
			};

			stop = false;

			// 准备好再播放
			if (prepared) {
				mediaPlayer.start();
				// Seeking to 0 makes every start() play from the beginning rather than resume
				// after stop().
				mediaPlayer.seekTo(0);
				mTimer.schedule(mTimerTask, 0, 100);
			} else {

				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {

						prepared = true;

						if (!stop) {

							mp.start();
							mediaPlayer.seekTo(0);
							mTimer.schedule(mTimerTask, 0, 100);

						}
					}
				});
			}
		}
	}

	public void stop() {

		if (mTimerTask != null) {

			mTimerTask.cancel();
			mTimerTask = null;
		}

		if (mTimer != null) {

			mTimer.cancel();
			mTimer = null;
		}

		if (mediaPlayer != null && mediaPlayer.isPlaying()) {

			mediaPlayer.pause();
		}

		stop = true;
	}

	public boolean isStop() {

		return stop;
	}

}
