/*
 * Handles one broadcast by resolving its action to a broadcast type, then refreshing whichever of
 * the tab activity and the shopping cart fragment currently exist. The last received intent is
 * kept in a static field, so other code can read its data through getIntent.
 */
package com.raldeno.bskang.mkbroad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.raldeno.bskang.mkmain.actiity.MkTabMainActivity;
import com.raldeno.bskang.mkmain.fragment.MkShopCarFragment;
import com.raldeno.bskang.utility.RaldenoActivityManager;

/**
 * 动态广播接收
 */
public class MkBroadReceiver extends BroadcastReceiver {
    public static final String INTENT_NAME = "intentName";
    private static Intent intentGet;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
          // Overwritten on every receive, so getIntent returns only the most recent broadcast, or
          // null before any has arrived.
          intentGet=intent;
        this.context = context;
        // The action holds the sender activity's class name and the type's name, so the constant
        // found is the type SendBroad tagged with it.
        MkBroadIntent getBroad = MkBroadIntent.getBroadIntent(intent.getAction());

        // PAY_SUCCESS has no case here, so receiving it does nothing.
        switch (getBroad) {
            case NOT://未知
                Toast.makeText(context, getBroad.getDescription(), Toast.LENGTH_SHORT).show();
                break;
            case FIRST_CLASS:{

                MkTabMainActivity activity=
                        (MkTabMainActivity) RaldenoActivityManager.getActivityByClass(MkTabMainActivity.class);
                // The lookup is null-checked because the tab activity may not be open; in that
                // case nothing is refreshed, and any exception from checkMarketClass is printed
                // and swallowed.
                if(activity!=null){
                    try{
                        activity.checkMarketClass();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // A data change refreshes both the tab activity and the cart page, while NEW_CART
            // below refreshes only the cart page.
            case CHANGE_DATA:{
                MkTabMainActivity tabActivity=
                        (MkTabMainActivity) RaldenoActivityManager.getActivityByClass(MkTabMainActivity.class);
                if(tabActivity!=null){
                    tabActivity.setDataChange();
                }

                MkShopCarFragment carFragments=MkShopCarFragment.getShopFragment();
                if(carFragments!=null){
                    carFragments.setNowPage();
                }
                break;
            }

            case NEW_CART: {
                MkShopCarFragment carFragment=MkShopCarFragment.getShopFragment();
                if(carFragment!=null){
                    carFragment.setNowPage();
                }
                break;
            }
       }

    }

    public static Intent getIntent() {
        return intentGet;
    }
}
