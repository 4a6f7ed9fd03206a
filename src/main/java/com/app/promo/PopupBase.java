/*
 * Wraps a PopupWindow so subclasses can set a content view, call show to configure the window, and
 * then place it themselves. Touches outside the window dismiss it through the touch interceptor
 * set at construction. show requires setContentView to have run first and calls the prepareContent
 * hook before applying size, background and touch settings.
 */
package com.app.promo;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupBase
{
	protected PopupWindow popupWindow;
	protected Context context;
	protected View contentView;
	protected WindowManager windowManager;

	protected Drawable background = null;

	public PopupBase(Context context)
	{
		this.context = context;
		popupWindow = new PopupWindow(context);
		

		popupWindow.setTouchInterceptor(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					// Consuming ACTION_OUTSIDE here dismisses the popup when the user touches
					// elsewhere.
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});

		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * On dismiss
	 */
	protected void onDismiss()
	{

	}

	protected void prepareContent()
	{
	} // subclasses should override to do heavy layout

	protected void show()
	{
		if (contentView == null)
			throw new IllegalStateException("setContentView was not called with a view to display.");
		prepareContent();
		// A background is set either way; when none is provided, an empty BitmapDrawable is used.
		if (background == null)
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		else
			popupWindow.setBackgroundDrawable(background);

		// Both dimensions wrap content, so subclasses limit size through their layout params, as
		// OptionsPopup does.
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setContentView(contentView);
	}

	public void setContentView(View contentView)
	{
		this.contentView = contentView;
		popupWindow.setContentView(contentView);
	}

	/**
	 * Trigger the dismissal of this pop-over.
	 */
	public void dismiss()
	{
		popupWindow.dismiss();
	}

}
