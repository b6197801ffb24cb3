/*
 * Decodes a voice list response into accountInfo on the AppConfig singleton. parseVoiceList reads
 * a status int. On status 1 it reads one UTF string holding the XML, and on any other status it
 * reads the trimmed error message. parseVoiceListXml replaces accountInfo with a new TotalStats,
 * sizes its items from the root's pageNum attribute, and fills one SalesItem per voice element
 * from the element's children.
 */
package com.torvenia.android.unicom.parse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.model.TotalStats;

public final class VoiceListParser
{
	// Parses a voiceList response into AppConfig.getInstance().accountInfo
	public static void parseVoiceList(byte[] data)
	{
		ByteArrayInputStream is = new ByteArrayInputStream(data);
		DataInputStream di = new DataInputStream(is);

		try
		{
			// status is written first, so it reflects this response even when a later read fails.
			AppConfig.getInstance().status = di.readInt();
			System.gc();
					
			// status 1: a payload follows, otherwise an error message
			if(AppConfig.getInstance().status == 1)
				parseVoiceListXml(di.readUTF().getBytes("utf-8"));
			else
				AppConfig.getInstance().message = di.readUTF().trim();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Rejects counts below zero or above limit, which here is the XML byte length. For example,
	 * pageNum="10" with 800 bytes returns 10.
	 */
	private static int boundedCount(String value, int limit)
	{
		int count = Integer.parseInt(value);
		
		if(count < 0 || count > limit)
			throw new IllegalArgumentException("count out of range: " + count);
		
		return count;
	}
	
	private static void parseVoiceListXml(byte [] data)
	{	
		// The object is replaced first, so a failed setup or the early return below leaves an
		// empty TotalStats.
		AppConfig.getInstance().accountInfo = new TotalStats();
		
		KXmlParser parser = new KXmlParser();
	
		try 
		{
			parser.setInput(new ByteArrayInputStream(data, 0, data.length + 0), "utf-8");
		} 
		catch(Exception ex)
		{
			try
			{
				parser.setInput(new ByteArrayInputStream(data, 0, data.length + 0), "UTF-8");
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
						if(name.equals("voiceList"))
						{
							// A missing or empty totalNum ends parsing at once, before items is
							// allocated.
							if(parser.getAttributeValue("", "totalNum")==null || parser.getAttributeValue("", "totalNum").equals("")){
								return;
							}
							// totalNum is parsed without bounds and only stored, while pageNum is
							// bounded and sizes the array. For totalNum="25" and pageNum="10", the
							// page index is 25 and items has 10 slots.
							int pageIndex1 = Integer.parseInt(parser.getAttributeValue("", "totalNum"));
							int pageIndex2 = boundedCount(parser.getAttributeValue("", "pageNum"), data.length);
							
							AppConfig.getInstance().accountInfo.setPageSize(Integer.parseInt(parser.getAttributeValue("", "pageNum")));
							AppConfig.getInstance().accountInfo.setUpdateTime(Long.parseLong(parser.getAttributeValue("", "totalNum")));
							AppConfig.getInstance().accountInfo.setTotalCount(Long.parseLong(parser.getAttributeValue("", "prePage")));
							AppConfig.getInstance().accountInfo.setLastSyncTime(Long.parseLong(parser.getAttributeValue("", "totalPageNum")));
							AppConfig.getInstance().accountInfo.setPageIndex(pageIndex1);
							AppConfig.getInstance().accountInfo.items = new SalesItem[pageIndex2];
							
							for(int i = 0; i < pageIndex2; i++)
								AppConfig.getInstance().accountInfo.items[i] = new SalesItem();
						}
						else if(name.equals("ret")) 
							child = 1;
						
						// These checks run for every start tag, but the names differ, so at most
						// one of them sets child.
						if(name.equals("sta")) 
							child = 2;
						
						if(name.equals("content")) 
							child = 3;
													
						if(name.equals("date")) 
							child = 4;
						
						break;
					}
					case KXmlParser.END_TAG:
					{
						child = 0;
						
						// Text inside a voice element past the last slot throws and ends the loop.
						if(name.equals("voice")) 
							++key;
						
						break;
					}
					case KXmlParser.TEXT:
					{	
						// Text between elements arrives after a closing tag has reset child to 0,
						// so it is skipped.
						if(child == 1)
							AppConfig.getInstance().accountInfo.items[key].setSupplier(parser.getText());
						else if(child == 2)
							AppConfig.getInstance().accountInfo.items[key].setCategory(parser.getText());
						else if(child == 3)
							AppConfig.getInstance().accountInfo.items[key].setUnit(parser.getText());
						else if(child == 4)
							AppConfig.getInstance().accountInfo.items[key].setDate(parser.getText());
						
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
