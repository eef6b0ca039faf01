/*
 * Mutable holder for one ad entry's name, URL and icon strings. The constructor sets all three,
 * and each has a getter and a setter.
 */
package com.jalvivan.boys.photoeditor.e;

public class AdItem {

	private String name;
	private String url;
	private String icon;

	public AdItem(String name, String url, String icon) {
		super();
		this.name = name;
		this.url = url;
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
