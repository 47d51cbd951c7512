/*
 * Tracks network connectivity for a screen: each received broadcast rechecks the active network,
 * shows the netConnect banner when offline and hides it when online. Tapping the banner opens the
 * Wi-Fi settings screen. init must run before any broadcast arrives, because onReceive and the
 * visibility methods use rlayout.
 */
package com.android.wrapper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.abc.wechat.R;

public class NetworkStateReceiver extends BroadcastReceiver {

    private Context context;
    private RelativeLayout rlayout;

    public NetworkStateReceiver(Context context) {
        // Kept only to start the settings activity; onReceive uses the context passed with each
        // broadcast instead.
        this.context = context;
    }
    public void init(View view){
    	rlayout=(RelativeLayout) view.findViewById(R.id.netConnect);
    	rlayout.setOnClickListener(listener);
    }
    private View.OnClickListener listener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.netConnect:
				context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
				break;
			default:
				break;
			}
		}
	};
	public void visible() {// 改为显示
    	rlayout.setVisibility(View.VISIBLE);
	}
	public void gone() {// 改为隐藏
		rlayout.setVisibility(View.GONE);
	}
    @Override
    public void onReceive(Context context, Intent intent) {
       boolean success=isNetworkAvailable(context);
       if (!success) {
    	   visible();
       }
       else {
    	   gone();
       }
    }
    /**
     * 检测网络连接状态.
     */
    public boolean isNetworkAvailable(Context context) {
        // Stays false when there is no connectivity manager or no active network, so an unknown
        // state counts as offline.
        boolean netSataus = false;
        ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
        if(cwjManager != null){
            NetworkInfo  netinfo = cwjManager.getActiveNetworkInfo();
            if ((netinfo != null) && (netinfo.isConnected())){
                netSataus = true;
            }
    }
  return netSataus;
    }
}
