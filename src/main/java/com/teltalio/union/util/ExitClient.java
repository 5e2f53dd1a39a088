/*
 * Keeps static lists of Activity objects: one general list and six named groups. Code elsewhere
 * registers activities in a list and later finishes that whole group with one call. Each exit
 * method walks its own list and calls finish() on every non-null entry. No method in this class
 * adds to or clears a list, so callers own adding and removing entries.
 */
package com.teltalio.union.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ExitClient {
	/**
	 * Public and static, so every activity added here stays referenced for the life of the process
	 * until a caller removes it.
	 */
	public  static List<Activity> activityList = new ArrayList<Activity>();
	public  static List<Activity> activityListMianxika = new ArrayList<Activity>();
	public  static List<Activity> activityListShopping = new ArrayList<Activity>();
	public  static List<Activity> activityListShoppinginfo = new ArrayList<Activity>();
	public  static List<Activity> activityListCard = new ArrayList<Activity>();
	public  static List<Activity> activityListPaw = new ArrayList<Activity>();
	public  static List<Activity> activityListTiXian = new ArrayList<Activity>();
		/**
		 * finish() only asks each activity to close; the entries stay in the list, so a second
		 * call finishes them again.
		 */
		public static void exitClient()
	    {
		    //关闭所有Activity
	        for (int i = 0; i < activityList.size(); i++)
	        {
	            // The null check lets a null entry sit in the list without stopping the loop.
	            if (null != activityList.get(i))
	            {
	            	activityList.get(i).finish();
	            }
	        }     
	    }
		/**
		 * The same pass as exitClient(), but over the Mianxika group; the five methods below
		 * repeat it for their own lists.
		 */
		public static void exitClientMianxika()
	    {
		    //关闭所有Activity
	        for (int i = 0; i < activityListMianxika.size(); i++)
	        {
	            if (null != activityListMianxika.get(i))
	            {
	            	activityListMianxika.get(i).finish();
	            }
	        }
	    }
		public static void exitClienShopping()
	    {
		    //关闭所有Activity
	        for (int i = 0; i < activityListShopping.size(); i++)
	        {
	            if (null != activityListShopping.get(i))
	            {
	            	activityListShopping.get(i).finish();
	            }
	        }
	    }
		public static void exitClienShoppinginfo()
		{
			//关闭所有Activity
			for (int i = 0; i < activityListShoppinginfo.size(); i++)
			{
				if (null != activityListShoppinginfo.get(i))
				{
					activityListShoppinginfo.get(i).finish();
				}
			}
		}
		public static void exitClienCard()
	    {
		    //关闭所有Activity
	        for (int i = 0; i < activityListCard.size(); i++)
	        {
	            if (null != activityListCard.get(i))
	            {
	            	activityListCard.get(i).finish();
	            }
	        }
	    }
		public static void exitClienPaw()
	    {
		    //关闭所有Activity
	        for (int i = 0; i < activityListPaw.size(); i++)
	        {
	            if (null != activityListPaw.get(i))
	            {
	            	activityListPaw.get(i).finish();
	            }
	        }
	    }
		public static void exitClienTiXian()
	    {
		    //关闭所有Activity
	        for (int i = 0; i < activityListTiXian.size(); i++)
	        {
	            if (null != activityListTiXian.get(i))
	            {
	            	activityListTiXian.get(i).finish();
	            }
	        }
	    }
}
