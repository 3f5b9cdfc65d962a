/*
 * Lists voice items, each with its own audio player, showing either a play button or a pause
 * button with a progress bar depending on whether that item's player is stopped. The constructor
 * creates one PlayerUtils per item, and each row finds its player by list position in the players
 * list. Tapping play first stops every player and then starts the row's own, so starting one item
 * halts the rest. After each play, pause or finished playback the adapter calls
 * notifyDataSetChanged so every row redraws from its player's stop state. clear releases all
 * players.
 */
package com.raldeno.bskang.mkmain.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.raldeno.bskang.R;
import com.raldeno.bskang.base.BaseHolder;
import com.raldeno.bskang.base.defaultAdapter;
import com.raldeno.bskang.mkbean.Player;
import com.raldeno.bskang.utility.Logger;
import com.raldeno.bskang.utility.PlayerUtils;
import com.raldeno.bskang.utility.TimeUtils;

import java.util.ArrayList;

public class mkOrderSxAdapter extends defaultAdapter<Player> {

    private final Context context;
    int currnt;
    /**
     * Parallel to lists by index, so a row's position is also the index of its player here.
     */
    private ArrayList<PlayerUtils> players = new ArrayList<>();
    /**
     * Same list object handed to the base adapter, kept so the constructor can build one player
     * per item.
     */
    private final ArrayList<Player> lists;


    public mkOrderSxAdapter(Context context,ArrayList<Player> lists) {
        super(lists);
        this.context = context;
        this.lists = lists;


        // One PlayerUtils per list item, created up front, so rows added to lists later have no
        // player and players.get(position) would go out of range for them.
        for (int i = 0; i <lists.size() ; i++) {
            players.add(new PlayerUtils(context,lists.get(i).getVoice()));
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    protected BaseHolder getHodler(int position) {

        // A fresh holder is returned on each call; it inflates its own row view in initView.
        return new ViewHolder();
    }

    class ViewHolder extends BaseHolder<Player>{
        private ImageView kaishi;
        private ImageView zanting;
        private TextView tv_name;
        private TextView tv_time;
        private SeekBar seekBar;
        View convertView;
        @Override
        protected View initView() {
            // Inflated with no parent, so the layout's root layout parameters are not resolved
            // against a container.
            convertView = View.inflate(mkOrderSxAdapter.this.context, R.layout.activity_shopdetails_shopsx, null);
            zanting = (ImageView) convertView.findViewById(R.id.zanting);
            kaishi = (ImageView) convertView.findViewById(R.id.kaishi);
            seekBar = (SeekBar) convertView.findViewById(R.id.skBar);
            tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            return convertView;
        }

        @Override
        protected void refreshView(Player data, final int position) {
            // A voice time that is not a whole number shows no time, as the bar below falls back.
            try {
                tv_time.setText(TimeUtils.getTime(Integer.parseInt(data.getVoiceTime())));
            } catch(Exception e) {
                tv_time.setText("");
            }
            Logger.d(":" + data.getVoiceTime() + ":");
            zanting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops only this row's player; the redraw then sends the row through the
                    // isStop branch below, which brings back the play button.
                    if (players.get(position) != null) {
                        players.get(position).stop();
                    }
                    notifyDataSetChanged();
                }
            });
            kaishi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stopping all players first keeps just one item playing; the row's SeekBar is
                    // handed over so the player can drive its progress.
                    stop();
                    if(players.get(position) != null){
                        players.get(position).start(seekBar);
                    }
                    notifyDataSetChanged();
                }
            });

            try {
                // The voice time is scaled by 1000 for the bar's maximum, e.g. "30" gives 30000;
                // null or non-numeric text falls back to a maximum of 100.
                int max = Integer.parseInt(data.getVoiceTime())*1000;
                seekBar.setMax(max);
            } catch(Exception e) {
                seekBar.setMax(100);
            }

            // Set on every refresh, replacing any earlier listener on this player; when playback
            // ends the player is stopped and the list redrawn so the row returns to its play
            // button.
            players.get(position).getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    players.get(position).stop();
                    notifyDataSetChanged();
                }
            });

            tv_name.setText(data.getName());
            // A stopped player shows only the play button; a playing one shows the pause button
            // and the progress bar instead.
            if (players.get(position).isStop()) {
                kaishi.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                zanting.setVisibility(View.GONE);
            } else {
                kaishi.setVisibility(View.GONE);
                seekBar.setVisibility(View.VISIBLE);
                zanting.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Releases every player but leaves them in the list, so players.get(position) still returns
     * the released objects afterwards.
     */
    public  void clear(){
        for (int i = 0; i < players.size(); i++) {
            players.get(i).release();
        }
    }
    /**
     * Stops all players; currnt ends as the last index, or keeps its old value when players is empty.
     */
    public void stop(){
        for (int i = 0; i <players.size();  i++) {
            players.get(i).stop();
            currnt = i;
        }
    }
}
