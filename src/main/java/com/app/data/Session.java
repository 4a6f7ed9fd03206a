package com.app.data;

public class Session {

	// Member variables
	private String token;
	private String label;
	private String status;
	private int count;
	
	/**
	 * Status always starts as "0" and label as null; only the token and image count come from the
	 * caller.
	 */
	public Session(String name, int noOfImages) {
		setToken(name);
		setStatus("0");
		setCount(noOfImages);
		setLabel(null);
	}
	
	public String getToken() {
		return token;
	}
	
	public int getCount() {
		return count;
	}
	
	public void setToken(String token) {
		this.token = token;
	}
	
	public void setLabel(String label) {
		this.label = label;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
}
