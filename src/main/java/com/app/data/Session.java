package com.app.data;

public class Session {

	// Member variables
	private String title;
	private String label;
	private String status;
	private int iconResId;
	
	/**
	 * Status always starts as "0" and label as null; only the title and icon come from the
	 * caller.
	 */
	public Session(String title, int iconResId) {
		setTitle(title);
		setStatus("0");
		setIconResId(iconResId);
		setLabel(null);
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getIconResId() {
		return iconResId;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
}
