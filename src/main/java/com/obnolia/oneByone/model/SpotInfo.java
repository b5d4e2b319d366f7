/*
 * Mutable holder for a spot with id, name, image, score, count and rank. spotId can only be set
 * here, and the numeric fields start at 0 until set.
 */
package com.obnolia.oneByone.model;

public final class SpotInfo {

	private int spotId;
	
	private String spotName;
	
	private String image;
	
	private int score;
	
	private int count;
	
	private int rank;

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public void setSpotId(int spotId) {
		this.spotId = spotId;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	/**
	 * Stored as given; nothing here derives the rank from score or count.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

}
