/*
 * Decodes three kinds of binary server reply into the `AppConfig` singleton, each with the same
 * two-step pattern. A public method reads a status int, then either a type int that selects
 * decoded bytes or a UTF string, or on failure a trimmed message. The matching private method
 * pulls the XML with `KXmlParser`. `parseXml` fills one `SalesItem` in `messageItem`.
 * `parseSalesXml` builds a new `SyncRecord` in `profileInfo` with one `SalesItem` per `salesLog`.
 * `parseLoadXml` adds to `userInfo.results` a per-retailer string listing its stations. Every
 * exception is printed and swallowed, so results must be read back from `AppConfig`.
 */
package com.torvenia.android.unicom.parse;

import android.util.Log;

import com.torvenia.android.unicom.model.SalesItem;
import com.torvenia.android.unicom.model.SearchResult;
import com.torvenia.android.unicom.model.SyncRecord;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.kxml2.io.KXmlParser;

public final class DeviceInfoParser
{
    /**
     * Entry point for a single-device reply. The parsed fields land in `AppConfig.messageItem`,
     * and the status in `AppConfig.status`.
     */
    public static void parse( final byte[] data ) {
        final ByteArrayInputStream byteInput = new ByteArrayInputStream( data );
        final DataInputStream input = new DataInputStream( byteInput );
        try {
            AppConfig.getInstance().status = input.readInt();
            // A fresh `SalesItem` is created before the status is checked, so even a failed reply
            // leaves an empty item rather than the previous one.
            AppConfig.getInstance().messageItem = new SalesItem();
            System.gc();
            if ( AppConfig.getInstance().status == 1 ) {
                // type 1: encoded payload whose XML starts at offset 7, otherwise plain UTF text
                final int type = input.readInt();
                if ( type == 1 ) {
                    final AppConfig instance = AppConfig.getInstance();
                    parseXml( instance.readDecodedBytes( input ), 7 );
                }
                else {
                    parseXml( input.readUTF().getBytes( "utf-8" ), 0 );
                }
            }
            else {
                // A non-1 status carries only an error text, which is trimmed and kept in
                // `AppConfig.message`.
                AppConfig.getInstance().message = input.readUTF().trim();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Fills `messageItem` field by field. A start tag records which field is open, and the
     * following text event stores it.
     */
    private static void parseXml( final byte[] receiveBuf, final int start ) {
        try {
            final String p = new String( receiveBuf, start, receiveBuf.length - start, "utf-8" );
            Log.d( "tag", "position=" + p );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        final KXmlParser parser = new KXmlParser();
        try {
            // The stream covers `receiveBuf` from `start` to the end. With `start` 7 and a
            // 100-byte buffer, the parser sees 93 bytes.
            parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "utf-8" );
        }
        catch ( Exception e ) {
            try {
                // Second attempt with the charset name in upper case. If both fail, the method
                // returns with `messageItem` still empty.
                parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "UTF-8" );
            }
            catch ( Exception e2 ) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            int flag = 0;
            while ( true ) {
                int event = parser.getEventType();
                // Event 1 is END_DOCUMENT, which ends the loop. Otherwise the loop advances with
                // `next()` at the bottom.
                if ( event == 1 ) {
                    break;
                }
                final String name = parser.getName();
                switch ( event ) {
                    case 2: {
                        if ( name.equals( "serialNo" ) ) {
                            // `flag` remembers the open element so the TEXT event can route its
                            // content. Values 1 to 8 follow the order of the checks below.
                            flag = 1;
                            break;
                        }
                        if ( name.equals( "type" ) ) {
                            flag = 2;
                            break;
                        }
                        if ( name.equals( "version" ) ) {
                            flag = 3;
                            break;
                        }
                        if ( name.equals( "brand" ) ) {
                            flag = 4;
                            break;
                        }
                        if ( name.equals( "model" ) ) {
                            flag = 5;
                            break;
                        }
                        if ( name.equals( "color" ) ) {
                            flag = 6;
                            break;
                        }
                        if ( name.equals( "price" ) ) {
                            flag = 7;
                            break;
                        }
                        if ( name.equals( "retailer" ) ) {
                            flag = 8;
                            break;
                        }
                        break;
                    }
                    case 3: {
                        // Clearing `flag` on every closing tag stops whitespace or other text
                        // between elements from overwriting a field.
                        flag = 0;
                        break;
                    }
                    case 4: {
                        if ( flag == 1 ) {
                            AppConfig.getInstance().messageItem.setSerialNo( parser.getText() );
                            break;
                        }
                        if ( flag == 2 ) {
                            AppConfig.getInstance().messageItem.setType( parser.getText() );
                            break;
                        }
                        if ( flag == 3 ) {
                            // The `version` element's text is stored through `setMold`.
                            AppConfig.getInstance().messageItem.setMold( parser.getText() );
                            break;
                        }
                        if ( flag == 4 ) {
                            AppConfig.getInstance().messageItem.setBrand( parser.getText() );
                            break;
                        }
                        if ( flag == 5 ) {
                            AppConfig.getInstance().messageItem.setModel( parser.getText() );
                            break;
                        }
                        if ( flag == 6 ) {
                            AppConfig.getInstance().messageItem.setColor( parser.getText() );
                            break;
                        }
                        if ( flag == 7 ) {
                            // A non-numeric `price` throws `NumberFormatException`. The catch
                            // below then ends parsing, so later fields such as `retailer` stay
                            // unset.
                            AppConfig.getInstance().messageItem.setPrice( Integer.parseInt( parser.getText() ) );
                            break;
                        }
                        if ( flag == 8 ) {
                            AppConfig.getInstance().messageItem.setShop( parser.getText() );
                            break;
                        }
                        break;
                    }
                }
                parser.next();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Entry point for a sales-log reply, with the same framing as `parse`. On success the records
     * end up in `AppConfig.profileInfo`.
     */
    public static void parseSales( final byte[] data ) {
        final ByteArrayInputStream byteInput = new ByteArrayInputStream( data );
        final DataInputStream input = new DataInputStream( byteInput );
        try {
            AppConfig.getInstance().status = input.readInt();
            System.gc();
            if ( AppConfig.getInstance().status == 1 ) {
                final int type = input.readInt();
                if ( type == 1 ) {
                    final AppConfig instance = AppConfig.getInstance();
                    parseSalesXml( instance.readDecodedBytes( input ), 7 );
                }
                else {
                    parseSalesXml( input.readUTF().getBytes( "utf-8" ), 0 );
                }
            }
            else {
                AppConfig.getInstance().message = input.readUTF().trim();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds a paged list of sales records. `count` is the record being filled and `flag` the open
     * child element, with `querySales` sizing the list up front.
     */
    private static void parseSalesXml( final byte[] receiveBuf, final int start ) {
        try {
            final String p = new String( receiveBuf, start, receiveBuf.length - start, "utf-8" );
            Log.d( "tag", "position=" + p );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        // `profileInfo` is replaced before parsing, so a reply that fails to set up the parser
        // still leaves an empty `SyncRecord`.
        AppConfig.getInstance().profileInfo = new SyncRecord();
        final KXmlParser parser = new KXmlParser();
        try {
            parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "utf-8" );
        }
        catch ( Exception e ) {
            try {
                parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "UTF-8" );
            }
            catch ( Exception e2 ) {
                e2.printStackTrace();
                // Returns only after both charset spellings are rejected, leaving the new
                // `SyncRecord` without items.
                return;
            }
        }
        try {
            int count = 0;
            int flag = 0;
            while ( true ) {
                int event = parser.getEventType();
                if ( event == 1 ) {
                    break;
                }
                final String name = parser.getName();
                switch ( event ) {
                    // Closing a `salesLog` moves to the next item. Any other closing tag just
                    // clears `flag` so stray text is ignored.
                    case 3: {
                        if ( name.equals( "salesLog" ) ) {
                            ++count;
                            flag = 0;
                            break;
                        }
                        flag = 0;
                        break;
                    }
                    case 2: {
                        if ( name.equals( "querySales" ) ) {
                            // `size` is both the record count passed to `setLevel` and the length
                            // of `items`. The other header attributes are parsed as int or long,
                            // and a missing or non-numeric one aborts the whole parse.
                            final int index = Integer.parseInt( parser.getAttributeValue( "", "size" ) );
                            AppConfig.getInstance().profileInfo.setCount( Integer.parseInt( parser.getAttributeValue( "", "pageNum" ) ) );
                            AppConfig.getInstance().profileInfo.setExpireTime( Long.parseLong( parser.getAttributeValue( "", "totalNum" ) ) );
                            AppConfig.getInstance().profileInfo.setTimestamp( Long.parseLong( parser.getAttributeValue( "", "prePage" ) ) );
                            AppConfig.getInstance().profileInfo.setSyncTime( Long.parseLong( parser.getAttributeValue( "", "totalPageNum" ) ) );
                            AppConfig.getInstance().profileInfo.lastModified = Long.parseLong( parser.getAttributeValue( "", "totalPrice" ) );
                            AppConfig.getInstance().profileInfo.setTitle( parser.getAttributeValue( "", "persNum" ) );
                            AppConfig.getInstance().profileInfo.setSummary( parser.getAttributeValue( "", "instNum" ) );
                            AppConfig.getInstance().profileInfo.setLevel( index );
                            // `checkedSize` keeps the allocation no larger than the XML byte
                            // count. For example, a size of 30 in a 2000-byte document passes.
                            AppConfig.getInstance().profileInfo.items = new SalesItem[checkedSize( index, receiveBuf.length - start )];
                            for ( int i = 0; i < index; ++i ) {
                                AppConfig.getInstance().profileInfo.items[i] = new SalesItem();
                            }
                            break;
                        }
                        // The record element itself carries no data. Its children set `flag` and
                        // its closing tag advances `count`.
                        if ( name.equals( "salesLog" ) ) {
                            break;
                        }
                        if ( name.equals( "retName" ) ) {
                            flag = 1;
                            break;
                        }
                        if ( name.equals( "staName" ) ) {
                            flag = 2;
                            break;
                        }
                        if ( name.equals( "typeName" ) ) {
                            flag = 3;
                            break;
                        }
                        if ( name.equals( "brandName" ) ) {
                            flag = 4;
                            break;
                        }
                        if ( name.equals( "modelName" ) ) {
                            flag = 5;
                            break;
                        }
                        if ( name.equals( "salPrice" ) ) {
                            flag = 6;
                            break;
                        }
                        if ( name.equals( "salDate" ) ) {
                            flag = 7;
                            break;
                        }
                        if ( name.equals( "serialNo" ) ) {
                            flag = 8;
                            break;
                        }
                        if ( name.equals( "upflag" ) ) {
                            flag = 9;
                            break;
                        }
                        if ( name.equals( "enuValue" ) ) {
                            flag = 10;
                            break;
                        }
                        if ( name.equals( "instValue" ) ) {
                            flag = 11;
                            break;
                        }
                        break;
                    }
                    case 4: {
                        if ( flag == 1 ) {
                            // Text is written to `items[count]`, so a `salesLog` beyond the
                            // declared size throws an index error. The catch then stops parsing
                            // with the earlier items kept.
                            AppConfig.getInstance().profileInfo.items[count].setShop( parser.getText() );
                            break;
                        }
                        if ( flag == 2 ) {
                            AppConfig.getInstance().profileInfo.items[count].setPerson( parser.getText() );
                            break;
                        }
                        if ( flag == 3 ) {
                            AppConfig.getInstance().profileInfo.items[count].setType( parser.getText() );
                            break;
                        }
                        if ( flag == 4 ) {
                            AppConfig.getInstance().profileInfo.items[count].setBrand( parser.getText() );
                            break;
                        }
                        if ( flag == 5 ) {
                            AppConfig.getInstance().profileInfo.items[count].setModel( parser.getText() );
                            break;
                        }
                        if ( flag == 6 ) {
                            // `salPrice` must be an integer. Any other text ends parsing through
                            // the catch below.
                            AppConfig.getInstance().profileInfo.items[count].setPrice( Integer.parseInt( parser.getText() ) );
                            break;
                        }
                        if ( flag == 7 ) {
                            AppConfig.getInstance().profileInfo.items[count].setDate( parser.getText() );
                            break;
                        }
                        if ( flag == 8 ) {
                            AppConfig.getInstance().profileInfo.items[count].setSerialNo( parser.getText() );
                            break;
                        }
                        if ( flag == 9 ) {
                            AppConfig.getInstance().profileInfo.items[count].setMemo( parser.getText() );
                            break;
                        }
                        if ( flag == 10 ) {
                            AppConfig.getInstance().profileInfo.items[count].setDiscount( parser.getText() );
                            break;
                        }
                        if ( flag == 11 ) {
                            AppConfig.getInstance().profileInfo.items[count].setRegion( parser.getText() );
                            break;
                        }
                        break;
                    }
                }
                parser.next();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Same bound as the other parsers: a size above `available` throws, and a negative size passes
     * here but then fails when the array is allocated.
     */
    private static int checkedSize( final int size, final int available ) {
        // every listed element takes at least one byte of the document
        if ( size > available ) {
            throw new IllegalArgumentException( "size " + size + " exceeds " + available + " bytes of input" );
        }
        return size;
    }
    
    /**
     * Entry point for a retailer/station reply, using the same status and type framing as `parse`.
     * Results go into `AppConfig.userInfo.results`.
     */
    public static void parseLoad( final byte[] data ) {
        final ByteArrayInputStream byteInput = new ByteArrayInputStream( data );
        final DataInputStream input = new DataInputStream( byteInput );
        try {
            AppConfig.getInstance().status = input.readInt();
            System.gc();
            if ( AppConfig.getInstance().status == 1 ) {
                final int type = input.readInt();
                if ( type == 1 ) {
                    final AppConfig instance = AppConfig.getInstance();
                    parseLoadXml( instance.readDecodedBytes( input ), 7 );
                }
                else {
                    parseLoadXml( input.readUTF().getBytes( "utf-8" ), 0 );
                }
            }
            else {
                AppConfig.getInstance().message = input.readUTF().trim();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * Builds, for each retailer, one string in its `fieldIndex` under the retailer's id, listing
     * the stations that follow it.
     */
    private static void parseLoadXml( final byte[] receiveBuf, final int start ) {
        try {
            final String p = new String( receiveBuf, start, receiveBuf.length - start, "utf-8" );
            Log.d( "tag", "position=" + p );
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
        final KXmlParser parser = new KXmlParser();
        try {
            parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "utf-8" );
        }
        catch ( Exception e ) {
            try {
                parser.setInput( new ByteArrayInputStream( receiveBuf, start, receiveBuf.length - start ), "UTF-8" );
            }
            catch ( Exception e2 ) {
                e2.printStackTrace();
                return;
            }
        }
        try {
            int count = 0;
            // `index` holds the id of the current retailer, so each `sta` finds the string it
            // should extend.
            String index = "";
            while ( true ) {
                int event = parser.getEventType();
                if ( event == 1 ) {
                    break;
                }
                final String name = parser.getName();
                switch ( event ) {
                    case 2: {
                        if ( name.equals( "queryLoad" ) ) {
                            final int length = Integer.parseInt( parser.getAttributeValue( "", "size" ) );
                            // As in `ActivityParser`, an existing `results` array is reused, and
                            // this reply's entries overwrite it from index 0.
                            if ( AppConfig.getInstance().userInfo.results == null ) {
                                AppConfig.getInstance().userInfo.results = new SearchResult[checkedSize( length, receiveBuf.length - start )];
                                for ( int i = 0; i < length; ++i ) {
                                    AppConfig.getInstance().userInfo.results[i] = new SearchResult();
                                }
                            }
                        }
                        if ( name.equals( "ret" ) ) {
                            AppConfig.getInstance().userInfo.results[count].setTitle( parser.getAttributeValue( "", "id" ) );
                            AppConfig.getInstance().userInfo.results[count].setDescription( parser.getAttributeValue( "", "name" ) );
                            index = parser.getAttributeValue( "", "id" );
                            // Seeds the station list with "Start". Later `sta` elements append to
                            // this value.
                            AppConfig.getInstance().userInfo.results[count].fieldIndex.put( index, "Start" );
                            break;
                        }
                        if ( name.equals( "sta" ) ) {
                            // append "|id,name" for each station under the current retailer
                            final String content = (String) AppConfig.getInstance().userInfo.results[count].fieldIndex.get( index );
                            // For retailer R1 with stations (S1,A) and (S2,B), the stored value
                            // becomes "Start|S1,A|S2,B".
                            String newstr = String.valueOf( content ) + "|" + parser.getAttributeValue( "", "id" ) + "," + parser.getAttributeValue( "", "name" );
                            AppConfig.getInstance().userInfo.results[count].fieldIndex.put( index, newstr );
                            break;
                        }
                        break;
                    }
                    case 3: {
                        if ( name.equals( "ret" ) ) {
                            // Only a closing `ret` moves to the next retailer. `sta` elements
                            // inside it all extend the same entry.
                            ++count;
                            break;
                        }
                        if ( name.equals( "sta" ) ) {
                            break;
                        }
                        break;
                    }
                    case 4: {
                        // Text content is not used. Everything this reply needs comes from
                        // attributes.
                        break;
                    }
                }
                parser.next();
            }
        }
        catch ( Exception e ) {
            e.printStackTrace();
        }
    }
}
