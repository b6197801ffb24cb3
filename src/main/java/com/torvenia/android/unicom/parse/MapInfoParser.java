/*
 * Decodes a map-list response into the shared AppConfig instance. parseMaps reads a leading status
 * int and stores it. Status 1 means a UTF string of XML follows, which goes to parseMapsXml; any
 * other status means a UTF message string follows. parseMapsXml replaces statusInfo, sizes its
 * items array from the mapList element, then fills one SalesItem per map element from the text of
 * its child tags. Any exception is printed and ends parsing, keeping whatever was already
 * assigned.
 */
package com.torvenia.android.unicom.parse;

import com.torvenia.android.unicom.model.ProductStats;
import com.torvenia.android.unicom.model.SalesItem;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;

public final class MapInfoParser {

	/**
	 * Expects an int followed by one modified-UTF string, the layout DataOutputStream.writeInt and
	 * writeUTF produce; a shorter payload throws EOFException, which is printed, leaving only the
	 * fields set before the failure.
	 */
	public static void parseMaps(byte[] data) {
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;

		bais = new ByteArrayInputStream(data);
		dis = new DataInputStream(bais);
		try {
			int i = dis.readInt();
			AppConfig.getInstance().status = i;

			System.gc();
			if (i == 1) {
				byte[] binary = dis.readUTF().getBytes("utf-8");
				parseMapsXml(binary);
			} else {
				AppConfig.getInstance().message = dis.readUTF().trim();
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Bounds an integer attribute to 0..limit, so an array sized from it cannot exceed the limit;
	 * with limit 500, "20" returns 20, while "-1" or "600" throws IllegalArgumentException. A
	 * missing or non-numeric attribute makes Integer.parseInt throw NumberFormatException, and the
	 * caller's outer handler then stops parsing.
	 */
	private static int readSize(KXmlParser parser, String attribute, int limit) {
		int k = Integer.parseInt(parser.getAttributeValue("", attribute));
		if (k < 0 || k > limit) {
			throw new IllegalArgumentException("size out of range: " + k);
		}
		return k;
	}

	private static void parseMapsXml(final byte[] data) {
		// Replaced before the input is opened, so even unreadable bytes leave an empty
		// ProductStats rather than the previous result.
		AppConfig.getInstance().statusInfo = new ProductStats();

		KXmlParser parser = new KXmlParser();

		try {
			parser.setInput(new ByteArrayInputStream(data, 0, data.length), "utf-8");
		} catch (Exception ex) {
			// If opening with the lower-case encoding name throws, it is retried once with the
			// upper-case spelling; a second failure returns without parsing.
			try {
				parser.setInput(new ByteArrayInputStream(data, 0, data.length),	"UTF-8");
			} catch (Exception ex1) {
				ex1.printStackTrace();
				return;
			}
		}

		try {
			// index is the items slot that text goes to and advances on each closing map tag, so
			// once two map elements have closed, text lands in items[2]; type records which child
			// tag is open, 0 meaning none.
			int index = 0, k = 0;
			int type = 0;
			while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (parser.getEventType()) {
				case KXmlParser.START_TAG:
					if (name.equals("mapList")) {		
						// An absent or empty totalNum ends parsing at once, leaving items null.
						if(!(parser.getAttributeValue("","totalNum")==null||parser.getAttributeValue("","totalNum").equals(""))){
						k = Integer.parseInt(parser.getAttributeValue("","totalNum"));		
						
						// The item count comes from pageNum, bounded by the payload's byte length.
						int count = readSize(parser, "pageNum", data.length);
						AppConfig.getInstance().statusInfo.setPageSize(Integer.parseInt(parser.getAttributeValue("","pageNum")));
						
						AppConfig.getInstance().statusInfo.setUpdateTime(
								Long.parseLong(parser.getAttributeValue("","totalNum")));
						AppConfig.getInstance().statusInfo.setTotalCount(
								Long.parseLong(parser.getAttributeValue("","prePage")));
						AppConfig.getInstance().statusInfo.setLastSyncTime(
								Long.parseLong(parser.getAttributeValue("","totalPageNum")));
						AppConfig.getInstance().statusInfo.setPageIndex(k);
						
						// Every slot gets a SalesItem up front, so the TEXT handlers can call
						// setters on items[index] directly.
						AppConfig.getInstance().statusInfo.items = new SalesItem[count];
						for (int i = 0; i < count; i++) {
							AppConfig.getInstance().statusInfo.items[i] = new SalesItem();
						}
						}else{
							return ;
						}
					} else if (name.equals("id")) {	
						type = 1;
					} else if (name.equals("date")) {	
						type = 2;
					}else if (name.equals("x")) {	
						type = 3;
					}else if (name.equals("y")) {	
						type = 4;
					}else if (name.equals("staName")) {	
						type = 5;
					}else if (name.equals("retName")) {	
						type = 6;
					}else if (name.equals("longitude")) {	
						type = 7;
					}else if (name.equals("latitude")) {	
						type = 8;
					}else if (name.equals("sumitStatus")) {	
						type = 9;
					}else if (name.equals("failReson")) {	
						type = 10;
					}
					break;
				case KXmlParser.END_TAG:
					// Any end tag resets type, so whitespace between elements is not written into
					// the current item.
					type = 0;
					if (name.equals("map")) {
						index++;
					}
					break;
				case KXmlParser.TEXT:
					if (type == 1) {						
						AppConfig.getInstance().statusInfo.items[index].setChannel(
								parser.getText());
					} else if (type == 2) {					
						AppConfig.getInstance().statusInfo.items[index].setDate(
								parser.getText());
					} else if (type == 3) {					
						AppConfig.getInstance().statusInfo.items[index].setCityName(
								parser.getText());
					} else if (type == 4) {						
						AppConfig.getInstance().statusInfo.items[index].setCityCode(
								parser.getText());						
					} else if (type == 5) {						
						AppConfig.getInstance().statusInfo.items[index].setDistrictName(
								parser.getText());						
					} else if (type == 6) {						
						AppConfig.getInstance().statusInfo.items[index].setDistrictCode(
								parser.getText());						
					} else if (type == 7) {					
						AppConfig.getInstance().statusInfo.items[index].setStoreCode(
								parser.getText());					
					} else if (type == 8) {						
						AppConfig.getInstance().statusInfo.items[index].setStoreAddress(
								parser.getText());						
					} else if (type == 9) {
						AppConfig.getInstance().statusInfo.items[index].setProfit(
								parser.getText());						
					} else if (type == 10) {						
						AppConfig.getInstance().statusInfo.items[index].setCost(
								parser.getText());
					}
					break;
				}
				parser.next();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

}
