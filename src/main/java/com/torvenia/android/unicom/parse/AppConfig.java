/*
 * Holds one shared AppConfig instance that server reply parsers fill with results, a status code
 * and a message text. readDecodedBytes turns a DataInputStream into plain bytes through
 * DecodingInputStream. parseResponse then picks a handler by a numeric flag: some flags go to a
 * dedicated parser, and others are status-only replies read inline from the bytes. Parsers and
 * callers meet only through getInstance(), so each reply overwrites whatever the previous one left
 * in these fields.
 */
package com.torvenia.android.unicom.parse;

import com.torvenia.android.unicom.model.ApiResponse;
import com.torvenia.android.unicom.model.ContactGroups;
import com.torvenia.android.unicom.model.OrderStats;
import com.torvenia.android.unicom.model.PageStats;
import com.torvenia.android.unicom.model.ProductStats;
import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.model.SalesStats;
import com.torvenia.android.unicom.model.SyncRecord;
import com.torvenia.android.unicom.model.TotalStats;
import com.torvenia.android.unicom.utils.codec.DecodingInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public and written directly by parsers; callers read them after parseResponse
 * returns.
 */
public final class AppConfig {
	public PageStats detailInfo;
	public OrderStats summaryInfo;
	public ProductStats statusInfo;
	public TotalStats accountInfo;
	public ApiResponse userInfo;
	public SalesStats messageList;
	public PageStats secondaryDetail;
	public ContactGroups channelInfo;
	public SyncRecord profileInfo;
	public SalesItem messageItem;
	/**
	 * message is only assigned, never cleared, so a reply that sets no message leaves the previous
	 * text in place.
	 */
	public String message;	
	/**
	 * Starts at 0 and is set to the first int of each reply parsed through the inline status
	 * branches or the message list parser.
	 */
	public int status = 0;
	
	/**
	 * Copies through a 512-byte buffer until read returns 0 or less, so a read of 0 also ends the
	 * copy. An IOException is printed and the method returns null instead of partial bytes.
	 */
	public static byte[] readDecodedBytes(DataInputStream dis){
		byte[] result = null;
    	try{
    		DecodingInputStream dis2 = new DecodingInputStream(dis);
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		byte[] bs = new byte[512];
    		int bytesRead;
    		while((bytesRead = dis2.read(bs, 0, bs.length)) > 0){
    			baos.write(bs, 0, bytesRead);
    		}
    		result = baos.toByteArray();
    		baos.close();
    		dis2.close();
    	}catch(IOException e){
    		e.printStackTrace();
    	}
    	return result;
	}
		
	/**
	 * Flags 10, 12, 14, 15, 19, 21, 22, 26, 27, 28 and 33 hand the bytes to a separate parser.
	 * Flags 11, 13, 20, 23, 25, 29, 30, 31, 32, 34 and 35 are read right here as status replies.
	 * Any other flag leaves the shared state untouched.
	 */
	public static void parseResponse(byte[] bytes, int flag){		
		if(flag == 10){
			ShopInfoParser helper = new ShopInfoParser();
	    	helper.parseShops(bytes);
		}
		else if(flag == 12){
			DeviceInfoParser deviceInfoStub = new DeviceInfoParser();
	        deviceInfoStub.parse(bytes);
		}
		else if(flag == 13){
            DeviceInfoParser authStub = new DeviceInfoParser();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Reply layout: an int status, stored at once. If the status is 1, a second int
            	// code follows and a message string is read only when code is not 1; any other
            	// status is followed directly by a message string. With status 1 and code 1,
            	// message keeps its old value.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	int  code = dis.readInt();
                	if(code != 1){
                		instance.message = dis.readUTF().trim();
                	}
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 14){
			DeviceInfoParser authStub = new DeviceInfoParser();
            authStub.parseSales(bytes);
		}
		else if(flag == 15){
			DeviceInfoParser loadStub = new DeviceInfoParser();
            loadStub.parseLoad(bytes);
		}
		else if(flag == 19){
			StockpileParser sparser = new StockpileParser();
            sparser.parseStockpileLoad(bytes);
		}		
		else if(flag == 20){
			StockpileParser authStub = new StockpileParser();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	int  code = dis.readInt();
                	if(code != 1){
                		instance.message = dis.readUTF().trim();
                	}
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 21){
			StockpileParser authStub = new StockpileParser();
            authStub.parseStockpile(bytes);
        }
		else if(flag == 22){
			ActivityParser authStub = new ActivityParser();
            authStub.parse(bytes);
        }
		else if(flag == 11){
			ShopInfoParser authStub = new ShopInfoParser();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Same layout as flag 13, without the System.gc call.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	if(flagInner == 1){
                	int  code = dis.readInt();
                	if(code != 1){
                		instance.message = dis.readUTF().trim();
                	}
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 23){
			ActivityParser authStub = new ActivityParser();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	int  code = dis.readInt();
                	if(code != 1){
                		instance.message = dis.readUTF().trim();
                	}
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 25){
			ParserStubE authStub = new ParserStubE();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Here a message string always follows the status, whatever its value, so message
            	// is replaced on every complete reply.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	instance.message = dis.readUTF().trim();
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 26){
			TaskParser authStub = new TaskParser();
            authStub.parse(bytes);
		}
		else if(flag == 27){
			MessageListParser bStub = new MessageListParser();
			bStub.parseMessageResponse(bytes);
        }
		else if(flag == 28){
			VoiceListParser vParser = new VoiceListParser();
            vParser.parseVoiceList(bytes);
        }
		else if(flag == 29){
			SimpleResponse bStub = new SimpleResponse();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
            	// Only the status 1 message is trimmed; otherwise the text is stored with its
            	// surrounding whitespace.
            	if(flagInner == 1){
            		instance.message = dis.readUTF().trim();
                }else{   
                	instance.message = dis.readUTF();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 30){
			ParserStubF authStub = new ParserStubF();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Same layout as flag 25: an int status, then a trimmed message either way.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	instance.message = dis.readUTF().trim();
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 33){
			MapInfoParser mapParser = new MapInfoParser();
	    	mapParser.parseMaps(bytes);
		}
		else if(flag == 34){
			ParserStubH authStub = new ParserStubH();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Same status-then-message layout as flag 25.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	instance.message = dis.readUTF().trim();
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 31){
			ParserStubG authStub = new ParserStubG();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Same status-then-message layout as flag 25.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	instance.message = dis.readUTF().trim();
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 32){
			EmptyStub authStub = new EmptyStub();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Same status-then-message layout as flag 25.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	instance.message = dis.readUTF().trim();
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }
		else if(flag == 35){
			ParserStubI authStub = new ParserStubI();
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            DataInputStream dis = new DataInputStream(bais);
            try{
            	// Same status-then-message layout as flag 25.
            	int flagInner = dis.readInt();
            	instance.status = flagInner;
            	System.gc();
                if(flagInner == 1){
                	instance.message = dis.readUTF().trim();
                }else{
                	instance.message = dis.readUTF().trim();
                }
            }catch(Exception e){
            	e.printStackTrace();
            }
        }		
	}
	
	/**
	 * The <upDate> stamp of the last login reply: sent back with the next login and written as the
	 * time of the model rows.
	 */
	public String extra = null;
	/**
	 * A public list shared by every user of the instance; it is created once and never replaced
	 * here.
	 */
	public List items = new ArrayList();
	/**
	 * Created eagerly when the class loads, so getInstance() never returns null and all callers
	 * share this one object.
	 */
	private static AppConfig instance = new AppConfig();
    public static AppConfig getInstance(){
        return instance;
    }
}
