/*
 * Holds one row of the message table. Every field is text, including id, which DatabaseManager
 * fills from the row and later uses as the update key.
 */
package com.zalrorix.android.message.src.contact;

/**
 * A stored message; isReaded is "0" (unread) or "1" (read).
 */
public class MessageInfo
{
	/**
	 * Stays null on a message built for saving, because the database assigns the id and only
	 * getListMsg fills it.
	 */
	private String id;
	private String content;
	private String datetime;
	private String imgUrl;
	private String isReaded;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getDatetime()
	{
		return datetime;
	}

	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public String getIsReaded()
	{
		return isReaded;
	}

	public void setIsReaded(String isReaded)
	{
		this.isReaded = isReaded;
	}
}
