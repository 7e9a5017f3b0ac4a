package com.syrotro.launcher;

import android.content.Intent;
import android.graphics.Bitmap;

/**
 * What the launcher shows of an ad: its title, icon and the intent a tap starts; type 0 is a
 * native ad of the facebook network.
 */
public class AdItemBase {
	public String title;
	public Bitmap icon;
	public Intent intent;
	public int type;
}
