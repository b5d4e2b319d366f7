/*
 * Mutable holder for one button's settings and the Button view bound to it. It stores an id, type
 * tag, style label, image url, text, width and height, hint, title, priority and visibility. tag,
 * hint, title and priority can only be set here, and visibility starts false and can only be
 * switched on through makeVisible.
 */
package com.obnolia.oneByone.model;

import android.widget.Button;

/**
 * 按钮实体类
 */
public final class ButtonInfo {
	// 按钮id
	private int buttonId;
	// 按钮类型
	private String tag;
	// 按钮样式
	private String label;
	// 按钮图片路径
	private String url;
	// 按钮文字
	private String text;
	// 按钮宽度
	private int width;
	// 按钮高度
	private int height;
	// 按钮对象
	private Button button;
	// 按钮提示词
	private String hint;
	// 按钮标题
	private String title;
	// 按钮显示等级
	private int priority;
	// 按钮是否可见
	private boolean visible;
	
	public String getUrl() {
		return url;
	}
	public void setButton(Button button) {
		this.button = button;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public String getText() {
		return text;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public String getLabel() {
		return label;
	}
	public void setText(String text) {
		this.text = text;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	/**
	 * Sizes are plain ints with no unit enforced; they stay 0 until set.
	 */
	public int getWidth() {
		return width;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}
	public int getHeight() {
		return height;
	}
	public void setHint(String hint) {
		this.hint = hint;
	}
	/**
	 * Null until setButton has been called.
	 */
	public Button getButton() {
		return this.button;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public boolean isVisible() {
		return visible;
	}
	/**
	 * No method sets visibility back to false, so once made visible this object stays visible.
	 */
	public void makeVisible() {
		this.visible = true;
	}
	/**
	 * Returns 0 until setButtonId has been called, since int fields default to 0.
	 */
	public int getButtonId() {
		
		return this.buttonId;
	}

}
