/*
 * Opens MoreActivity when clicked, passing a fixed category extra and three download addresses,
 * for the clock, box and calendar packages. Each address is picked by comparing the channel id
 * from ChannelHelper with one fixed value. A match gets one address, and any other id gets the
 * address whose file name ends in "cn".
 */
package com.pridetra.android.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.torvonix.widget.ui.MoreActivity;
import com.torvonix.widget.util.ChannelHelper;

// More
final class MoreClickListener implements View.OnClickListener {
	
	
	/**
	 * The activity serves as the context for the channel lookup and for starting MoreActivity.
	 */
	final WallpaperActivity activity;
	/**
	 * Instantiates a new more click listener.
	 * @param wallpaperactivity the wallpaperactivity
	 */
	MoreClickListener(WallpaperActivity wallpaperactivity ) {
		activity = wallpaperactivity;
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(activity, MoreActivity.class);
		intent.putExtra("category", "narutowall");
		
		String urlzdclock;
		
		 // The same comparison is repeated below for the box and calendar addresses, with a fresh
		 // channel lookup each time.
		 if(ChannelHelper.getChannelId(activity).equals("3010000001"))
		 {
			 Log.v("wallview","GP True -- https://download.vendor.example/clock/clock_latest_narutowall.apk");
			 urlzdclock="https://download.vendor.example/clock/clock_latest_narutowall.apk";
		 }
		 else
		 {
			 Log.v("wallview","Not GP True -- https://download.vendor.example/clock/clock_latest_narutowallcn.apk");
			 urlzdclock="https://download.vendor.example/clock/clock_latest_narutowallcn.apk";
		 }
		
         intent.putExtra("urlzdclock", urlzdclock);
         
         
          String urlzdbox;

         if(ChannelHelper.getChannelId(activity).equals("3010000001"))
		 {
			 Log.v("wallview","GP True -- https://download.vendor.example/box/box_latest_narutowall.apk");
			 urlzdbox="https://download.vendor.example/box/box_latest_narutowall.apk";
		 }
		 else
		 {
			 Log.v("wallview","Not GP True -- https://download.vendor.example/box/box_latest_narutowallcn.apk");
			 urlzdbox="https://download.vendor.example/box/box_latest_narutowallcn.apk";
		 }
         intent.putExtra("urlzdbox", urlzdbox);
         
         String urlzdcalendar;
         
         if(ChannelHelper.getChannelId(activity).equals("3010000001"))
         {
             Log.v("wallview","GP True -- https://download.vendor.example/calendar/calendar_latest_narutowall.apk");
            urlzdcalendar= "https://download.vendor.example/calendar/calendar_latest_narutowall.apk";
         }
         else
		 {
			 Log.v("wallview","Not GP True -- https://download.vendor.example/calendar/calendar_latest_narutowallcn.apk");
			 urlzdcalendar= "https://download.vendor.example/calendar/calendar_latest_narutowallcn.apk";
		 }
       
         intent.putExtra("urlzdcalendar",urlzdcalendar);
		// All four extras are set before the start, so MoreActivity can read them from the intent
		// it receives.
		activity.startActivity(intent);
	}
}
