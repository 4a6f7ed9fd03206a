/*
 * Shows a list of string options in a popup placed below an anchor view and reports the tapped
 * option to an ItemSelectionListener. Construction inflates the layout, sets it as the popup
 * content through PopupBase.setContentView and binds an adapter over the options array.
 * showAnchored then prepares the window through PopupBase.show, caps the list to the space below
 * the anchor, picks an enter animation from the anchor's horizontal position and shows the window.
 * A tap sends the option's text and then its index to the listener before dismissing.
 */
package com.app.promo;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbemex.freemobilerecharge.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsPopup extends PopupBase implements AdapterView.OnItemClickListener, PopupWindow.OnDismissListener
{

	LayoutInflater inflater;
	private String[] options;

	private List<Object> items = new ArrayList<Object>();
	OptionsAdapter adapter;
	ListView listView;

	boolean alignRight;
	/**
	 * Taken from the first measurement and kept for later shows.
	 */
	private int popupWidth = 0;

	private RelativeLayout scroller;
	/**
	 * Selects the style in applyAnimation; the constructor sets 5, the position-based choice.
	 */
	private int animationMode;

	/**
	 * Cleared on each show; while false, onDismiss reports the dismissal to dismissCallback.
	 */
	private boolean chosen;

	private View popupView;

	private DismissCallback dismissCallback;

	String selectedItem = null;

	private ItemSelectionListener itemListener;
	private int anchorMode;

	public OptionsPopup(Context context, int anchorMode, String[] options, boolean alignRight)
	{
		super(context);
		this.alignRight = alignRight;
		this.anchorMode = anchorMode;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.options = options;
		// Needs inflater set first, since inflateLayout uses it to build the view.
		inflateLayout(R.layout.popup_vertical_editorpics);
		animationMode = 5;
	}

	public void setItemListener(ItemSelectionListener listener)
	{
		itemListener = listener;
	}

	public OptionsPopup(Context context, String[] options, boolean alignRight)
	{
		this(context, 1, options, alignRight);
	}

	// inflate the layout to be displayed in popup
	public void inflateLayout(int resId)
	{
		popupView = inflater.inflate(resId, null);
		// The layout must contain views with ids listview_hd_options and scroller; otherwise these
		// are null and the adapter setup fails.
		listView = (ListView) popupView.findViewById(R.id.listview_hd_options);
		scroller = (RelativeLayout) popupView.findViewById(R.id.scroller);

		popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(popupView);

		setupAdapter();
	}

	void setupAdapter()
	{

		adapter = new OptionsAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	// show this popup below a view
	public void showAnchored(View view)
	{
		try
		{
			// Must run before showAtLocation: it sets the content, size and touch flags, and
			// throws if no content view was set, which the catch below only logs.
			show();
			chosen = false;
			int[] location = new int[2];
			view.getLocationOnScreen(location);

			Rect anchorRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1]
					+ view.getHeight());

			// an earlier show may have capped the list, so measure it uncapped
			scroller.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
			popupView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			int rootHeight = popupView.getMeasuredHeight();

			if (popupWidth == 0)
			{
				popupWidth = popupView.getMeasuredWidth();
			}

			int screenWidth = windowManager.getDefaultDisplay().getWidth();
			int screenHeight = windowManager.getDefaultDisplay().getHeight();

			int xPos = anchorRect.left;

			int distanceAbove = anchorRect.top;
			int distanceBelow = screenHeight - anchorRect.bottom;

			// The popup's top-left sits at the anchor's bottom-left corner, so in this method it
			// opens below even when distanceAbove is larger.
			int yPos = anchorRect.bottom;

			// limit the list to the space below the anchor
			if (rootHeight > distanceBelow)
			{
				// Example: an anchor bottom at 1500 on a 1920-high screen leaves 420 px, so a 600
				// px list is capped to 420.
				scroller.getLayoutParams().height = distanceBelow;
			}

			// onTop is false here, so only the PopDownMenu styles are used.
			applyAnimation(screenWidth, anchorRect.centerX(), false);

			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, xPos, yPos);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	private void applyAnimation(int screenWidth, int centerX, boolean onTop)
	{
		switch (animationMode)
		{
			case 1:
				popupWindow
						.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
				break;
			case 2:
				popupWindow
						.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right : R.style.Animations_PopDownMenu_Right);
				break;
			case 3:
				popupWindow
						.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center : R.style.Animations_PopDownMenu_Center);
				break;
			case 4:
				popupWindow
						.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Reflect : R.style.Animations_PopDownMenu_Reflect);
				break;
			case 5:
				// Splits the screen into quarters: on a 1080 px screen, centers up to 270 get
				// Left, 271 to 809 Center, 810 and above Right.
				if (centerX <= screenWidth / 4)
					popupWindow
							.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Left : R.style.Animations_PopDownMenu_Left);
				else if (centerX > screenWidth / 4 && centerX < screenWidth / 4 * 3)
					popupWindow
							.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Center
									: R.style.Animations_PopDownMenu_Center);
				else
					popupWindow
							.setAnimationStyle((onTop) ? R.style.Animations_PopUpMenu_Right
									: R.style.Animations_PopDownMenu_Right);
				break;
		}

	}

	@Override
	public void onDismiss()
	{
		if (!chosen && dismissCallback != null)
		{
			dismissCallback.onDismissed();
		}
	}

	public interface DismissCallback
	{
		public void onDismissed();
	}

	public class OptionsAdapter extends BaseAdapter
	{
		int lastPosition = 0;

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A new holder is built on each call but replaced by the tagged one when a recycled
			// view is passed in.
			ViewHolder holder = new ViewHolder();
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(R.layout.list_item_options_editorpics, null);
				holder.label = (TextView) convertView.findViewById(R.id.tv_option_item);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.label.setText(options[position]);
			return convertView;
		}

		@Override
		public int getCount()
		{
			return options.length;
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the boxed position, not the option text.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

	}

	static class ViewHolder
	{
		TextView label;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// itemListener is called without a null check, so setItemListener must be called before
		// the list is shown; the listener gets the text first, then the index.
		itemListener.onItemValueSelected(options[position]);
		itemListener.onItemIndexSelected(position);
		dismiss();

	}

	public interface ItemSelectionListener
	{
		public void onItemValueSelected(String value);

		public void onItemIndexSelected(int index);
	}
}
