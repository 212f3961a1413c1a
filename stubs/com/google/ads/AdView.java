// Stand-in for the ads library's banner view: it takes the place of the banner and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
	}

	/** Shows no ad, so it takes no room. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(0, 0);
	}

	/** Asks for an ad; this stand-in has none to show. */
	public void loadAd(AdRequest request) {
	}
}
