/*
 * Decodes a login and update-check response into the shared AppConfig instance. parseShops reads a
 * status int, stores it and replaces userInfo. For status 1, a second int chooses where the XML
 * comes from; for any other status, a UTF message is stored instead. parseShopsXml replaces
 * channelInfo and walks the XML once. Four scalar tags are captured from the text that follows
 * them. List container tags carry a size attribute that allocates an array, and their item tags
 * fill successive slots from attributes, each kind tracked by its own counter. Any exception is
 * printed and ends the walk, keeping what was already assigned.
 */
package com.torvenia.android.unicom.parse;

import android.util.Log;

import com.torvenia.android.unicom.im.client.ResponseEvent;
import com.torvenia.android.unicom.model.ApiResponse;
import com.torvenia.android.unicom.model.ContactGroups;
import com.torvenia.android.unicom.model.ContactInfo;
import com.torvenia.android.unicom.model.CustomerInfo;
import com.torvenia.android.unicom.model.KeyValue;
import com.torvenia.android.unicom.model.LabelInfo;
import com.torvenia.android.unicom.model.SearchResult;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;

public final class ShopInfoParser extends Object {

	/**
	 * 登 陆 和 检 查 更 新 
	 * 解 析 分 析 解 析 函 数
	 */
	public static void parseShops(byte[] data) {
		// Layout: status int, then for status 1 a second int where 1 means a block read by
		// AppConfig.readDecodedBytes and any other value means a modified-UTF string.
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;

		bais = new ByteArrayInputStream(data);
		dis = new DataInputStream(bais);

		try {
			int i = dis.readInt();
			AppConfig.getInstance().status = i;
			
			// Replaced for every response whose status int was read, so a non-success status does
			// not leave the previous parse result in userInfo.
			AppConfig.getInstance().userInfo = new ApiResponse();
			if (i==1) {
				int j = dis.readInt();
				if (j == 1) {
					byte[] binary = AppConfig.readDecodedBytes(dis);
					// The decoded block is parsed from byte 7 on, skipping its first seven bytes,
					// while the string form is parsed from byte 0.
					parseShopsXml(binary, 7);
				} else {
					String xml = dis.readUTF();
					byte[] binary = xml.getBytes("utf-8");
					parseShopsXml(binary, 0);
				}
			} else {
				AppConfig.getInstance().message = dis.readUTF().trim();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Same bounded read as in MapInfoParser: the value must lie in 0..limit, here the count of XML
	 * bytes after the offset, so no array sized from it can exceed the input length; anything else
	 * throws, and the parse loop's handler ends the walk.
	 */
	private static int readSize(KXmlParser parser, String attribute, int limit) {
		int k = Integer.parseInt(parser.getAttributeValue("", attribute));
		if (k < 0 || k > limit) {
			throw new IllegalArgumentException("size out of range: " + k);
		}
		return k;
	}

	private static void parseShopsXml(final byte[] data, int offset) {
		KXmlParser parser = new KXmlParser();

		// Replaced before the input is opened, so an unreadable buffer still leaves channelInfo
		// empty rather than stale.
		AppConfig.getInstance().channelInfo = new ContactGroups();
		try {
			parser.setInput(new ByteArrayInputStream(data, offset, data.length
					- offset), "utf-8");
		} catch (Exception ex) {
			// A failure with the lower-case encoding name is retried once with the upper-case
			// spelling; a second failure returns before any XML is read.
			try {
				parser.setInput(new ByteArrayInputStream(data, offset,
						data.length - offset), "UTF-8");
			} catch (Exception ex1) {
				ex1.printStackTrace();
				return;
			}
		}

		try {
			// index serves only as the loop counter when new arrays are filled. Each idx counter
			// is the write slot for one item kind (idx0 ret, idx1 t, idx2 b, idx3 m, idx4 cm, idx5
			// cb, idx6 pt, idx7 at) and advances when that tag closes.
			int index = 0;
			int idx0 = 0, idx1 = 0, idx2 = 0, idx3 = 0, idx4 = 0, idx5 = 0, idx6 = 0, idx7 = 0;
			int type = 0;
			while (parser.getEventType() != KXmlParser.END_DOCUMENT) {
				String name = parser.getName();
				switch (parser.getEventType()) {
				case KXmlParser.START_TAG:
					// The four scalar tags only set type; their values arrive with the TEXT event
					// that follows.
					if (name.equals("loginDesc")) {
						type = 1;
					} else if (name.equals("verFlag")) {
						type = 2;
					} else if (name.equals("verUrl")) {
						type = 3;
					} else if (name.equals("upDate")) {					
						type = 4;
					} else if (name.equals("retList")) {
						// A container must open before its item tags, because they write into the
						// array it allocates here by their idx counter. For example, size="3"
						// creates three SearchResult objects. A fourth ret element would throw
						// ArrayIndexOutOfBoundsException, ending the walk with what was filled so
						// far.
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().userInfo.items = new SearchResult[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().userInfo.items[index] = new SearchResult();
						}
					} else if (name.equals("activityType")) {
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().userInfo.errors = new LabelInfo[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().userInfo.errors[index] = new LabelInfo();
						}
					} else if (name.equals("ret")) {
						// Item tags carry their data as attributes, so they are handled entirely
						// at the start tag. For example, the third ret element writes into
						// items[2], because two closing ret tags have already advanced idx0. A
						// self-closing tag still yields an END_TAG event, so the counter advances
						// for it too.
						AppConfig.getInstance().userInfo.items[idx0].setTitle(
								parser.getAttributeValue("", "id"));
						AppConfig.getInstance().userInfo.items[idx0].setDescription(
								parser.getAttributeValue("", "name"));
						// lat and lot are joined with a comma, so lat 31.2 and lot 121.5 give
						// "31.2,121.5"; an absent attribute appears as the text null through
						// string concatenation.
						AppConfig.getInstance().userInfo.items[idx0].setCategory(
								parser.getAttributeValue("", "lat") + ","
								+ parser.getAttributeValue("", "lot")
								);
						Log.d("门店经纬度：", parser.getAttributeValue("", "lat") + "," + parser.getAttributeValue("", "lot"));
					} else if (name.equals("type")) {
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().channelInfo.primary = new KeyValue[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().channelInfo.primary[index] = new KeyValue();
						}
					}  else if (name.equals("t")) {		
						AppConfig.getInstance().channelInfo.primary[idx1].setLabel(parser.getAttributeValue("", "id"));
						AppConfig.getInstance().channelInfo.primary[idx1].setDescription(parser.getAttributeValue("", "name"));
					}  else if (name.equals("brand")) {
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().channelInfo.contacts = new ContactInfo[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().channelInfo.contacts[index] = new ContactInfo();
						}
					}else if (name.equals("b")) {
						AppConfig.getInstance().channelInfo.contacts[idx2].setAddress(parser.getAttributeValue("", "id"));
						AppConfig.getInstance().channelInfo.contacts[idx2].setPhone(parser.getAttributeValue("", "name"));
						AppConfig.getInstance().channelInfo.contacts[idx2].setEmail(parser.getAttributeValue("", "tid"));
					}  else if (name.equals("model")) {
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().channelInfo.customers = new CustomerInfo[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().channelInfo.customers[index] = new CustomerInfo();
						}
					} else if (name.equals("m")) {	
						AppConfig.getInstance().channelInfo.customers[idx3].setAddress(parser.getAttributeValue("", "id"));
						AppConfig.getInstance().channelInfo.customers[idx3].setPhone(parser.getAttributeValue("", "name"));
						AppConfig.getInstance().channelInfo.customers[idx3].setEmail(parser.getAttributeValue("", "bid"));
						AppConfig.getInstance().channelInfo.customers[idx3].setName(parser.getAttributeValue("", "status"));
					} else if (name.equals("comProductModel")) {
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().channelInfo.backupCustomers = new CustomerInfo[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().channelInfo.backupCustomers[index] = new CustomerInfo();
						}
					} else if (name.equals("cm")) {	
						AppConfig.getInstance().channelInfo.backupCustomers[idx4].setAddress(parser.getAttributeValue("", "id"));
						AppConfig.getInstance().channelInfo.backupCustomers[idx4].setPhone(parser.getAttributeValue("", "name"));
						AppConfig.getInstance().channelInfo.backupCustomers[idx4].setEmail(parser.getAttributeValue("", "cbid"));
						AppConfig.getInstance().channelInfo.backupCustomers[idx4].setName(parser.getAttributeValue("", "status"));
					} else if (name.equals("comProductBrand")) {
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().channelInfo.backupContacts = new ContactInfo[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().channelInfo.backupContacts[index] = new ContactInfo();
						}
					}else if (name.equals("cb")) {
						AppConfig.getInstance().channelInfo.backupContacts[idx5].setAddress(parser.getAttributeValue("", "id"));
						AppConfig.getInstance().channelInfo.backupContacts[idx5].setPhone(parser.getAttributeValue("", "name"));
						AppConfig.getInstance().channelInfo.backupContacts[idx5].setName(parser.getAttributeValue("", "status"));
					}  else if (name.equals("problemType")) {
						int k = readSize(parser, "size", data.length - offset);
						AppConfig.getInstance().channelInfo.secondary = new KeyValue[k];
						for (index = 0; index < k; index++) {
							AppConfig.getInstance().channelInfo.secondary[index] = new KeyValue();
						}
					}  else if (name.equals("pt")) {		
						AppConfig.getInstance().channelInfo.secondary[idx6].setLabel(parser.getAttributeValue("", "id"));
						AppConfig.getInstance().channelInfo.secondary[idx6].setDescription(parser.getAttributeValue("", "name"));
						AppConfig.getInstance().channelInfo.secondary[idx6].setKey(parser.getAttributeValue("", "status"));
					}  else if (name.equals("at")) {		
						// at items fill the errors array that activityType allocated, not an array
						// in channelInfo.
						AppConfig.getInstance().userInfo.errors[idx7].setDetail(parser.getAttributeValue("", "id"));
						AppConfig.getInstance().userInfo.errors[idx7].setNote(parser.getAttributeValue("", "name"));
						AppConfig.getInstance().userInfo.errors[idx7].setSubtitle(parser.getAttributeValue("", "coordinateFlg"));
						AppConfig.getInstance().userInfo.errors[idx7].setTitle(parser.getAttributeValue("", "status"));
					} 
					break;
				case KXmlParser.END_TAG:
					// Any end tag clears type, so only text directly inside loginDesc, verFlag, verUrl
					// or upDate is captured, not whitespace after them.
					type = 0;
					// Each counter advances only on its own closing tag, so other closing tags,
					// such as those of the containers, leave every counter unchanged.
					if (name.equals("ret")) {
						idx0++;
					}  else if (name.equals("t")) {
						idx1++;
					} else if (name.equals("b")) {
						idx2++;
					} else if (name.equals("m")) {
						idx3++;
					} else if (name.equals("cm")) {
						idx4++;
					}else if (name.equals("cb")) {
						idx5++;
					}else if (name.equals("pt")) {
						idx6++;
					}else if (name.equals("at")) {
						idx7++;
					}
					break;
				case KXmlParser.TEXT:
					if (type == 1) {	
						// loginDesc text becomes the response message and is also copied into the
						// static field ResponseEvent.uid.
						AppConfig.getInstance().userInfo.setMessage(parser
								.getText());
						ResponseEvent.uid = parser.getText();
					} else if (type == 2) {
						// Success is true only when the trimmed verFlag text is exactly "1"; "0",
						// "true" or whitespace alone give false.
						AppConfig.getInstance().userInfo.setSuccess(
								parser.getText().trim().equals("1"));
					} else if (type == 3) {
						AppConfig.getInstance().userInfo.setCode(parser
								.getText());
					} else if (type == 4) {
						// upDate text is stored on AppConfig itself, not on userInfo.
						AppConfig.getInstance().extra = parser.getText();
					} 
					break;
				}
				parser.next();
			}
		} catch (Exception ex) {
			// The handler stops the walk but keeps everything already assigned in userInfo and
			// channelInfo, including arrays whose later slots are still blank objects.
			ex.printStackTrace();
		}
	}

	
}
