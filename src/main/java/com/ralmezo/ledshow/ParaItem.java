package com.ralmezo.ledshow;

/**
 * One row of a parameter list: its name, its value and, for ToolsAdapter, an icon.
 */
public class ParaItem {

	public String name;
	public String value;
	/**
	 * 0 when the two-argument constructor is used.
	 */
	public int img;

	public ParaItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public ParaItem(String name, String value, int img) {
		this(name, value);
		this.img = img;
	}
}
