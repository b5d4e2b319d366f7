/*
 * Mutable holder for a scene record with status, name, description, address, image url, level and
 * count. Only name, count and level can be read back; status, description, address and imageUrl
 * can only be set here.
 */
package com.obnolia.oneByone.model;

/**
 * 场景实体类
 */
public final class SceneRecord {
	
	private int status;
	
	private String name;
	
	private String description;
	
	private String address;
	
	private String imageUrl;
	
	private int level;

	private int count;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Level and count default to 0 until their setters are called.
	 */
	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	
}
