/*
 * Reads a message-list reply: a status int, then a UTF string holding XML, which is pulled into a
 * fresh SalesStats stored in AppConfig.messageList. The msgList element's attributes set the
 * paging fields and the item array size. Each message element's child texts then fill the
 * SalesItem at the current index, and the index advances when a message element closes. Errors are
 * printed and stop parsing, leaving whatever was filled so far.
 */
package com.torvenia.android.unicom.parse;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.model.SalesStats;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class MessageListParser {
	/**
	 * Status 1 means the next UTF string is XML, re-encoded to UTF-8 bytes for the pull parser;
	 * any other status means the string is an error message, stored trimmed.
	 */
	public static void parseMessageResponse(byte[] bytes){
		byte[] marpDataBytes = null;
        ByteArrayInputStream tmpStream = new ByteArrayInputStream(bytes);
        DataInputStream outsideArrayStream = new DataInputStream(tmpStream);
        try{
        	int marpCode = outsideArrayStream.readInt();
        	AppConfig.getInstance().status = marpCode ;
        	System.gc();
            if(marpCode == 1){
        		marpDataBytes = outsideArrayStream.readUTF().getBytes("utf-8");
        		parseMessageXml(marpDataBytes);
            }else{
            	AppConfig.getInstance().message = outsideArrayStream.readUTF().trim();
            }
        }catch(Exception e){
        	e.printStackTrace();
        }
	}
	
	/**
	 * messageList is replaced before parsing, so a failed or empty parse still discards the
	 * previous list.
	 */
	private static void parseMessageXml(byte[] bytes){
		AppConfig.getInstance().messageList = new SalesStats();
		KXmlParser parser = new KXmlParser();
		try{  
			// If setting the input with the lowercase charset name fails, it is retried once with
			// "UTF-8" before giving up.
			parser.setInput(new ByteArrayInputStream(bytes,0, 0 + bytes.length), "utf-8");
		}catch(Exception e){
			try {
				parser.setInput(new ByteArrayInputStream(bytes, 0, 0 + bytes.length),"UTF-8");
			} catch (Exception e2) {
				e2.printStackTrace();
				return;
			}					
		}
        try{  	
			int eventType;
			String tag;
			int _barcode = 0;  
			// which element the next text belongs to: 1 message, 2 title, 3 content, 4 date, 5 id
			int field = 0;
			// Manual pull loop: the current event is read and handled, then next() advances; it
			// ends only at END_DOCUMENT or on an exception.
			while (true) {
				eventType = parser.getEventType();
				if(eventType == XmlPullParser.END_DOCUMENT){
					return;
				}
				tag = parser.getName();
				switch (eventType) {
					case XmlPullParser.START_TAG:
						if(tag.equals("msgList"))
						{		
							// A missing or empty totalNum aborts parsing and leaves messageList
							// without items. pageNum sizes the item array, and a negative value or
							// one larger than the byte count also aborts. For example, pageNum="3"
							// allocates three empty SalesItem objects.
							if(parser.getAttributeValue("", "totalNum") == null || parser.getAttributeValue("", "totalNum").equals("")){
								return;
							}
							int pageNum = Integer.parseInt(parser.getAttributeValue("", "totalNum"));
							int size = Integer.parseInt(parser.getAttributeValue("", "pageNum"));
							if(size < 0 || size > bytes.length){
								return;
							}
							// Attribute mapping: pageNum sets pageSize, totalNum sets both
							// updateTime and pageIndex, prePage sets totalCount and totalPageNum
							// sets lastSyncTime; a non-numeric value throws and ends parsing.
							AppConfig.getInstance().messageList.setPageSize(Integer.parseInt(parser.getAttributeValue("", "pageNum")));
							AppConfig.getInstance().messageList.setUpdateTime(Long.parseLong(parser.getAttributeValue("", "totalNum")));
							AppConfig.getInstance().messageList.setTotalCount(Long.parseLong(parser.getAttributeValue("", "prePage")));
							AppConfig.getInstance().messageList.setLastSyncTime(Long.parseLong(parser.getAttributeValue("", "totalPageNum")));
							AppConfig.getInstance().messageList.setPageIndex(pageNum);
							AppConfig.getInstance().messageList.items = new SalesItem[size];
							for(int i = 0; i < AppConfig.getInstance().messageList.items.length; i++){
								AppConfig.getInstance().messageList.items[i] = new SalesItem();
							}
						}
						else if(tag.equals("message")){
							field = 1;
						}
						if(tag.equals("title")){
							field = 2;
						}
						if(tag.equals("content")){
							field = 3;
						}
						if(tag.equals("date")){
							field = 4;
						}
						if(tag.equals("id")){
							field = 5;
						}
					break;
				case XmlPullParser.END_TAG:
					if(tag.equals("message")){
						// _barcode counts closed message elements, so it is the index of the item
						// being filled; the first message fills items[0].
						_barcode= _barcode + 1;  
					}
					// Any closing tag resets field, so text outside the five known child elements
					// is ignored.
					field = 0;
				break;
				case XmlPullParser.TEXT:											
					// Text arriving after all allocated items are used is dropped instead of
					// indexing past the array.
					if(field != 0 && _barcode >= AppConfig.getInstance().messageList.items.length){
						field = 0;
					}
					// Child-to-setter mapping: message fills barcode, title fills skuCode, content
					// fills unit, date fills date, and id fills note.
					if(field == 1){
						AppConfig.getInstance().messageList.items[_barcode].setBarcode(parser.getText());
					}
					else if(field == 2){
						AppConfig.getInstance().messageList.items[_barcode].setSkuCode(parser.getText());
					}
					else if(field == 3){
						AppConfig.getInstance().messageList.items[_barcode].setUnit(parser.getText());
					}
					else if(field == 4){
						AppConfig.getInstance().messageList.items[_barcode].setDate(parser.getText());
					}
					else if(field == 5){
						AppConfig.getInstance().messageList.items[_barcode].setNote(parser.getText());
					}
				// TEXT falls through into default, which only breaks, so no extra work happens.
				default:
				break;
				}
				parser.next();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
