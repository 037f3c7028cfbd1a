/*
 * Holds one clipboard history entry: row id, text and a millisecond timestamp. It can be built
 * empty, from new text stamped with the current time, as a copy, or from a cursor row with _id,
 * text and date columns.
 */
package org.selberio.fontconverter;

import android.database.Cursor;

public class ClipText {
	
	private int _id;
	private String text;
	private long date;
	
	ClipText(){
		_id=0;
		text = new String();
		date = 0;
	}
	
	ClipText(String text){
		this.text = new String(text);
		this.date = System.currentTimeMillis();
	}
	
	ClipText(ClipText clipText){
		_id = clipText._id;
		this.text = clipText.text;
		this.date = clipText.date;
	}
	
	ClipText(Cursor cursor){
		_id = cursor.getInt(cursor.getColumnIndex("_id"));
		text = cursor.getString(cursor.getColumnIndex("text"));
		date = cursor.getLong(cursor.getColumnIndex("date"));
	}

	public int getId() {
		return _id;
	}

	public void setId(int _id) {
		this._id = _id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getDate() {
		return date;
	}
	
	/**
	 * Gives the raw millisecond count as decimal digits, not a formatted date.
	 */
	public String getDateStr() {
		return Long.toString(date);
	}

	public void setDate(long date) {
		this.date = date;
	}
}
