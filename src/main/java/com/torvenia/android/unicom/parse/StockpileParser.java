/*
 * Decodes two server responses about stockpile records into page objects held by the AppConfig
 * singleton. Each public entry point reads a status int from a binary stream. On status 1 it reads
 * a flag that picks either a decoded byte block or a UTF string, and passes the bytes to its XML
 * method. On any other status it stores the trimmed error text in message. The XML methods replace
 * secondaryDetail or detailInfo with a new PageStats, size its items array from the root element's
 * size attribute, and fill one SalesItem per stockpile element from that element's child tags.
 */
package com.torvenia.android.unicom.parse;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import com.torvenia.android.unicom.model.PageStats;
import com.torvenia.android.unicom.model.SalesItem;

public final class StockpileParser
{
	/**
	 * Entry point for the queryStockpile response, which fills secondaryDetail. Read failures are
	 * printed and swallowed. If the stream is truncated after the status int, status stays at 1
	 * while secondaryDetail keeps its previous object.
	 */
	public static void parseStockpile(byte[] data)
	{
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		DataInputStream di = new DataInputStream(is);
		
		try
		{
			AppConfig.getInstance().status = di.readInt();
			// This is only a hint to the runtime, and nothing later depends on it.
			System.gc();
			
			// status 1: a payload follows, otherwise an error message
			if(AppConfig.getInstance().status == 1)
			{
				// flag 1: payload read through readDecodedBytes, the XML starts at offset 7
				if(di.readInt() == 1)
				{
					byte [] temp = AppConfig.getInstance().readDecodedBytes(di);
					
					// Both the debug log and the parser start at this offset, so the bytes before
					// it are never read.
					parseStockpileXml(temp, 7);
				}
				else
				{
					// readUTF reads a two-byte length prefix, so this branch carries at most 65535
					// encoded bytes. Re-encoding to UTF-8 lets both branches share the byte-based
					// XML method.
					String temp = di.readUTF();
					
					parseStockpileXml(temp.getBytes("utf-8"), 0);
				}
			}
			else
				AppConfig.getInstance().message = di.readUTF().trim();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Parses an element count and rejects negatives or values above limit, which callers set to
	 * the payload's byte length, so an attribute cannot force a huge array. For example, size="3"
	 * with 500 bytes returns 3. size="-1" throws, and so does a missing attribute, ending the
	 * parse through the caller's catch.
	 */
	private static int boundedCount(String value, int limit)
	{
		int count = Integer.parseInt(value);
		
		if(count < 0 || count > limit)
			throw new IllegalArgumentException("count out of range: " + count);
		
		return count;
	}
	
	/**
	 * The parse keeps two counters. key is the index of the current item and moves on at every
	 * closing stockpile tag. child records which leaf tag is open.
	 */
	private static void parseStockpileXml(byte [] data, int position)
	{
		try
		{
			// The string is built only for the debug log. A failure here is printed and parsing
			// continues.
			String temp = new String(data, position, data.length - position, "utf-8");
			Log.d("tag", "position=" + temp);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		// The object is replaced before the parser is set up, so even when setInput fails, readers
		// see an empty PageStats instead of the previous page.
		AppConfig.getInstance().secondaryDetail = new PageStats();
	
		KXmlParser parser = new KXmlParser();
		
		try 
		{
			parser.setInput(new ByteArrayInputStream(data, position, data.length - position), "utf-8");
		} 
		catch(Exception ex)
		{
			// Retries with the upper-case encoding name. If that also fails, the method returns
			// and leaves the empty PageStats.
			try
			{
				parser.setInput(new ByteArrayInputStream(data, position, data.length - position), "UTF-8");
			}
			catch(Exception ex2)
			{
				ex2.printStackTrace();
				
				return;
			}
		}
		
		try
		{
			int key = 0, child = 0;
			
			// getEventType is read at the top of each pass and next() advances after it, so the
			// first event handled is START_DOCUMENT. Any exception, such as a bad number or an
			// index past the array, stops the whole loop.
			for(int eventType = 0;
				(eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT;
				 parser.next())
			{
				// getName is null for text events, so only the tag branches call equals on it.
				String name = parser.getName();
				
				switch(eventType)
				{
					case KXmlParser.START_TAG:
					{
						if(name.equals("queryStockpile"))
						{
							// Every slot gets an empty SalesItem so the TEXT branch can call
							// setters without null checks.
							int pageIndex1 = boundedCount(parser.getAttributeValue("", "size"), data.length - position);
							
							// A missing or non-numeric attribute here throws before items is
							// allocated, which ends the parse.
							AppConfig.getInstance().secondaryDetail.setPageSize(Integer.parseInt(parser.getAttributeValue("", "pageNum")));
							AppConfig.getInstance().secondaryDetail.setUpdateTime(Long.parseLong(parser.getAttributeValue("", "totalNum")));
							AppConfig.getInstance().secondaryDetail.setTotalCount(Long.parseLong(parser.getAttributeValue("", "prePage")));
							AppConfig.getInstance().secondaryDetail.setLastSyncTime(Long.parseLong(parser.getAttributeValue("", "totalPageNum")));
							AppConfig.getInstance().secondaryDetail.setPageIndex(pageIndex1);
							AppConfig.getInstance().secondaryDetail.items = new SalesItem[pageIndex1];
							
							for(int i = 0; i < pageIndex1; i++)
								AppConfig.getInstance().secondaryDetail.items[i] = new SalesItem();
						}
						else if(!name.equals("stockpile"))
						{
							// Leaf tags map to child codes 1 to 8, and any other name leaves child
							// unchanged.
							if(name.equals("retName")) 
								child = 1;
							else if(name.equals("staName")) 
								child = 2;
							else if(name.equals("typeName")) 
								child = 3;
							else if(name.equals("brandName")) 
								child = 4;
							else if(name.equals("modelName")) 
								child = 5;
							else if(name.equals("stoNum")) 
								child = 6;
							else if(name.equals("stoDate")) 
								child = 7;
							else if(name.equals("upflag")) 
								child = 8;
						}
						
						break;
					}
					case KXmlParser.END_TAG:
					{
						// Clearing child on every closing tag keeps the whitespace text between
						// elements from being written into an item.
						child = 0;
						
						// With size="2", text inside a third stockpile element indexes slot 2 and
						// the resulting exception ends the loop.
						if(name.equals("stockpile")) 
							++key;
						
						break;
					}
					case KXmlParser.TEXT:
					{
						// stoNum text must parse as a long, otherwise the loop stops.
						if(child == 1)
							AppConfig.getInstance().secondaryDetail.items[key].setShop(parser.getText());
						else if(child == 2)
							AppConfig.getInstance().secondaryDetail.items[key].setPerson(parser.getText());
						else if(child == 3)
							AppConfig.getInstance().secondaryDetail.items[key].setType(parser.getText());
						else if(child == 4)
							AppConfig.getInstance().secondaryDetail.items[key].setBrand(parser.getText());
						else if(child == 5)
							AppConfig.getInstance().secondaryDetail.items[key].setModel(parser.getText());
						else if(child == 6)
							AppConfig.getInstance().secondaryDetail.items[key].setNum(Long.parseLong(parser.getText()));
						else if(child == 7)
						{
							// The same stoDate text is stored as both the date and the district.
							AppConfig.getInstance().secondaryDetail.items[key].setDate(parser.getText());
							AppConfig.getInstance().secondaryDetail.items[key].setDistrict(parser.getText());
						}
						else if(child == 8)
							AppConfig.getInstance().secondaryDetail.items[key].setMemo(parser.getText());
						
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same stream layout as parseStockpile, but the payload fills detailInfo instead of
	 * secondaryDetail.
	 */
	public static void parseStockpileLoad(byte[] data)
	{
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		DataInputStream di = new DataInputStream(is);
		
		try
		{
			AppConfig.getInstance().status = di.readInt();
			System.gc();
			
			// status 1: a payload follows, otherwise an error message
			if(AppConfig.getInstance().status == 1)
			{
				// flag 1: payload read through readDecodedBytes, the XML starts at offset 7
				if(di.readInt() == 1)
				{
					byte [] temp = AppConfig.getInstance().readDecodedBytes(di);
					
					parseStockpileLoadXml(temp, 7);
				}
				else
				{
					String temp = di.readUTF();
					
					parseStockpileLoadXml(temp.getBytes("utf-8"), 0);
				}
			}
			else
				AppConfig.getInstance().message = di.readUTF().trim();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	

	
	/**
	 * Works like parseStockpileXml under the stockpileLoad root. Leaf codes 1 to 7 match, the
	 * eighth leaf is specify and is stored with setImei, and stoDate sets only the date.
	 */
	private static void parseStockpileLoadXml(byte [] data, int position)
	{
		try
		{
			String temp = new String(data, position, data.length - position, "utf-8");
			Log.d("tag", "position=" + temp);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		
		// The object is replaced before setInput, so a failed setup still leaves an empty
		// PageStats.
		AppConfig.getInstance().detailInfo = new PageStats();
	
		KXmlParser parser = new KXmlParser();
		
		try 
		{
			parser.setInput(new ByteArrayInputStream(data, position, data.length - position), "utf-8");
		} 
		catch(Exception ex)
		{
			try
			{
				parser.setInput(new ByteArrayInputStream(data, position, data.length - position), "UTF-8");
			}
			catch(Exception ex2)
			{
				ex2.printStackTrace();
				
				return;
			}
		}
		
		try
		{
			int key = 0, child = 0;
			
			for(int eventType = 0;
				(eventType = parser.getEventType()) != XmlPullParser.END_DOCUMENT;
				 parser.next())
			{
				String name = parser.getName();
				
				switch(eventType)
				{
					case KXmlParser.START_TAG:
					{
						if(name.equals("stockpileLoad"))
						{
							// The count is bounded by the bytes after position. With position 7
							// and a 107-byte array, size may be at most 100.
							int pageIndex1 = boundedCount(parser.getAttributeValue("", "size"), data.length - position);
							
							AppConfig.getInstance().detailInfo.setPageSize(Integer.parseInt(parser.getAttributeValue("", "pageNum")));
							AppConfig.getInstance().detailInfo.setUpdateTime(Long.parseLong(parser.getAttributeValue("", "totalNum")));
							AppConfig.getInstance().detailInfo.setTotalCount(Long.parseLong(parser.getAttributeValue("", "prePage")));
							AppConfig.getInstance().detailInfo.setLastSyncTime(Long.parseLong(parser.getAttributeValue("", "totalPageNum")));
							AppConfig.getInstance().detailInfo.setPageIndex(pageIndex1);
							AppConfig.getInstance().detailInfo.items = new SalesItem[pageIndex1];
							
							for(int i = 0; i < pageIndex1; i++)
								AppConfig.getInstance().detailInfo.items[i] = new SalesItem();
						}
						else if(!name.equals("stockpile"))
						{
							if(name.equals("retName")) 
								child = 1;
							else if(name.equals("staName")) 
								child = 2;
							else if(name.equals("typeName")) 
								child = 3;
							else if(name.equals("brandName")) 
								child = 4;
							else if(name.equals("modelName")) 
								child = 5;
							else if(name.equals("stoNum")) 
								child = 6;
							else if(name.equals("stoDate")) 
								child = 7;
							else if(name.equals("specify")) 
								child = 8;
						}
						
						break;
					}
					case KXmlParser.END_TAG:
					{
						child = 0;
						
						// Items are still delimited by stockpile elements under this root.
						if(name.equals("stockpile")) 
							++key;
						
						break;
					}
					case KXmlParser.TEXT:
					{
						if(child == 1)
							AppConfig.getInstance().detailInfo.items[key].setShop(parser.getText());
						else if(child == 2)
							AppConfig.getInstance().detailInfo.items[key].setPerson(parser.getText());
						else if(child == 3)
							AppConfig.getInstance().detailInfo.items[key].setType(parser.getText());
						else if(child == 4)
							AppConfig.getInstance().detailInfo.items[key].setBrand(parser.getText());
						else if(child == 5)
							AppConfig.getInstance().detailInfo.items[key].setModel(parser.getText());
						else if(child == 6)
							AppConfig.getInstance().detailInfo.items[key].setNum(Long.parseLong(parser.getText()));
						else if(child == 7)
						{
							AppConfig.getInstance().detailInfo.items[key].setDate(parser.getText());
						}
						else if(child == 8)
							AppConfig.getInstance().detailInfo.items[key].setImei(parser.getText());
						
						break;
					}
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
