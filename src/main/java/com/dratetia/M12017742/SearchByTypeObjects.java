/*
 * Holds one music search result, with musicID, fileId, title, artist, album, musicfile and
 * download_url, plus a totalRecord count, through plain getters and setters that store values as
 * given without checks.
 */
package com.dratetia.M12017742;

/**
 * ONLY FOR GETTING A GET AND SET
 *
 */
public class SearchByTypeObjects {
	
	String musicID, fileId,title,artist,album,musicfile,download_url;
	/**
	 * Stays 0 until settotalRecord is called, just as the String fields stay null until set.
	 */
	int totalRecord;
	
	/**
	 * Accessor names differ in case from their fields, as musicID sits behind getMusicId and
	 * setMusicId.
	 */
	public String getMusicId()
	{
		return musicID;
	}
	public void setMusicId(String musicId) 
	{
		this.musicID = musicId;
	}
	public String getfileId() 
	{
		return fileId;
	}
	public void setfileId(String fileId) 
	{
		this.fileId = fileId;
	} 
	public String gettitle() 
	{
		return title;
	}
	public void settitle(String title) 
	{
		this.title = title;
	}
	public String getartist() 
	{
		return artist;
	}
	public void setartist(String artist) 
	{
		this.artist = artist;
	}
	public String getalbum() 
	{
		return album;
	}
	public void setalbum(String album) 
	{
		this.album =album;
	}
	public String getmusicfile() 
	{
		return musicfile;
	}
	public void setmusicfile(String musicfile) 
	{
		this.musicfile =musicfile;
	}
	public String getdownload_url() 
	{
		return download_url;
	}
	public void setdownload_url(String download_url)
	{
		this.download_url = download_url;
	}
	public int gettotalRecord() 
	{
		return totalRecord;
	}
	public void settotalRecord(int totalRecord)
	{
		this.totalRecord = totalRecord;
	}
}
